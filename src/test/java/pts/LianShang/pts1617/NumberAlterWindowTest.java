/*
 * Checks that NumberAlterWindow opens centred at its given size, or at 300 by 240 from the
 * constructor without one, and holds a field that takes digits.
 */
package pts.LianShang.pts1617;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pts.LianShang.pts1617.MainScreen.*;

import android.text.InputType;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pts.LianShang.widget.NumberAlterWindow;

@RunWith(RobolectricTestRunner.class)
public class NumberAlterWindowTest {

	@Test
	public void theDialogTakesItsSizeCentredWithANumberField() throws Exception {
		// Launched only to give the dialogs an activity to belong to; the unknown key keeps
		// launch's wait short.
		MainActivity activity = launch(UNKNOWN).get();
		NumberAlterWindow[] windows = {new NumberAlterWindow(activity, 500, 400, android.R.style.Theme_Dialog),
				new NumberAlterWindow(activity, android.R.style.Theme_Dialog)};
		// Expected width and height per window, the second being the defaults.
		int[][] sizes = {{500, 400}, {300, 240}};
		for (int i = 0; i < windows.length; i++) {
			windows[i].show();
			WindowManager.LayoutParams params = windows[i].getWindow().getAttributes();
			assertEquals(sizes[i][0], params.width);
			assertEquals(sizes[i][1], params.height);
			assertEquals(Gravity.CENTER, params.gravity);
			assertTrue(windows[i].isShowing());
			// The first EditText anywhere in the dialog's view tree.
			EditText number = findAll(windows[i].getWindow().getDecorView(), EditText.class).get(0);
			assertEquals(InputType.TYPE_CLASS_NUMBER, number.getInputType());
		}
	}
}
