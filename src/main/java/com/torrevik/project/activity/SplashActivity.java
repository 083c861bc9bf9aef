/*
 * Runs the launch screen. It asks for storage permission, starts an asynchronous request for
 * start-up ad data, records whether the device counts as a newer build, and, while the first-in
 * flag is set, resets login state and reseeds the subscription list. About 1.5 seconds later,
 * redirectHandler chooses the next screen. The ad request and the redirect are not ordered against
 * each other. The redirect reads whatever ad AdPreference holds at that moment, which may have
 * been saved on an earlier launch, and shows it only if its image is already downloaded under
 * AD_PATH.
 */
package com.torrevik.project.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;

import cn.aigestudio.downloader.bizs.DLManager;
import cn.aigestudio.downloader.interfaces.DLTaskListener;

import com.torrevik.project.ImbaApp;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.conn.IRequest;
import com.torrevik.project.conn.OnNetWorkErrorListener;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.conn.pic.AdPreference;
import com.torrevik.project.conn.pic.BnfStartupAdPageDto;
import com.torrevik.project.conn.pic.Utils;
import com.torrevik.project.realm.SubDao;
import com.torrevik.project.tools.SystemUtil;
import com.torrevik.project.tools.Tools;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class SplashActivity extends BaseActivity {
	private View parentView;
	private String infoResponse;
	private String img;
	private int second;
	private long startTime;
	private long endTime;
	private int time;
	private int interval;
	private int thisTime;
	private double pd = 0;
	/**
	 * Directory for downloaded ad images. The redirect finds an image by joining this path with
	 * Utils.getImgName of the ad URL.
	 */
	private String AD_PATH = Environment.getExternalStorageDirectory() +  "/MFAd/";
	
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	private static String[] PERMISSIONS_STORAGE = {
			"android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE"
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_splash);
		verifyStoragePermissions(this);
		initData();//初始化广告数据
		// The RAM text has GB stripped before parsing, so a reading of 3.5GB becomes 3.5. The flag
		// is true only for at least 3.0 together with API level M or later.
		double dRom = Double.parseDouble(SystemUtil.getRAMInfo(this).replaceAll("GB", ""));
		Log.e("drom", "" + dRom);
		if (dRom < 3.0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			ImbaApp.getInstance().setNewBuildePhone(false);
		}else {
			ImbaApp.getInstance().setNewBuildePhone(true);
		}
		if (ImbaApp.getInstance().isFirstInV2_5_2(SplashActivity.this)) {
			ImbaApp.getInstance().setFirstInV2_5_2(false, SplashActivity.this);
			ImbaApp.getInstance().setFirstTime(true, SplashActivity.this);
			ImbaApp.getInstance().setLogin(false);
			initSub();
		}
		// startTime and endTime are not assigned in this class, so both are 0 and the redirect is
		// posted after 1500 ms.
		if (endTime - startTime <= 1500) {
			redirectHandler.sendEmptyMessageDelayed(0, 1500 - (endTime - startTime));
		}else{
			redirectHandler.sendEmptyMessage(0);
		}
	}

	private void initSub(){
		SubDao subDao = SubDao.getInstance();
		subDao.clearSubs();
		subDao.addSub("5", "DOTA2", "info_dota2", "1");
		subDao.addSub("32", "CS GO", "info_csgo", "2");
		subDao.addSub("38", "绝地求生", "info_pubg", "3");
		subDao.addSub("7", "英雄联盟", "info_lol", "4");
		subDao.addSub("6", "炉石传说", "info_hs", "5");
		subDao.addSub("37", "守望先锋", "info_ow", "6");
	}

	// 欢迎页广告数据下载
	private void initData(){
		// Every key read below is required: getString throws JSONException when one is absent, and
		// that path clears the cached ad. A null response leaves the cache as it was.
		IRequest.request(this, ImbaConfig.serverAdd + "getAds", null, new OnResponseListener() {
			
			@Override
			public void onResponse(String response, String code) {
				if(response!=null){
					try {
						infoResponse = response;
						JSONObject jsonObject = new JSONObject(response);
						String img = jsonObject.getString("img");
						String addTime = jsonObject.getString("time");
						String interva = jsonObject.getString("interval");
						String secon = jsonObject.getString("second");
						String id = jsonObject.getString("id");
						String url = jsonObject.getString("url");
						String type = jsonObject.getString("type");
						String title = jsonObject.getString("title");
						String img_android = jsonObject.getString("img_android");
						// The results are discarded; these calls only check the values are
						// numeric. A NumberFormatException clears the stored ad, as a
						// JSONException does.
						Integer.parseInt(addTime);
						Integer.parseInt(interva);
						int second = Integer.parseInt(secon);

						BnfStartupAdPageDto bnfStartupAdPageDto = new BnfStartupAdPageDto();
						bnfStartupAdPageDto.setDisplaySecond(second);
						bnfStartupAdPageDto.setAddTime(addTime);
						bnfStartupAdPageDto.setId(id);
						bnfStartupAdPageDto.setPicUrl(img);
						bnfStartupAdPageDto.setRelatedUrl(url);
						bnfStartupAdPageDto.setPublisher(type);
						bnfStartupAdPageDto.setTitle(title);
						bnfStartupAdPageDto.setPublishTime(interva);
						bnfStartupAdPageDto.setImg_android(img_android);
						AdPreference.getInstance().saveStartupAdPage(bnfStartupAdPageDto);
						//开始获取并储存图片
						if (!Tools.stringIsEmpty(img_android)){
							initAdData();
						}else {
							//删除下载好的图片
							File file = new File(AD_PATH);
							if (file.exists()) {
								Utils.deleteFile(AD_PATH);
							}
							AdPreference.getInstance().clear();

						}

					} catch (JSONException e) {
						AdPreference.getInstance().clear();
						e.printStackTrace();
					} catch (NumberFormatException e) {
						AdPreference.getInstance().clear();
						e.printStackTrace();
					}
				}
			}
		}, SplashActivity.class.toString() , new OnNetWorkErrorListener() {

			@Override
			public void onNetWorkErrorListener(Exception e) {
				AdPreference.getInstance().clear();

				File file = new File(AD_PATH);
				if (file.exists()) {
					Utils.deleteFile(AD_PATH);
				}
			}
		}, null, 0);
	}


