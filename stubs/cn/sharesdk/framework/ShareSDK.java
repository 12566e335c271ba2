// Stand-in for the ShareSDK sharing service's Android client, which no registry here serves: it
// lets the app start and stop and shares nothing.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}
}
