/*
 * Stand-in for cn.aigestudio.downloader.bizs.DLManager of the MultiThreadDownloader library,
 * which no registry serves. Written from the app's calls only: one HttpURLConnection download on a
 * background thread per dlStart call, saved under the last path segment of the url.
 */
package cn.aigestudio.downloader.bizs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.aigestudio.downloader.interfaces.DLTaskListener;

public class DLManager {

	private static DLManager sInstance;

	private DLManager() {
	}

	public static synchronized DLManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new DLManager();
		}
		return sInstance;
	}

	/**
	 * Downloads url into the folder dirPath (created when missing) and tells listener on the main
	 * thread. The file is written under a temporary name and renamed when complete.
	 */
	public void dlStart(final String url, final String dirPath, final DLTaskListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final File file = download(url, dirPath);
					deliver(new Runnable() {
						@Override
						public void run() {
							if (listener != null) {
								listener.onFinish(file);
							}
						}
					});
				} catch (final Exception e) {
					deliver(new Runnable() {
						@Override
						public void run() {
							if (listener != null) {
								listener.onError(e.getMessage() != null ? e.getMessage() : e.toString());
							}
						}
					});
				}
			}
		}, "DLManager").start();
	}

	private static File download(String url, String dirPath) throws IOException {
		if (url == null || dirPath == null) {
			throw new IOException("url or folder missing");
		}
		String path = new URL(url).getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (name.length() == 0) {
			throw new IOException("no file name in " + url);
		}
		File dir = new File(dirPath);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dirPath);
		}
		File target = new File(dir, name);
		File part = new File(dir, name + ".part");
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		try {
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			if (target.exists() && !target.delete() || !part.renameTo(target)) {
				throw new IOException("cannot write " + target);
			}
			return target;
		} catch (IOException e) {
			part.delete();
			throw e;
		} finally {
			connection.disconnect();
		}
	}

	private static void deliver(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
