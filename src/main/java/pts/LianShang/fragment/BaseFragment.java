package pts.LianShang.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A screen of the main page, headed by a title that tells which screen it is.
 */
public abstract class BaseFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView tv_title = new TextView(getActivity());
		tv_title.setText(getTitle());
		layout.addView(tv_title);
		addViews(layout);
		return layout;
	}

	/** Adds the screen's own views below the title. */
	protected void addViews(LinearLayout layout) {
	}

	protected abstract String getTitle();
}
