package pts.LianShang.control;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Fetches data from the app's server.
 */
public class GetDateFromHttp {

	public GetDateFromHttp(Context context) {
	}

	/**
	 * The body of a GET of url as UTF-8 text, or null when there is no good reply.
	 */
	public String obtainData(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return readText(connection.getInputStream());
		} catch (IOException e) {
			Log.e("GetDateFromHttp", "no reply from " + url, e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/** The whole stream as UTF-8 text; the stream is closed. */
	public static String readText(InputStream in) throws IOException {
		try {
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
			return scanner.hasNext() ? scanner.next() : "";
		} finally {
			in.close();
		}
	}
}
