/*
 * Stand-in for cn.aigestudio.downloader.interfaces.DLTaskListener of the MultiThreadDownloader
 * library, which no registry serves. Written from the app's calls only.
 */
package cn.aigestudio.downloader.interfaces;

import java.io.File;

/**
 * Told how a DLManager.dlStart download ended, on the main thread. Subclasses override what they
 * need.
 */
public class DLTaskListener {

	/** The file is complete in the target folder. */
	public void onFinish(File file) {
	}

	/** The download failed; no file was left in the target folder. */
	public void onError(String error) {
	}
}
