// Stand-in for afinal (not served by any registry): downloads a URL into a file on a background thread, reporting to an AjaxCallBack on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalHttp {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Returns nothing, so a started download cannot be stopped, unlike afinal, whose download
	 * hands back a handler that can stop it.
	 */
	public void download(final String url, final String target, final AjaxCallBack<File> callBack) {
		new Thread(new Runnable() {
			public void run() {
				mainHandler.post(new Runnable() {
					public void run() {
						callBack.onStart();
					}
				});
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					final int code = conn.getResponseCode();
					if (code >= 300) {
						fail(new IOException("HTTP " + code), code, conn.getResponseMessage());
						return;
					}
					final long count = conn.getContentLength();
					final File file = new File(target);
					long current = 0, lastReport = 0;
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					try {
						byte[] buf = new byte[8192];
						int n;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
							current += n;
							if (System.currentTimeMillis() - lastReport >= 1000) {
								lastReport = System.currentTimeMillis();
								loading(count, current);
							}
						}
					} finally {
						out.close();
						in.close();
					}
					loading(count, current);
					mainHandler.post(new Runnable() {
						public void run() {
							callBack.onSuccess(file);
						}
					});
				} catch (final IOException e) {
					fail(e, 0, e.getMessage());
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}

			private void loading(final long count, final long current) {
				mainHandler.post(new Runnable() {
					public void run() {
						callBack.onLoading(count, current);
					}
				});
			}

			private void fail(final Throwable t, final int errorNo, final String strMsg) {
				mainHandler.post(new Runnable() {
					public void run() {
						callBack.onFailure(t, errorNo, strMsg);
					}
				});
			}
		}).start();
	}
}
