package pts.LianShang.control;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class GetDataFromAssets {

	/**
	 * The picture of that file in assets, decoded with the given sample size, or null when there
	 * is none.
	 */
	public static Drawable getDrawableFromAssets(Context context, String fileName, int inSampleSize) {
		try {
			InputStream in = context.getAssets().open(fileName);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = inSampleSize;
			try {
				return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in, null, options));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
