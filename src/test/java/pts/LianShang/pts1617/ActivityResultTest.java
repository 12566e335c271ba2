/*
 * Checks how the main screen applies results returned from other screens: a chosen city reaches
 * the shop screen, a new name the member screen, and a camera or gallery picture becomes the
 * member portrait. Each case first opens the tab that owns the screen, then calls onActivityResult
 * directly and drains the main looper so posted work lands before the assertions. The picture
 * cases write real JPEG files to the emulated external storage and expect large ones at a quarter
 * of each side, with a copy in imagecache.jpeg.
 */
package pts.LianShang.pts1617;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pts.LianShang.pts1617.MainScreen.*;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityResultTest {

	/** Opens the tab at slot, then hands the result to the main screen, as Android does on return. */
	private static MainActivity result(MainActivity activity, int slot, int requestCode, Intent data) {
		// Clicking first makes that slot's screen the shown one, so screenText and portrait read
		// the screen the result is meant for.
		button(activity, UPPER[slot]).performClick();
		idle();
		activity.onActivityResult(requestCode, Activity.RESULT_OK, data);
		idle();
		return activity;
	}

	private static String screenText(MainActivity activity, int index) {
		// Index 0 is the title BaseFragment puts on top, so 1 is the first text view the screen
		// adds itself.
		return findAll(shown(activity).get(0), TextView.class).get(index).getText().toString();
	}

	private static Bitmap portrait(MainActivity activity) {
		BitmapDrawable drawable = (BitmapDrawable) findAll(shown(activity).get(0), ImageView.class).get(0).getDrawable();
		return drawable == null ? null : drawable.getBitmap();
	}

	/** A JPEG of that size: noise makes it large, one colour small. */
	private static File picture(File file, int width, int height, boolean noise) throws Exception {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		// Fixed seed, so the noisy file comes out the same size on every run.
		Random random = new Random(1);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Random pixels compress badly, giving a large JPEG; one flat colour gives a small
				// one.
				image.setRGB(x, y, noise ? random.nextInt() : 0x3366CC);
			}
		}
		file.getParentFile().mkdirs();
		ImageIO.write(image, "jpg", file);
		return file;
	}

	private static File cacheFile(String name) {
		return new File(Environment.getExternalStorageDirectory(), "LianShangImageCache/" + name);
	}

	@Test
	public void theChosenCityShowsOnTheShopScreen() throws Exception {
		MainActivity activity = result(launch(UNKNOWN).get(), 2, 301, new Intent().putExtra("city", "杭州").putExtra("id", "330100"));
		assertEquals("杭州", screenText(activity, 1));
	}

	@Test
	public void theNewNameShowsOnTheMemberScreen() throws Exception {
		MainActivity activity = result(launch(UNKNOWN).get(), 3, 403, new Intent().putExtra("company", "联商科技"));
		assertEquals("联商科技", screenText(activity, 1));
	}

	@Test
	public void theCamerasPictureBecomesThePortraitShrunkWhenLarge() throws Exception {
		MainActivity activity = result(launch(UNKNOWN).get(), 3, 401, null);
		// Before storage is marked mounted, the expected outcome is the no-storage toast and no
		// portrait.
		assertEquals("没有储存卡", ShadowToast.getTextOfLatestToast());
		assertNull(portrait(activity));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		picture(cacheFile("portrait.jpeg"), 200, 100, false);
		// A cancelled result must leave the portrait unset even though the file now exists.
		activity.onActivityResult(401, Activity.RESULT_CANCELED, null);
		assertNull(portrait(activity));
		activity.onActivityResult(401, Activity.RESULT_OK, null);
		// 200x100 in one colour is small, so it is expected at full width and with no
		// imagecache.jpeg copy.
		assertEquals(200, portrait(activity).getWidth());
		assertFalse(cacheFile("imagecache.jpeg").exists());

		File large = picture(cacheFile("portrait.jpeg"), 1200, 900, true);
		// Guards the premise: this picture must exceed 102400 bytes for the shrinking case to be
		// exercised.
		assertTrue(large.length() > 102400);
		activity.onActivityResult(401, Activity.RESULT_OK, null);
		// 1200x900 shrunk by four on each side: 1200/4 = 300, 900/4 = 225.
		assertEquals(300, portrait(activity).getWidth());
		assertEquals(225, portrait(activity).getHeight());
		assertTrue(cacheFile("imagecache.jpeg").length() > 0);
	}

	@Test
	public void theGallerysPictureBecomesThePortraitShrunkWhenLarge() throws Exception {
		// Registers Gallery under the authority gallery so the picked content URI resolves to the
		// file in Gallery.picture.
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity activity = launch(UNKNOWN).get();
		Intent picked = new Intent().setData(Uri.parse("content://gallery/images/1"));
		Gallery.picture = picture(new File(Environment.getExternalStorageDirectory(), "DCIM/small.jpg"), 200, 100, false);
		result(activity, 3, 402, picked);
		assertEquals(200, portrait(activity).getWidth());

		// Both pictures here sit under DCIM, so nothing has made the cache folder; it is created
		// before the large pick.
		cacheFile("").mkdirs();
		Gallery.picture = picture(new File(Environment.getExternalStorageDirectory(), "DCIM/large.jpg"), 900, 1200, true);
		activity.onActivityResult(402, Activity.RESULT_OK, picked);
		// The portrait-shaped 900x1200 shrinks the same way: 225 by 300.
		assertEquals(225, portrait(activity).getWidth());
		assertEquals(300, portrait(activity).getHeight());
		assertTrue(cacheFile("imagecache.jpeg").length() > 0);
	}

	/** The host's gallery: one picture, with its path and size as MediaStore gives them. */
	public static class Gallery extends ContentProvider {
		/**
		 * Set by the test before each pick; query and openFile serve it for any URI.
		 */
		static File picture;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "_data", "_size"});
			// One row whose _data and _size columns give the file's path and byte length.
			cursor.addRow(new Object[] {1, picture.getPath(), picture.length()});
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
			return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}
