/*
 * doNewVersionUpdate must run first, because it stores the version data, the activity and the
 * popup views that later steps use. The popup's positive button calls downFile, which streams the
 * package on a worker thread and reports through pbHandler: 0 sets the max, 1 sets progress, 2 and
 * 3 report failures. A package that passes the signer check goes to updateDone, which posts the
 * dismiss and installer launch back to the handler's thread. fileSize and downLoadFilePosition are
 * written by the worker and read by the handler.
 */
package com.torrevik.project.conn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.domain.VersionData;
import com.torrevik.project.tools.Tools;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Shows an update popup when the server version code is higher than the installed one. It
 * downloads the package to TorreVikDir/TorreVik.apk and opens the installer only if the package's
 * signers match the installed app.
 */
public class UpDateManager {
    private Context mContext;
    private VersionData versionData;
    private View parentView;
    /**
     * Bytes written so far. The download thread resets and advances it, and pbHandler copies it
     * into the progress bar.
     */
    private int downLoadFilePosition;
    /**
     * Content-Length from the response, used as the bar's max. HttpURLConnection gives -1 when the
     * length is unknown.
     */
    private int fileSize;
    private ProgressBar pb;
    private Button positive_bt;
    private Button negative_bt;
    /**
     * Taken from the application object. The package is written here and read back for the signer
     * check and the install.
     */
    private File TorreVikDir;
    private PopupWindow updatePW;
    /**
     * Finished right after the installer is started.
     */
    private Activity activity;

    /**
     * context.getApplicationContext() must be an ImbaApp, or the cast throws.
     */
    public UpDateManager(Context context, View parentView) {
        this.mContext = context;
        this.parentView = parentView;
        this.TorreVikDir = ((ImbaApp) context.getApplicationContext()).getTorreVikDir();
    }

