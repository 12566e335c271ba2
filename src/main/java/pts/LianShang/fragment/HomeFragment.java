/*
 * Main-page screen whose heading reads 主页 through BaseFragment's title hook.
 */
package pts.LianShang.fragment;

public class HomeFragment extends BaseFragment {

	@Override
	protected String getTitle() {
		return "主页";
	}
}