// 过滤保存广告图片
	private void initAdData(){
		// This local AD_PATH is the full image file path and serves only the existence check.
		// dlStart is given the directory held in the field, this.AD_PATH.
		String AD_PATH = Environment.getExternalStorageDirectory() + "/MFAd/" + Utils.getImgName(AdPreference.getInstance().getStartupAdPage().getImg_android());
		File file = new File(AD_PATH);
		if (!file.exists()) {
			// On a download error the saved ad is cleared. Success needs no handling here, because
			// the redirect checks for the file itself.
			DLManager.getInstance(SplashActivity.this).dlStart(AdPreference.getInstance().getStartupAdPage().getImg_android(), this.AD_PATH, new DLTaskListener() {
				@Override
				public void onError(String error) {
					super.onError(error);
					AdPreference.getInstance().clear();
				}
			});
		}
	}
	
	private Handler redirectHandler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The activity may already be finishing when the delayed message arrives, for
				// example after the user backs out, and then no screen is started.
				if (isFinishing()) { 
					return;
				}
				// The first run shows the guide and clears the first-time flag; a later run shows
				// the cached start-up ad when its image is downloaded, else the main screen.
				if (ImbaApp.getInstance().isFirstTime(SplashActivity.this)) {
					ImbaApp.getInstance().setFirstTime(false, SplashActivity.this);
					Intent intent = new Intent(SplashActivity.this,WelcomeActivity.class);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(SplashActivity.this,ContainerActivity.class);
					BnfStartupAdPageDto ad = AdPreference.getInstance().getStartupAdPage();
					File adFile = new File(AD_PATH + Utils.getImgName(ad == null ? null : ad.getImg_android()));
					// Both a saved ad and a real file at the derived path are required; otherwise
					// the intent stays pointed at ContainerActivity.
					if (ad != null && adFile.isFile()) {
						intent = new Intent(SplashActivity.this, AdvertActivity.class);
						intent.putExtra("img", adFile.getPath());
						intent.putExtra("second", ad.getDisplaySecond());
						intent.putExtra("linkurl", ad.getRelatedUrl());
					}
					startActivity(intent);
					finish();
				}
				
				break;
			}
		}
	};

	/**
	 * Only the write permission is checked, but both permissions are requested. The request is
	 * asynchronous, so onCreate carries on without waiting for the user's answer.
	 */
	public static void verifyStoragePermissions(Activity activity) {
		int permission = ActivityCompat.checkSelfPermission(activity,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permission != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE,
					REQUEST_EXTERNAL_STORAGE);
		}
	}



}
