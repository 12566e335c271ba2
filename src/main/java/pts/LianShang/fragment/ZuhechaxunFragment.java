/*
 * Main-page screen with the fixed heading 组合查询 and nothing below.
 */
package pts.LianShang.fragment;

public class ZuhechaxunFragment extends BaseFragment {

	@Override
	protected String getTitle() {
		return "组合查询";
	}
}
