/*
 * Drives the main screen through Robolectric to check its bottom bar, tab switching, the more
 * popup, theme colours, back-key handling and restarts. Each test starts the activity with
 * MainScreen.launch, choosing an app key the local server either answers with the app's data or
 * rejects, and reads the outcome through MainScreen's helpers for marked slots and shown screen
 * titles. Tests that change MainActivity.list_btns do so after the application has loaded it from
 * buttons.json and before launching.
 */
package pts.LianShang.pts1617;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pts.LianShang.pts1617.MainScreen.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import pts.LianShang.control.SaveInfoService;
import pts.LianShang.control.UILApplication;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsTheConfiguredBar() throws Exception {
		MainActivity activity = launch(UNKNOWN).get();
		String[] names = {"首页", "分类", "商家", "会员", "更多"};
		String[] types = {"home", "option", "partner", "user", "more"};
		for (int i = 0; i < 5; i++) {
			assertEquals(names[i], button(activity, UPPER[i]).getText().toString());
			assertEquals(names[i], button(activity, LOWER[i]).getText().toString());
			// The upper button carries its screen type as a tag under R.string.tag_id.
			assertEquals(types[i], button(activity, UPPER[i]).getTag(R.string.tag_id));
			// Index 1 of the compound drawables is the top one: each button shows an icon above
			// its label.
			assertNotNull(button(activity, UPPER[i]).getCompoundDrawables()[1]);
			assertNotNull(button(activity, LOWER[i]).getCompoundDrawables()[1]);
		}
		// At start the first slot is marked and the home screen, titled 主页, is the only one shown.
		assertEquals(Arrays.asList(0), markedSlots(activity));
		assertEquals(Arrays.asList("主页"), shownScreens(activity));
	}

	@Test
	public void slotsBeyondTheConfiguredButtonsAreHidden() throws Exception {
		// A copy rather than the subList view, so the bar sees a plain three-item list.
		MainActivity.list_btns = new ArrayList<>(MainActivity.list_btns.subList(0, 3));
		MainActivity activity = launch(UNKNOWN).get();
		LinearLayout slots = activity.findViewById(R.id.linearlayout_main_btns);
		for (int i = 0; i < 5; i++) {
			// Slots with no configured button are expected GONE, not merely invisible.
			assertEquals(i < 3 ? View.VISIBLE : View.GONE, slots.getChildAt(i).getVisibility());
		}
		assertEquals(Arrays.asList(0), markedSlots(activity));
	}

	@Test
	public void withoutConfiguredButtonsATapMarksNoSlot() throws Exception {
		// With no configuration, the taps below are expected to mark no slot while the popup still
		// opens.
		MainActivity.list_btns = null;
		MainActivity activity = launch(UNKNOWN).get();
		button(activity, UPPER[1]).performClick();
		button(activity, UPPER[4]).performClick();
		// The popup opened by the fifth slot; with the key rejected its only cell is 更多, which the
		// next click opens.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((GridView) popup.getContentView().findViewById(R.id.more_gridview)).performItemClick(null, 0, 0);
		idle();
		assertEquals(Arrays.asList("更多"), shownScreens(activity));
		assertEquals(Arrays.asList(), markedSlots(activity));
	}

	@Test
	public void eachTabShowsItsScreenAndMovesTheMark() throws Exception {
		MainActivity activity = launch(UNKNOWN).get();
		// Each entry pairs a slot's label with the title of the screen it should show; option
		// shows 商品分类 because launch clears main_type.
		String[] screens = {"分类:商品分类", "商家:商家", "会员:会员", "首页:主页"};
		int[] slots = {1, 2, 3, 0};
		for (int i = 0; i < slots.length; i++) {
			button(activity, UPPER[slots[i]]).performClick();
			idle();
			assertEquals(screens[i], button(activity, UPPER[slots[i]]).getText() + ":" + shownScreens(activity).get(0));
			// Switching hides the previous screen, so exactly one stays visible.
			assertEquals(1, shownScreens(activity).size());
			assertEquals(Arrays.asList(slots[i]), markedSlots(activity));
		}
	}

	@Test
	public void theMorePopupListsTheServersItemsAndOpensTheChosenScreen() throws Exception {
		MainActivity activity = launch(APP).get();
		ImageView arrow = activity.findViewById(R.id.image2);
		button(activity, UPPER[4]).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// While the popup is open the window is dimmed to 0.3 and the arrow shows open_more.
		assertEquals(0.3f, activity.getWindow().getAttributes().alpha, 0f);
		assertEquals(R.drawable.open_more, shadowOf(arrow.getDrawable()).getCreatedFromResId());
		GridView grid = popup.getContentView().findViewById(R.id.more_gridview);
		// Names and icon entry names of the five items the server returns for the app key.
		assertEquals(Arrays.asList("我的附近 more_nearme", "热卖 more_remai", "团购 more_tuangou", "组合查询 more_search", "更多服务 more_more"), cells(grid));

		grid.performItemClick(null, 1, 1);
		idle();
		assertEquals(Arrays.asList("热卖"), shownScreens(activity));
		// Choosing an item marks the fifth slot, closes the popup and restores full opacity and
		// the close_more arrow.
		assertEquals(Arrays.asList(4), markedSlots(activity));
		assertFalse(popup.isShowing());
		assertEquals(1.0f, activity.getWindow().getAttributes().alpha, 0f);
		assertEquals(R.drawable.close_more, shadowOf(arrow.getDrawable()).getCreatedFromResId());

		// the lower button of the marked fifth slot opens the popup again
		button(activity, LOWER[4]).performClick();
		assertTrue(popup.isShowing());
		// Index 4 is the last cell, whose screen is titled like the cell.
		grid.performItemClick(null, 4, 4);
		idle();
		assertEquals(Arrays.asList("更多服务"), shownScreens(activity));
	}

	@Test
	public void withoutAReplyThePopupHasTheMoreEntryAlone() throws Exception {
		MainActivity activity = launch(UNKNOWN).get();
		button(activity, UPPER[4]).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals(Arrays.asList("更多 more_more"), cells(popup.getContentView().findViewById(R.id.more_gridview)));
	}

	/** Each cell's name and icon. */
	private static List<String> cells(GridView grid) {
		List<String> cells = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			TextView cell = (TextView) grid.getAdapter().getView(i, null, grid);
			// The top drawable's source resource id, turned into its entry name below.
			int icon = shadowOf(cell.getCompoundDrawables()[1]).getCreatedFromResId();
			cells.add(cell.getText() + " " + grid.getResources().getResourceEntryName(icon));
		}
		return cells;
	}

	@Test
	public void dividerAndLowerRowTakeTheThemeColour() throws Exception {
		MainActivity activity = launch(UNKNOWN).get();
		int theme = Color.parseColor(activity.getString(R.string.theme_color));
		assertEquals(theme, ((ColorDrawable) activity.findViewById(R.id.view_line).getBackground()).getColor());
		for (int id : LOWER) {
			assertEquals(theme, button(activity, id).getCurrentTextColor());
		}
	}

	@Test
	public void backGoesBackInTheWebPageOrAsksToQuit() throws Exception {
		MainActivity activity = launch(UNKNOWN).get();
		WebView webView = new WebView(activity);
		// Two history entries give the page somewhere to go back to.
		shadowOf(webView).pushEntryToHistory("http://127.0.0.1/a");
		shadowOf(webView).pushEntryToHistory("http://127.0.0.1/b");
		UILApplication.webView_1 = webView;
		// With moretype "-1", back is expected to go back in the page and show no dialog.
		new SaveInfoService(activity).saveData("moretype", "-1");
		pressBack(activity);
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// With moretype empty, back is expected to ask about quitting instead, leaving the page's
		// history untouched.
		new SaveInfoService(activity).saveData("moretype", "");
		pressBack(activity);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		// The negative button dismisses the dialog without finishing the activity.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	private static void pressBack(MainActivity activity) {
		// Both halves of the press are sent, as a real key would deliver them.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	@Test
	public void aRestartWithMorehomeSavedReturnsToTheFirstTabOnce() throws Exception {
		ActivityController<MainActivity> controller = launch(UNKNOWN);
		MainActivity activity = controller.get();
		button(activity, UPPER[2]).performClick();
		SaveInfoService saved = new SaveInfoService(activity);
		// Saved while slot 2 is marked; the restart below should return to the first tab and clear
		// the value.
		saved.saveData("morehome", "morehome");
		controller.pause().stop().restart().start().resume();
		idle();
		assertEquals(Arrays.asList(0), markedSlots(activity));
		assertEquals(Arrays.asList("主页"), shownScreens(activity));
		assertEquals("", saved.getData("morehome"));

		button(activity, UPPER[2]).performClick();
		// With morehome now empty, a second restart leaves the chosen slot 2 marked.
		controller.pause().stop().restart().start().resume();
		idle();
		assertEquals(Arrays.asList(2), markedSlots(activity));
	}
}
