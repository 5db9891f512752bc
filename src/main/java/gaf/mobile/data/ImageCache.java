/*
 * Stores bitmaps as JPEG files in the app's cache directory and returns file Uris for them only
 * while they are newer than a validity period. Ids and names become Files through getImageFile,
 * which puts them under the optional cachePath subfolder and then under the directory chosen by
 * getDiskCacheDir. saveImageCache writes to that File, and getImageUri checks the file's age
 * before handing it out.
 */
package gaf.mobile.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import gaf.mobile.util.MobileUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Locale;

public class ImageCache {
	private Context context;
	private String cachePath;
	private long validity = 3600000L; // 缓存有效期(毫秒)

	public ImageCache(Context context) {
		this.context = context;
	}
	
	public ImageCache(Context context, long validity) {
		this.context = context;
		this.validity = validity;
	}

	/**
	 * Only this constructor sets a subfolder and creates it. The others keep files directly in the
	 * cache root, and this one keeps the one-hour default validity.
	 */
	public ImageCache(Context context, String cachePath) {
		this.context = context;
		this.cachePath = cachePath;

		File path = getDiskCacheDir(context, this.cachePath);
		if (!path.exists()) {
			path.mkdirs();
		}
	}

	public Uri getImageUri(long id) {
		File cacheFile = getImageFile(id);
		return getImageUri(cacheFile);
	}

	public Uri getImageUri(String uniqueName) {
		File cacheFile = getImageFile(uniqueName);
		return getImageUri(cacheFile);
	}

	public Uri getImageUri(File cacheFile) {
		Uri image = null;
		if (cacheFile.exists() && cacheFile.isFile()) {
			long curtime = Calendar.getInstance().getTimeInMillis();
			long modtime = cacheFile.lastModified();
			long during = curtime - modtime;
			// A validity of zero or less disables expiry. With the default, a file modified 30
			// minutes ago gives 1800000 < 3600000 and is returned; older files give null.
			if (validity <= 0 || during < validity) {
				image = Uri.fromFile(cacheFile);
			}
		}
		return image;
	}

	public boolean saveImageCache(Bitmap image, long id) {
		File file = getImageFile(id);
		return saveImageCache(image, file);
	}

	public boolean saveImageCache(Bitmap image, String uniqueName) {
		File file = getImageFile(uniqueName);
		return saveImageCache(image, file);
	}

	public boolean saveImageCache(Bitmap image, File file) {
		OutputStream os = null;
		try {
			// Only a file that cannot be opened is caught. The method returns true once compress
			// returns, and the stream is closed in every case.
			os = new BufferedOutputStream(new FileOutputStream(file));
			image.compress(Bitmap.CompressFormat.JPEG, 100, os);
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (os != null) {
				MobileUtil.closeQuietly(os);
			}
		}
		return false;
	}

	public File getImageFile(long id) {
		// For example, id 42 becomes the name 42.jpg.
		String uniqueName = String.format(Locale.getDefault(), "%d.jpg", id);
		return getImageFile(uniqueName);
	}

	public File getImageFile(String uniqueName) {
		String filepath = MobileUtil.isNullOrEmpty(cachePath) ? uniqueName
				: cachePath + File.separator + uniqueName;
		return getDiskCacheDir(context, filepath);
	}

	public static File getDiskCacheDir(Context context, String uniqueName) {
		// If external storage is mounted, use the external cache dir,
		// otherwise use the internal cache dir
		final String cachePath = Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()) ? context.getExternalCacheDir()
				.getPath() : context.getCacheDir().getPath();

		return new File(cachePath + File.separator + uniqueName);
	}

}
