// Stand-in for the JPush push service's Android client, which no registry here serves: it lets the
// app start and receives no pushes.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void init(Context context) {
	}
}
