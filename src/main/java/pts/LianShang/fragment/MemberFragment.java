package pts.LianShang.fragment;

import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MemberFragment extends BaseFragment {
	private ImageView iv_portrait;
	private TextView tv_name;

	@Override
	protected void addViews(LinearLayout layout) {
		iv_portrait = new ImageView(getActivity());
		tv_name = new TextView(getActivity());
		layout.addView(iv_portrait);
		layout.addView(tv_name);
	}

	@Override
	protected String getTitle() {
		return "会员";
	}

	/** With isLocal, shows the picture at path on this device as the portrait. */
	public void setPortrait(boolean isLocal, String path) {
		if (isLocal) {
			iv_portrait.setImageBitmap(BitmapFactory.decodeFile(path));
		}
	}

	/** The member's new name. */
	public void updatUserInfo(String company) {
		tv_name.setText(company);
	}
}
