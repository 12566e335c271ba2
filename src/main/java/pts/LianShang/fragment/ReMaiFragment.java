/*
 * Main-page screen with the fixed heading 热卖 and nothing below.
 */
package pts.LianShang.fragment;

public class ReMaiFragment extends BaseFragment {

	@Override
	protected String getTitle() {
		return "热卖";
	}
}
