/*
 * Main-page screen with the fixed heading 团购 and nothing below.
 */
package pts.LianShang.fragment;

public class TuanGouFragment extends BaseFragment {

	@Override
	protected String getTitle() {
		return "团购";
	}
}
