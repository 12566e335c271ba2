package pts.LianShang.pts1617;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import appserver.AppServer;
import pts.LianShang.control.SaveInfoService;
import pts.LianShang.control.UILApplication;
import pts.LianShang.data.Interfaces;

/** Starts the main screen as Android does, against the app server stand-in, and reads what it shows. */
final class MainScreen {
	/** App keys the stand-in serves: the app's own data, a reply that is not JSON; others get 404. */
	static final String APP = "pts1617", BROKEN = "broken", UNKNOWN = "unknown";
	static final int[] UPPER = {R.id.btn_main_a1, R.id.btn_main_a2, R.id.btn_main_a3, R.id.btn_main_a4, R.id.btn_main_a5};
	static final int[] LOWER = {R.id.btn_main_b1, R.id.btn_main_b2, R.id.btn_main_b3, R.id.btn_main_b4, R.id.btn_main_b5};
	private static HttpServer server;

	/** Launches MainActivity with the server asked for appKey; for APP, waits until its reply is applied. */
	static ActivityController<MainActivity> launch(String appKey) throws Exception {
		if (server == null) {
			File data = Files.createTempDirectory("appserver").toFile();
			Files.copy(new File("stubs/appserver/pts1617.json").toPath(), new File(data, APP + ".json").toPath());
			Files.write(new File(data, BROKEN + ".json").toPath(), "<html>busy</html>".getBytes("UTF-8"));
			server = AppServer.start(0, data);
			System.setProperty("lianshang.server", "http://127.0.0.1:" + server.getAddress().getPort());
		}
		Interfaces.appKey = appKey;
		MainActivity.main_type = MainActivity.main_shop = MainActivity.tv_more_title = null;
		UILApplication.webView_1 = null;
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		SaveInfoService saved = new SaveInfoService(controller.get());
		long end = System.currentTimeMillis() + (appKey.equals(APP) ? 10000 : 1000);
		while (System.currentTimeMillis() < end && saved.getData("PopWindows").isEmpty()) {
			idle();
			Thread.sleep(20);
		}
		idle();
		return controller;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Button button(MainActivity activity, int id) {
		return activity.findViewById(id);
	}

	/** The screens shown in the content frame. */
	static List<View> shown(MainActivity activity) {
		ViewGroup content = activity.findViewById(R.id.framelayout_main_content);
		List<View> screens = new ArrayList<View>();
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
				screens.add(content.getChildAt(i));
			}
		}
		return screens;
	}

	/** The titles of the screens shown. */
	static List<String> shownScreens(MainActivity activity) {
		List<String> titles = new ArrayList<String>();
		for (View screen : shown(activity)) {
			titles.add(findAll(screen, TextView.class).get(0).getText().toString());
		}
		return titles;
	}

	/** The views of that class in view's tree, view itself included, in order. */
	static <T extends View> List<T> findAll(View view, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found.addAll(findAll(((ViewGroup) view).getChildAt(i), type));
		}
		return found;
	}

	/** The slots whose lower button shows in place of the upper one. */
	static List<Integer> markedSlots(MainActivity activity) {
		List<Integer> marked = new ArrayList<Integer>();
		for (int i = 0; i < UPPER.length; i++) {
			if (button(activity, UPPER[i]).getVisibility() != View.VISIBLE && button(activity, LOWER[i]).getVisibility() == View.VISIBLE) {
				marked.add(i);
			}
		}
		return marked;
	}
}
