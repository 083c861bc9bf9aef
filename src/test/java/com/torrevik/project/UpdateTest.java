package com.torrevik.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torrevik.project.activity.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import backend.BackendServer;

/** The update prompt the news tab brings up when the server offers a newer version. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	/** A newer version brings up the prompt; 更新 downloads the package and rejects one not signed like the app; 退出 closes it. */
	@Test
	public void newerVersionPromptsDownloadsAndChecksThePackage() throws Exception {
		AppTestSupport.startBackend();
		read("/admin/version?versionCode=2");
		try {
			ContainerActivity main = AppTestSupport.startApp();
			assertTrue(AppTestSupport.settleUntil(5000, () -> prompt() != null && prompt().isShowing()));
			PopupWindow prompt = prompt();
			View update = prompt.getContentView().findViewById(R.id.two_button_pb_pw_positive_bt);
			assertEquals(main.getString(R.string.act_splash_dialog_posi), ((TextView) update).getText().toString());
			update.performClick();

			// the stand-in's package is not an APK signed like this app: it is deleted and the prompt offers a retry
			assertTrue(AppTestSupport.settleUntil(5000, () -> "网络异常，请重试".equals(ShadowToast.getTextOfLatestToast())));
			ProgressBar pb = (ProgressBar) prompt.getContentView().findViewById(R.id.two_button_pb_pw_pb);
			assertEquals(read("/files/update.apk").length, pb.getMax());
			assertFalse(new File(ImbaApp.getInstance().getTorreVikDir(), "TorreVik.apk").exists());
			assertEquals(View.VISIBLE, update.getVisibility());
			assertTrue(prompt.isShowing() && !main.isFinishing());

			prompt.getContentView().findViewById(R.id.two_button_pb_pw_negative_bt).performClick();
			assertFalse(prompt.isShowing());
		} finally {
			read("/admin/version?versionCode=1");
		}
	}

	/** A package the server no longer has brings back the network message and both buttons, so the user can retry or leave. */
	@Test
	public void missingPackageLetsTheUserRetry() throws Exception {
		AppTestSupport.startBackend();
		read("/admin/version?versionCode=2&file=old.apk");
		try {
			AppTestSupport.startApp();
			assertTrue(AppTestSupport.settleUntil(5000, () -> prompt() != null && prompt().isShowing()));
			read("/admin/version?file=update.apk");
			View update = prompt().getContentView().findViewById(R.id.two_button_pb_pw_positive_bt);
			update.performClick();

			assertTrue(AppTestSupport.settleUntil(5000, () -> "网络异常，请重试".equals(ShadowToast.getTextOfLatestToast())));
			assertEquals(View.VISIBLE, update.getVisibility());
		} finally {
			read("/admin/version?versionCode=1&file=update.apk");
		}
	}

	private static PopupWindow prompt() {
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return pw != null && pw.getContentView().findViewById(R.id.two_button_pb_pw_positive_bt) != null ? pw : null;
	}

	private static byte[] read(String path) throws Exception {
		try (InputStream in = new URL(BackendServer.base() + path).openStream()) {
			return in.readAllBytes();
		}
	}
}
