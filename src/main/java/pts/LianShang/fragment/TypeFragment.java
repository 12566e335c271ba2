/*
 * Main-page screen titled by MainActivity.main_type, or 商品分类 when that is null or empty.
 */
package pts.LianShang.fragment;

import android.text.TextUtils;

import pts.LianShang.pts1617.MainActivity;

public class TypeFragment extends BaseFragment {

	@Override
	protected String getTitle() {
		return TextUtils.isEmpty(MainActivity.main_type) ? "商品分类" : MainActivity.main_type;
	}
}