    private boolean checkVersion() {
        // Both codes are parsed as integers, so a non-numeric code throws NumberFormatException.
        // For example, server "12" against installed "11" returns true, and equal codes return
        // false. A null versionData returns false.
        if (versionData != null && (Integer.valueOf(versionData.getVersionCode()) > Integer.valueOf(Tools.getVerCode(mContext)))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores vd and activity even when no update is needed. The popup is built and shown only when
     * checkVersion passes.
     */
    public void doNewVersionUpdate(VersionData vd, final Activity activity) {
        versionData = vd;
        this.activity = activity;
        if (checkVersion()) {
            View view = View.inflate(mContext, R.layout.two_button_pb_pw, null);
            updatePW = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            updatePW.setFocusable(true);
            updatePW.setTouchable(true);
            updatePW.setOutsideTouchable(true);
            updatePW.setAnimationStyle(R.style.dialog_pw_anim);
            final TextView content_tv = (TextView) view.findViewById(R.id.two_button_pb_pw_content_tv);
            content_tv.setText(ImbaApp.getInstance().getResources().getString(R.string.act_splash_dialog_content));
            positive_bt = (Button) view.findViewById(R.id.two_button_pb_pw_positive_bt);
            negative_bt = (Button) view.findViewById(R.id.two_button_pb_pw_negative_bt);
            pb = (ProgressBar) view.findViewById(R.id.two_button_pb_pw_pb);
            positive_bt.setText(ImbaApp.getInstance().getResources().getString(R.string.act_splash_dialog_posi));
            negative_bt.setText("退出");
            positive_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hiding both buttons stops a second download from starting. pbHandler cases 2
                    // and 3 show them again so the user can retry.
                    content_tv.setText(ImbaApp.getInstance().getResources().getString(R.string.act_splash_dialog_updating));
                    pb.setVisibility(View.VISIBLE);
                    positive_bt.setVisibility(View.GONE);
                    negative_bt.setVisibility(View.GONE);
                    // The argument is only logged. downFile reads versionData again to open the
                    // connection.
                    downFile(versionData.getDownloadUrl());
                }
            });
            negative_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updatePW.dismiss();
                }
            });
            updatePW.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 下载文件的方法
     */
    void downFile(String url) {
        Tools.printLog(url + "===============");
        // Network and file work run on this new thread. Every view change goes back through
        // pbHandler.
        new Thread() {
            @Override
            public void run() {
                try {
                    URL getPictureUrl = new URL(versionData.getDownloadUrl());
                    HttpURLConnection conn = (HttpURLConnection) getPictureUrl.openConnection();
                    // A connect attempt that takes longer than 3000 ms throws and ends in the
                    // catch below, which sends message 2.
                    conn.setConnectTimeout(3 * 1000);
                    conn.connect();
                    // Any other status shows the network message, as a failed connection does.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        byte[] buffer = new byte[1024];
                        // 进度
                        InputStream is = null;
                        is = conn.getInputStream();
                        // Message 0 is sent before any progress message, so the max is set before
                        // the first progress update.
                        fileSize = conn.getContentLength();
                        pbHandler.sendEmptyMessage(0);
                        BufferedInputStream bis = new BufferedInputStream(is);
                        // Reset so that a retry after a failure counts from zero.
                        downLoadFilePosition = 0;
                        // Overwrites any TorreVik.apk left by an earlier attempt.
                        FileOutputStream fos = new FileOutputStream(new File(TorreVikDir, "TorreVik.apk"));
                        int len;
                        while ((len = bis.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                            downLoadFilePosition += len;
                            // One message per read of up to 1024 bytes. For example, a 10240-byte
                            // body sends at least ten progress messages.
                            pbHandler.sendEmptyMessage(1);
                        }
                        fos.flush();
                        if (fos != null) {
                            fos.close();
                        }
                        File apkFile = new File(TorreVikDir, "TorreVik.apk");
                        // A package whose signers do not match is deleted and reported with the
                        // network message, like a failed download.
                        if (isSignedLikeInstalledApp(apkFile)) {
                            updateDone();
                        } else {
                            apkFile.delete();
                            pbHandler.sendEmptyMessage(2);
                        }
                    } else {
                        pbHandler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A FileNotFoundException, such as an unwritable TorreVikDir, shows the storage
                    // message. Every other failure shows the network one.
                    if (e instanceof FileNotFoundException) {
                        pbHandler.sendEmptyMessage(3);
                    } else {
                        pbHandler.sendEmptyMessage(2);
                    }
                }
                super.run();
            }
        }.start();
    }


    /**
     * Created without a Looper argument, so it binds to the looper of the thread that builds this
     * object. That must be the UI thread, because every case touches views.
     */
    Handler pbHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Case 3 has no break, but it is the last case, so nothing falls through.
            switch (msg.what) {
                case 0:
                    pb.setMax(fileSize);
                    break;
                case 1:
                    pb.setProgress(downLoadFilePosition);
                    break;
                case 2:
                    Toast.makeText(mContext, "网络异常，请重试", Toast.LENGTH_LONG).show();
                    pb.setProgress(0);
                    pb.setVisibility(View.GONE);
                    positive_bt.setVisibility(View.VISIBLE);
                    negative_bt.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    Toast.makeText(mContext, "没有找到存储卡，请启用后重试", Toast.LENGTH_LONG).show();
                    pb.setProgress(0);
                    pb.setVisibility(View.GONE);
                    positive_bt.setVisibility(View.VISIBLE);
                    negative_bt.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Fails when the archive can't be parsed, carries no signers, or names a different package
     * than the installed app.
     */
    private boolean isSignedLikeInstalledApp(File apk) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !mContext.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            // Signers are compared as sets, so their order does not matter, but each signer on one
            // side must appear on the other.
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Called on the download thread. Posting to pbHandler runs the dismiss and the install on the
     * handler's thread.
     */
    private void updateDone() {
        pbHandler.post(new Runnable() {
            @Override
            public void run() {
                updatePW.dismiss();
                update();
            }
        });

    }

    /**
     * 下载完成后安装新的apk文件
     *
     */
    private void update() {
        ImbaApp.getInstance().setFirstTime(true, mContext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because mContext may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = new File(TorreVikDir, "TorreVik.apk");
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        mContext.startActivity(intent);
        // Finishes the activity passed to doNewVersionUpdate, not mContext.
        activity.finish();
    }

}
