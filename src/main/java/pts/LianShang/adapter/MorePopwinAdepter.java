/*
 * Feeds the more popup's grid: each list item becomes a centred text cell with its icon above its
 * name.
 */
package pts.LianShang.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pts.LianShang.data.MorePopwinBean;

/**
 * The cells of the "more" popup: each item's icon above its name.
 */
public class MorePopwinAdepter extends BaseAdapter {
	private Context context;
	/**
	 * Kept as passed; its size is the cell count.
	 */
	private List<MorePopwinBean> list;

	public MorePopwinAdepter(Context context, List<MorePopwinBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused, so every property is set again and no earlier item's text or
		// icon remains.
		TextView cell = convertView != null ? (TextView) convertView : new TextView(context);
		MorePopwinBean bean = list.get(position);
		cell.setGravity(Gravity.CENTER);
		cell.setTextColor(0xFF424242);
		// 0 leaves the left, right and bottom slots empty.
		cell.setCompoundDrawablesWithIntrinsicBounds(0, bean.getIcon(), 0, 0);
		cell.setText(bean.getName());
		return cell;
	}
}
