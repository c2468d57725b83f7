/*
 * Static helpers for image files and bitmaps used across the app. They resolve a content URI to a
 * file path, launch an image picker, compute decode sample sizes, and build timestamped paths
 * under external storage or the app data directory. They also save, rotate and encode bitmaps,
 * render multi-line text into a transparent bitmap, check installed packages and copy files.
 * Several methods catch exceptions and log them, returning a default (empty string, null or the
 * input bitmap) instead of throwing. The external path builders return null whenever
 * getExternalDirPath reports unmounted storage, so their callers must handle null.
 */
package com.miberia.diywallpaper.support;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ComUtils {

	/**
	 * Reads the MediaStore DATA column of the first row; path stays "" when the query yields no
	 * cursor or any step throws.
	 */
	public static String getFilePath(ContentResolver contentResolver, Uri uri) {
		String path = "";
		Cursor cursor = null;
		try {
			String[] columns = new String[] {MediaStore.Images.Media.DATA};
			cursor = contentResolver.query (uri, columns, null, null, null);
			if (cursor == null) {
				path = "";
			} else {
				int colIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				
				// On an empty cursor moveToFirst returns false and getString throws, so the catch
				// leaves path as the empty string.
				cursor.moveToFirst();

				path = cursor.getString(colIndex);
			}
		} catch (Exception e) {
			Log.e("ZTComUtils", e.getMessage());
		} finally {
			// Closing in finally releases the cursor on both the success and the exception path.
			if (cursor != null) {
				cursor.close();
			}
		}

		return path;
	}
	
	public static void pickImage(Activity activity) {
		try {
			Intent pickPhoto = new Intent(Intent.ACTION_PICK);
			pickPhoto.setType("image/*");
			// The picked image comes back through the activity's onActivityResult with request
			// code 16, which the caller must match.
			activity.startActivityForResult(pickPhoto, 16);
		} catch (Exception e) {
			Log.e("ZTComUtils", e.getMessage());
		}
	}
	
	public static BitmapFactory.Options decodeSampledOptions(String srcFilePath, int maxWidth, int maxHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile only fills outWidth/outHeight and allocates no
		// pixels, so the size is known before the real decode.
		opts.inJustDecodeBounds = true;
		try {
			//decode just the size.
			BitmapFactory.decodeFile(srcFilePath, opts);
			opts.inDither = false;
			// Uses the strict mode, where both halved dimensions must fit the limits.
			opts.inSampleSize = calculateInSampleSize(opts, maxWidth, maxHeight, true);
			
		} catch (Exception e) {
		} finally {
			// Reset in finally so the returned options decode real pixels when passed to a later
			// decode call, even if the bounds pass threw.
			opts.inJustDecodeBounds = false;
		}

		return opts;
	}
	
	/**
	 * Returns a power-of-two sample size for the decoded bounds in options.
	 * @param keepBestFitEqualOrGt if true, both halved dimensions must fit the requested size;
	 *                             otherwise it is enough that one of them fits.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight, boolean keepBestFitEqualOrGt) {
		int originalHeight = options.outHeight;
		int originalWidth = options.outWidth;
		// 1 means no subsampling; it is also the result when the image already fits or when the
		// bounds are 0.
		int inSampleSize = 1;

		if (originalHeight > maxHeight || originalWidth > maxWidth) {

			final int halfHeight = originalHeight / 2;
			final int halfWidth = originalWidth / 2;

			// Example with a 4000x3000 image and limits 1080x1920: halves are 2000x1500. The
			// strict loop goes from 1 to 2, since 2000 > 1080, and stops at 1000x750, returning 2.
			// The loose loop stops at once, because 1500 <= 1920, returning 1.
			if (keepBestFitEqualOrGt) {
				// Double inSampleSize until both halved dimensions fit within the requested size.
				while (((halfHeight / inSampleSize) > maxHeight) || 
					   ((halfWidth / inSampleSize) > maxWidth)) {
					inSampleSize *= 2;
				}
			} else { 
				// Double inSampleSize until either halved dimension fits within the requested size.
				while (((halfHeight / inSampleSize) > maxHeight) && 
					   ((halfWidth / inSampleSize) > maxWidth)) {
					inSampleSize *= 2;
				}
			}
		}
		return inSampleSize;
	}
	
	/**
	 * Returns null when external storage is not mounted; mkdir creates only the last directory
	 * level.
	 */
	public static String createTempImagePath() {
		String tempImgPath = getExternalDirPath();
		if (tempImgPath != null) {
			File appDir = new File(tempImgPath);
			if (!appDir.exists()) {
				appDir.mkdir();
			}
			// Name is month-day-hour-minute-second plus "_temp.jpg", so two calls in the same
			// second give the same path.
			tempImgPath = tempImgPath + new SimpleDateFormat("MMddHHmmss", Locale.US).format(new Date()) + "_temp" + ".jpg";
		} else {
			tempImgPath = null;
		}

		return tempImgPath;
	}
	
	public static String getExternalDirPath() {
		if (isExternalStorageMounted()) {
			// The File is converted to a string and AppConstants.appDirPath is appended as is,
			// with no separator added here.
			return Environment.getExternalStorageDirectory() + AppConstants.appDirPath;
		}

		return null;
	}

	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Creates the file if missing; FileOutputStream truncates an existing one, so old contents are
	 * replaced. JPEG quality 100. Failures are only logged, and the caller gets no signal.
	 */
	public static void saveBitmapAsJpeg(String savePath, Bitmap bitmap) {
		OutputStream out = null;
		try {
			File file=new File(savePath);
			if (!file.exists()) {
				file.createNewFile();
			}
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch(Exception e) {
			Log.e("ZTComUtils", e.getMessage());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					Log.e("ZTComUtils", e.getMessage());
				}
			}
		}
	}

	/**
	 * Returns a rotated copy, or the original bitmap unchanged if creation fails. Once a new
	 * bitmap is made, the source is recycled and must not be used again.
	 */
	public static Bitmap rotateBitmap(int angle, Bitmap originBitmap) {
		Bitmap rotatedBitmap = originBitmap;

		try {
			Matrix matrix = new Matrix();
			int originWidth = originBitmap.getWidth();
			int originHeight = originBitmap.getHeight();
			matrix.preRotate(angle);
			// The filter flag smooths pixels when the angle is not a multiple of 90.
			rotatedBitmap = Bitmap.createBitmap(originBitmap, 0, 0, originWidth, originHeight, matrix, true); 
			// recycle the source bitmap, this will be no longer used.
			if(originBitmap != rotatedBitmap) {
				originBitmap.recycle();
			}
		} catch(Exception e) {
			Log.e("ZTComUtils", e.getMessage());
		} catch(OutOfMemoryError ex) {
			Log.e("ZTComUtils", ex.getMessage());
		}
		
		return rotatedBitmap;
	}

	/**
	 * Second-resolution timestamp names: calls within the same second produce identical names.
	 */
	public static String createRwallpaperFileName() {
		return new SimpleDateFormat("MMddHHmmss", Locale.US).format(new Date()) 
				+ "_rwallpaper" + ".jpg";
	}	
	
	public static String createShortTimestamp() {
		// Minute resolution only, with no suffix or extension.
		return new SimpleDateFormat("MMddHHmm", Locale.US).format(new Date());
	}

	public static String createDwallpaperFileName() {
		return new SimpleDateFormat("MMddHHmmss", Locale.US).format(new Date()) 
				+ "_dwallpaper" + ".jpg";
	}
	
	public static String createDiywName() {
		return "diyw_" + new SimpleDateFormat("MMddHHmmss", Locale.US).format(new Date());
	}
	
	public static String getWallpaperPath(Context context) {
		// Lives in the app's private data directory with a fixed name, so every call returns the
		// same path and each save replaces the previous wallpaper.
		String filesPath = context.getApplicationInfo().dataDir + File.separator;
		File filesDir = new File(filesPath);
		if(!filesDir.exists()) {
			filesDir.mkdirs();
		}
		return filesPath + "wallpaper.jpg";
	}
	
	public static String createSubdirWallpaperPath(Context context, String subDir) {
		// mkdirs creates any missing parents; the file name is a fresh "_dwallpaper.jpg" timestamp
		// name.
		String subPath = context.getApplicationInfo().dataDir + File.separator + subDir + File.separator;
		File subDirF = new File(subPath);
		if(!subDirF.exists()) {
			subDirF.mkdirs();
		}
		return subPath + createDwallpaperFileName();
	}
	
	public static String getSubdirPath(Context context, String subDir) {
		String appPath = context.getApplicationInfo().dataDir + File.separator + subDir + File.separator;
		File subDirF = new File(appPath);
		if(!subDirF.exists()) {
			subDirF.mkdirs();
		}
		return appPath;
	}
	
	/**
	 * Result is external dir + subdir + "diyw_" timestamp + ".jpg", or null when storage is not
	 * mounted.
	 */
	public static String createExternalImagePath(Context context, String subdir) {
		String path = getExternalDirPath();
		if (path != null) {
			File dir = new File(path + subdir);
			if(!dir.exists()) {
				dir.mkdirs();
			}
			path = path + subdir + File.separator + createDiywName() + ".jpg";
		}
		
		return path;
	}
	
	public static String getExternalWallpaperPath(Context context) {
		String extFilePath = getExternalDirPath();
		if (extFilePath != null) {
			File extDir = new File(extFilePath);
			if(!extDir.exists()) {
				extDir.mkdirs();
			}

			// Fixed name, so ShareUtils always finds the latest exported wallpaper at this path.
			extFilePath += "wallpaper.jpg";
		}

		return extFilePath;
	}

	public static byte[] bitmapToPngBytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 0 is ignored and no detail is lost.
		bitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);
		return baos.toByteArray();
	}

	public static Bitmap decodeByteArray(byte[] bitmapBytes, BitmapFactory.Options opts) {
		// A null array throws NullPointerException on the length access.
		return BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length, opts);
	}

	/**
	 * Sizes a transparent ARGB bitmap to the text: width from the longest line plus font-dependent
	 * padding, height from a StaticLayout plus 5dp. fontId and color index AppConstants arrays, so
	 * out-of-range values throw. The typeface is loaded from assets on every call.
	 */
	public static Bitmap renderTextBitmap(Context context, String text, float textSize, int gravity, int fontId, int color) {
		Typeface typeFace = Typeface.createFromAsset(context.getAssets(), AppConstants.fontFiles[fontId]);
		
		int width;
		int height;
		TextPaint tp = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		tp.setStyle(Paint.Style.FILL_AND_STROKE);
		
		tp.setColor(context.getResources().getColor(AppConstants.textColors[color]));
		tp.setTextSize(textSize * ScreenConfig.density);
		
		int extraWDpts = 5;
		int whiteSpaces;
		
		String[] splitStrings = text.split("\n");
		String stringForLayout = text;//initial to text.
		int maxLength = 0;
		// The longest line is chosen by character count, not measured width; ties keep the first
		// line.
		for(int i = 0; i < splitStrings.length; i++) {
			if(splitStrings[i].length() > maxLength) {
				maxLength = splitStrings[i].length();
				stringForLayout = splitStrings[i];
			}
		}
		
		// Each space is measured as a 'w' so that lines with spaces get enough room.
		stringForLayout = stringForLayout.replace(" ", "w");

		// extra width, in units of the padding, depending on the font
		switch(fontId) {
		case 0:
		case 2:
		case 3:
		case 13:
			whiteSpaces = 2;
			break;
		case 1:
		case 4:
		case 12:
			whiteSpaces = 9;
			break;
		case 5:
		case 8:
			whiteSpaces = 13;
			break;
		default:
			whiteSpaces = 8;
			break;
		}
		// Example at density 2 with fontId 1: whiteSpaces is 9, so 9 * 5 * 2 = 90 px is added to
		// the measured width.
		width = (int) (tp.measureText(stringForLayout) + whiteSpaces * (extraWDpts * ScreenConfig.density));

		Layout.Alignment layoutAlign = Layout.Alignment.ALIGN_NORMAL;
		// Gravity values not matched below, such as LEFT combined with TOP, keep left alignment
		// with a 5dp margin.
		float leftMargin = 5 * ScreenConfig.density;
		switch(gravity) {
		case Gravity.LEFT: 
			layoutAlign = Layout.Alignment.ALIGN_NORMAL;
			leftMargin = 5 * ScreenConfig.density;
			break;
		case Gravity.CENTER: 
			layoutAlign = Layout.Alignment.ALIGN_CENTER;
			leftMargin = 0;
			break;
		case Gravity.RIGHT: 
			layoutAlign = Layout.Alignment.ALIGN_OPPOSITE; 
			leftMargin = -5 * ScreenConfig.density;
			break;
		}

		tp.setTypeface(typeFace);
		
		// Lines wider than width wrap; each line gets 5dp extra spacing, and font padding is
		// excluded.
		StaticLayout tmpStaticLayout = new StaticLayout(text, tp, width, layoutAlign, 1.0F, 5.0F * ScreenConfig.density, false);
		// The extra 5dp leaves room for the 5dp downward shift applied when drawing.
		height = (int) (tmpStaticLayout.getHeight() + 5F * ScreenConfig.density);
		Bitmap txtBm = Bitmap.createBitmap(tmpStaticLayout.getWidth(), height, Bitmap.Config.ARGB_8888);
		Canvas txtCanvas = new Canvas(txtBm);
		// Clears no flags and adds anti-aliasing and bitmap filtering to every paint drawn on this
		// canvas.
		txtCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		// clear the canvas to transparent
        Paint clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        txtCanvas.drawPaint(clearPaint);
        // draw the text on the canvas
		txtCanvas.save();
		// For right gravity the negative margin shifts text 5dp left, off the right edge.
		txtCanvas.translate(leftMargin, 5F * ScreenConfig.density);
		tmpStaticLayout.draw(txtCanvas);
		txtCanvas.restore();
		
		return txtBm;
	}

	/**
	 * getPackageInfo throws for unknown packages, and any exception counts as not installed.
	 * GET_UNINSTALLED_PACKAGES also matches packages removed with their data kept.
	 */
	public static boolean isPackageInstalled(final Context context, final String packageName) {
		boolean installed = true;
		try {
			context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (Exception e) {
			installed = false;
		}
		
		return installed;
	}
	
	/**
	 * Returns the activities that can handle the intent, or null if either argument is null.
	 */
	public static List<ResolveInfo> queryActivities(PackageManager pm, Intent target) {
		List<ResolveInfo> list = null;
		
		if (pm != null && target != null) {
			// Flags 0 omit MATCH_DEFAULT_ONLY, so activities without the default category are
			// included too.
			list = pm.queryIntentActivities(target, 0);
		}

		return list;
	}
	
	/**
	 * Does nothing if either path is null or empty. The destination is overwritten, and errors are
	 * printed, not thrown.
	 */
	public static void copyFile(String srcFilePath, String destFilePath) {
		if (!TextUtils.isEmpty(srcFilePath) && !TextUtils.isEmpty(destFilePath)) {
			FileInputStream fis = null;
			FileOutputStream fos = null;
			try {
				int len = 0; 
				byte[] buffer = new byte[4096];
				fis = new FileInputStream(new File(srcFilePath));
				fos = new FileOutputStream(new File(destFilePath));

				// read returns -1 at end of file, which ends the loop; each chunk is written with
				// its actual length.
				while ((len = fis.read(buffer, 0, buffer.length)) > 0) {
					fos.write(buffer, 0, len);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
				// Each stream is closed in its own try, so a failing close on the source still
				// lets the destination close.
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}
	
	public static void openFacebook(Context context) {
		// Runs the resolution and launch on a new thread rather than the caller's.
		Thread facebookThread = new Thread(new FacebookPageOpener(context));
		facebookThread.start();
	}
}
