/*
 * Robolectric tests that launch the main activity for an app key and check how the server's reply
 * relabels both rows of bar buttons, the static titles and the saved "PopWindows" value. The first
 * test also clicks a relabelled button and waits for the background fetch to end, and the second
 * checks that two other keys leave the defaults.
 */
package pts.LianShang.pts1617;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static pts.LianShang.pts1617.MainScreen.*;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pts.LianShang.control.SaveInfoService;

@RunWith(RobolectricTestRunner.class)
public class ServerLabelsTest {

	@Test
	public void theServersLabelsRelabelTheBar() throws Exception {
		MainActivity activity = launch(APP).get();
		String[] labels = {"联商首页", "全部商品", "附近商家", "会员中心", "更多"};
		// Each of the five positions must carry the same label in both rows.
		for (int i = 0; i < 5; i++) {
			assertEquals(labels[i], button(activity, UPPER[i]).getText().toString());
			assertEquals(labels[i], button(activity, LOWER[i]).getText().toString());
		}
		assertEquals("全部商品", MainActivity.main_type);
		assertEquals("附近商家", MainActivity.main_shop);
		assertEquals("更多服务", MainActivity.tv_more_title);
		assertEquals("1|2|3|4", new SaveInfoService(activity).getData("PopWindows"));
		button(activity, UPPER[1]).performClick();
		idle();
		assertEquals(Arrays.asList("全部商品"), shownScreens(activity));
		// the fetch thread ends once its reply is handed on
		for (long end = System.currentTimeMillis() + 5000; fetching() && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
		}
		assertFalse(fetching());
	}

	/**
	 * True while any thread's stack holds a frame of a nested or anonymous MainActivity class,
	 * whose names start with the outer name and "$".
	 */
	private static boolean fetching() {
		return Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
				.anyMatch(frame -> frame.getClassName().startsWith(MainActivity.class.getName() + "$"));
	}

	@Test
	public void aReplyThatIsNotTheDataOrA404ChangesNoLabel() throws Exception {
		for (String appKey : new String[] {BROKEN, UNKNOWN}) {
			MainActivity activity = launch(appKey).get();
			assertEquals("分类", button(activity, UPPER[1]).getText().toString());
			assertEquals("分类", button(activity, LOWER[1]).getText().toString());
			assertEquals(null, MainActivity.main_type);
			assertEquals("", new SaveInfoService(activity).getData("PopWindows"));
		}
	}
}
