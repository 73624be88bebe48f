/*
 * Loads images from URLs into ImageViews through two cache levels. DisplayImage checks the
 * in-memory map first; on a miss it shows the placeholder resource and queues a job on a pool of
 * three threads. The job calls getBitmap, which downloads into a file under the images folder
 * unless that file already exists, then decodes it. The bitmap goes into the memory map and is
 * posted to the main thread, which shows it only if the view still wants that URL. clearCache
 * empties both levels.
 */
package com.velsarel.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images from URLs. Each is fetched off the main thread once, then kept in memory and in a
 * file in the app's cache folder.
 */
public class ImageLoader {

	/**
	 * Keyed by URL. It is synchronized because pool threads put into it while the main thread
	 * reads it. In this class only clearCache removes entries.
	 */
	private Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * The URL each view wants now, so a recycled row never shows an older row's image.
	 */
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private File cacheDir;
	/**
	 * At most three downloads run at once; further jobs wait in the pool's queue.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(3);
	/**
	 * Bound to the main looper, so the posted update runs on the UI thread, where views may be
	 * touched.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		// Made up front so the FileOutputStream in getBitmap has a folder to write into.
		cacheDir.mkdirs();
	}

	public void DisplayImage(final String url, final ImageView imageView, int stub) {
		// Recorded before the early return, so a pending load for an older URL finds a mismatch
		// and skips this view.
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// The placeholder stays when the download or decode yields null.
		imageView.setImageResource(stub);
		executorService.submit(new Runnable() {
			public void run() {
				final Bitmap loaded = getBitmap(url);
				if (loaded == null)
					return;
				memoryCache.put(url, loaded);
				handler.post(new Runnable() {
					public void run() {
						// A recycled view may have been given a new URL meanwhile. If a row asks
						// for a.png and then b.png, the a.png bitmap arrives while the map holds
						// b.png, so it is cached but not shown.
						if (url.equals(imageViews.get(imageView)))
							imageView.setImageBitmap(loaded);
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		// The name is the URL's hash code in decimal, so the same URL always maps to the same file
		// and later calls skip the download.
		File f = new File(cacheDir, String.valueOf(url.hashCode()));
		if (!f.exists()) {
			try (InputStream is = new URL(url).openStream(); OutputStream os = new FileOutputStream(f)) {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = is.read(buffer)) != -1)
					os.write(buffer, 0, n);
			} catch (IOException e) {
				e.printStackTrace();
				// Deletes the partly written file so the next call downloads again instead of
				// decoding a truncated image.
				f.delete();
				return null;
			}
		}
		// decodeFile gives null for bytes it cannot decode, and the caller then leaves the
		// placeholder.
		return BitmapFactory.decodeFile(f.getPath());
	}

	public void clearCache() {
		memoryCache.clear();
		File[] files = cacheDir.listFiles();
		// listFiles returns null when the folder is missing or cannot be read.
		if (files != null)
			for (File f : files)
				f.delete();
	}
}
