package pts.LianShang.fragment;

import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import pts.LianShang.pts1617.MainActivity;

public class ShopFragment extends BaseFragment {
	private TextView tv_city;
	private String cityId;

	@Override
	protected void addViews(LinearLayout layout) {
		tv_city = new TextView(getActivity());
		layout.addView(tv_city);
	}

	@Override
	protected String getTitle() {
		return TextUtils.isEmpty(MainActivity.main_shop) ? "商家" : MainActivity.main_shop;
	}

	/** The city chosen on the city screen: its name is shown, its id kept. */
	public void updataCity(String name, String id) {
		tv_city.setText(name);
		cityId = id;
	}
}
