/*
 * Main-page screen with the fixed heading 我的附近 and nothing below.
 */
package pts.LianShang.fragment;

public class WodefujinFragment extends BaseFragment {

	@Override
	protected String getTitle() {
		return "我的附近";
	}
}
