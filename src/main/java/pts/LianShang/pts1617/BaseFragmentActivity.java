package pts.LianShang.pts1617;

import android.support.v4.app.FragmentActivity;

/**
 * The app's screens: they share its theme colour.
 */
public class BaseFragmentActivity extends FragmentActivity {
	/** The theme colour, "#RRGGBB". */
	protected String themeColor;

	/** Loads the theme colour; a screen that overrides it then applies the colour to its views. */
	public void themeChange() {
		themeColor = getString(R.string.theme_color);
	}
}
