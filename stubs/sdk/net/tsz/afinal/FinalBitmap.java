// Stand-in for afinal (not served by any registry): loads images from http(s) URLs (cached in cacheDir/afinal) or file paths off the main thread into views.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps decoded images only on disk and decodes each file again on every display, unlike afinal,
 * which also holds bitmaps in a memory cache.
 */
public class FinalBitmap {

	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	// latest uri asked for each view, so a recycled list view shows only its last image
	private static final Map<View, String> pending = new WeakHashMap<View, String>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final File cacheDir;
	private int loadingImage;
	private int loadfailImage;

	private FinalBitmap(Context context) {
		cacheDir = new File(context.getCacheDir(), "afinal");
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	public void configLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void configLoadfailImage(int resId) {
		loadfailImage = resId;
	}

	public void display(final View view, final String uri) {
		synchronized (pending) {
			pending.put(view, uri);
		}
		if (loadingImage != 0) {
			setResource(view, loadingImage);
		}
		executor.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = load(uri);
				mainHandler.post(new Runnable() {
					public void run() {
						synchronized (pending) {
							if (pending.get(view) != uri) {
								return;
							}
							pending.remove(view);
						}
						if (bitmap != null) {
							if (view instanceof ImageView) {
								((ImageView) view).setImageBitmap(bitmap);
							} else {
								view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
							}
						} else if (loadfailImage != 0) {
							setResource(view, loadfailImage);
						}
					}
				});
			}
		});
	}

	public void clearDiskCache() {
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	private static void setResource(View view, int resId) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageResource(resId);
		} else {
			view.setBackgroundResource(resId);
		}
	}

	private Bitmap load(String uri) {
		if (uri == null || uri.length() == 0) {
			return null;
		}
		try {
			if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
				return BitmapFactory.decodeFile(uri);
			}
			File cached = new File(cacheDir, Integer.toHexString(uri.hashCode()));
			if (!cached.exists()) {
				cacheDir.mkdirs();
				HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
				try {
					if (conn.getResponseCode() >= 300) {
						return null;
					}
					File tmp = File.createTempFile("download", null, cacheDir);
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(tmp);
					try {
						byte[] buf = new byte[8192];
						int n;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
						}
					} finally {
						out.close();
						in.close();
					}
					tmp.renameTo(cached);
				} finally {
					conn.disconnect();
				}
			}
			InputStream in = new FileInputStream(cached);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
