package pts.LianShang.control;

import android.app.Application;
import android.util.Log;
import android.webkit.WebView;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pts.LianShang.data.ButtonBean;
import pts.LianShang.pts1617.MainActivity;

public class UILApplication extends Application {
	/** The web page that the back key steps back in; a web screen sets it. */
	public static WebView webView_1;

	@Override
	public void onCreate() {
		super.onCreate();
		MainActivity.list_btns = readButtons("buttons.json");
	}

	/**
	 * The bottom bar's buttons from the configuration in assets, a JSON array of {name, type}; null
	 * when it can't be read.
	 */
	private ArrayList<ButtonBean> readButtons(String fileName) {
		try {
			JSONArray array = new JSONArray(GetDateFromHttp.readText(getAssets().open(fileName)));
			ArrayList<ButtonBean> list = new ArrayList<ButtonBean>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.getJSONObject(i);
				list.add(new ButtonBean(jo.getString("name"), jo.getString("type")));
			}
			return list;
		} catch (IOException e) {
			Log.e("UILApplication", "no button configuration", e);
		} catch (JSONException e) {
			Log.e("UILApplication", "bad button configuration", e);
		}
		return null;
	}
}
