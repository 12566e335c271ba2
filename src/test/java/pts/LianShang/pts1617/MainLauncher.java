package pts.LianShang.pts1617;

import static pts.LianShang.pts1617.MainScreen.*;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pts.LianShang.data.Interfaces;

/**
 * The start (mvn -q test -Dtest=MainLauncher): Robolectric, the app's host here, starts the app as
 * Android does, with the app server stand-in running, and this prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class MainLauncher {

	@Test
	public void start() throws Exception {
		MainActivity activity = launch(APP).get();
		System.out.println("app server stand-in (stubs/appserver) asked: " + Interfaces.daohang + Interfaces.appKey);
		StringBuilder bar = new StringBuilder("bottom bar (* the chosen tab):");
		for (int i = 0; i < UPPER.length; i++) {
			if (((View) button(activity, UPPER[i]).getParent()).getVisibility() == View.VISIBLE) {
				bar.append("  ").append(button(activity, UPPER[i]).getText()).append(markedSlots(activity).contains(i) ? "*" : "");
			}
		}
		System.out.println(bar);
		System.out.println("screen shown: " + shownScreens(activity));
	}
}
