/*
 * Main-page screen titled by MainActivity.tv_more_title, falling back to 更多 when that is null or
 * empty.
 */
package pts.LianShang.fragment;

import android.text.TextUtils;

import pts.LianShang.pts1617.MainActivity;

public class MoreFragment extends BaseFragment {

	@Override
	protected String getTitle() {
		return TextUtils.isEmpty(MainActivity.tv_more_title) ? "更多" : MainActivity.tv_more_title;
	}
}
