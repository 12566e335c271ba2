package pts.LianShang.control;

import android.view.View;
import android.widget.Button;

/**
 * Marks the chosen tab of the bottom bar: that slot shows its lower button in place of the upper
 * one, every other slot its upper button.
 */
public class ChangeButtonBackground {
	private Button[] upper;
	private Button[] lower;

	public ChangeButtonBackground(Button[] upper, Button[] lower) {
		this.upper = upper;
		this.lower = lower;
	}

	public void changeButtonBackground(int index) {
		for (int i = 0; i < upper.length; i++) {
			upper[i].setVisibility(i == index ? View.INVISIBLE : View.VISIBLE);
			lower[i].setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
