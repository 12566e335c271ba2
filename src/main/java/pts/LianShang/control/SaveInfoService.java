package pts.LianShang.control;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values the app keeps between runs.
 */
public class SaveInfoService {
	private SharedPreferences preferences;

	public SaveInfoService(Context context) {
		preferences = context.getSharedPreferences("saveinfo", Context.MODE_PRIVATE);
	}

	public void saveData(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	/** "" for a key never saved. */
	public String getData(String key) {
		return preferences.getString(key, "");
	}
}
