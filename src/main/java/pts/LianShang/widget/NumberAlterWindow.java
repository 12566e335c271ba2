/*
 * A centered dialog that shows the window_modify_number layout at a given or default size, and
 * carries a string and an int that callers set and read back.
 */
package pts.LianShang.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import pts.LianShang.pts1617.R;

public class NumberAlterWindow extends Dialog {

	private static final int default_width = 300;
	private static final int default_height = 240;
	/**
	 * Starts empty and changes only through setId_alter.
	 */
	private String id_alter = "";
	private int pos = 0;

	public NumberAlterWindow(Context context, int width, int height, int theme) {
		super(context, theme);
		this.setContentView(R.layout.window_modify_number);
		Window window = this.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// LayoutParams sizes are in pixels, so the 300 by 240 default is not scaled by screen
		// density.
		params.width = width;
		params.height = height;
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
	}

	public NumberAlterWindow(Context context, int theme) {
		// Delegates so that sizing and centering happen in one place.
		this(context, default_width, default_height, theme);
	}

	public String getId_alter() {
		return id_alter;
	}

	public void setId_alter(String id) {
		this.id_alter = id;
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}
}
