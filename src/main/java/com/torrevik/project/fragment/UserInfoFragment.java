/*
 * Edits the logged-in user's nickname, birthday, sex and avatar. initView copies the stored user
 * values twice: one set the pickers and text field change, and an o-prefixed snapshot kept for
 * comparison. Tapping the avatar opens a popup that starts the camera or the gallery through the
 * host BaseActivity, using the request codes below; upLoadFile sends a picked file and stores the
 * returned avatar URL. isSubmitDone sends the text fields only if something changed, and returns
 * true only once the save has finished, after which the fragment pops itself.
 */
package com.torrevik.project.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.torrevik.project.ImbaApp;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.activity.BaseActivity;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.OnNetWorkErrorListener;
import com.torrevik.project.conn.OnRequestResponseListener;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.domain.User;
import com.torrevik.project.domain.UserModel;
import com.torrevik.project.tools.PickerViewUtil;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.MarqueeTextView;
import com.torrevik.project.widget.RoundImageViewByXfermode;
import com.lvfq.pickerview.TimePickerView;
import com.lvfq.pickerview.TypeBean;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoFragment extends BaseFragment {

	private RoundImageViewByXfermode user_img_iv;
	private EditText nick_et;
	/**
	 * Name of the camera output file in the app directory; runCamera writes the capture there.
	 */
	public static final String PHOTO_FILE_NAME="temp_photo.jpg";
	public static final String PHOTO_FILE_NAME2="temp_photo2.jpg";
	public static final String PHOTO_FILE_NAME3="temp_photo3.jpg";

	private String sex;// 性别 1男 2女
	private String birthday;
	private String nickName;

	/**
	 * Snapshot of the values at load time; isSubmitDone compares against these to skip an update
	 * when nothing changed.
	 */
	private String osex;// 性别 1男 2女
	private String obirthday;
	private String onickName;

	/**
	 * Set only after the save succeeds or nothing changed, and from then on isSubmitDone returns
	 * true without a new request.
	 */
	private boolean isSubmitDone=false;
	private PopupWindow upload_pw ;
	/**
	 * Request codes for startActivityForResult; the camera code is also used for the camera
	 * permission request.
	 */
	public static final int PHOTO_REQUEST_CAMERA=1;
	
	public static final int PHOTO_REQUEST_GALLERY=2;
	
	public static final int PHOTO_REQUEST_CUT=3;
	
	
	public static final UserInfoFragment newInstance() {
		UserInfoFragment fragment = new UserInfoFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.baseInit(R.layout.frag_userinfo);
		initView();
		initData(false);
		return fragmentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		this.checkSelfPermission();
	}

	private void initView() {
		RelativeLayout back_rl = (RelativeLayout) fragmentView
				.findViewById(R.id.inc_top_bar_back_rl);
		back_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popBack(null);
			}
		});
		MarqueeTextView mtv = (MarqueeTextView) fragmentView
				.findViewById(R.id.inc_top_bar_title_tv);
		mtv.setText("编辑资料");
		user_img_iv=(RoundImageViewByXfermode) fragmentView
				.findViewById(R.id.frag_userinfo_user_img_iv);
		ImageView user_img_default_iv=(ImageView) fragmentView.findViewById(R.id.frag_userinfo_user_img_default_iv);
		RelativeLayout nickLayout = (RelativeLayout) fragmentView
				.findViewById(R.id.frag_userinfo_nick_rl);
		RelativeLayout birthLayout = (RelativeLayout) fragmentView
				.findViewById(R.id.frag_userinfo_birth_rl);
		RelativeLayout sexLayout = (RelativeLayout) fragmentView
				.findViewById(R.id.frag_userinfo_sex_rl);
		nick_et = (EditText) fragmentView
				.findViewById(R.id.frag_userinfo_nick_et);
		final TextView birth_tv = (TextView) fragmentView
				.findViewById(R.id.frag_userinfo_birth_tv);
		final TextView sex_tv = (TextView) fragmentView
				.findViewById(R.id.frag_userinfo_sex_tv);
		
		
		// Editable copies, which the pickers and the text field overwrite before submit.
		nickName = ImbaApp.getInstance().getUser_2().getNickname();
		birthday = ImbaApp.getInstance().getUser_2().getBirthday();
		sex = ImbaApp.getInstance().getUser_2().getSex();

		// The same values read again as the unchanged baseline.
		onickName = ImbaApp.getInstance().getUser_2().getNickname();
		obirthday = ImbaApp.getInstance().getUser_2().getBirthday();
		osex = ImbaApp.getInstance().getUser_2().getSex();

		if (!Tools.stringIsEmpty(nickName)) {
			nick_et.setText(nickName);
		}
		if (!Tools.stringIsEmpty(birthday)) {
			birth_tv.setText(birthday);
		}
		// Any value other than "1" or "2" leaves the sex text as the layout default.
		if (!Tools.stringIsEmpty(sex)) {
			if (sex.equals("1")) {
				sex_tv.setText("男");
			} else if (sex.equals("2")) {
				sex_tv.setText("女");
			}
		}
		
		birth_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				// The picker formats dates as yyyy-MM-dd, so birthday becomes a string such as
				// "1990-05-01".
				PickerViewUtil.alertTimerPicker(context, TimePickerView.Type.YEAR_MONTH_DAY, "yyyy-MM-dd", new PickerViewUtil.TimerPickerCallBack() {
					@Override
					public void onTimeSelect(String date) {
						birthday=date;
						birth_tv.setText(birthday);
					}
				});
			}
		});
		// The list ids 1 and 2 match the sex codes, but the handler below maps the choice by its
		// label text.
		final ArrayList<TypeBean> mList = new ArrayList<>();
		mList.add(new TypeBean(1,"男"));
		mList.add(new TypeBean(2,"女"));
		sex_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PickerViewUtil.alertBottomWheelOption(context, mList,new PickerViewUtil.OnWheelViewClick() {
					@Override
					public void onClick(View view, int postion) {
						sex_tv.setText(mList.get(postion).getName());
						// Choosing "女" sets sex to "2"; any other label leaves sex unchanged.
						if (mList.get(postion).getName().equals("男")) {
							sex="1";
						} else if (mList.get(postion).getName().equals("女")) {
							sex="2";
						}
					}
				});
			}
		});
	
		 user_img_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				createUpLoadPw();
			}
		});
		user_img_default_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				createUpLoadPw();
			}
		});
		
		// With a stored avatar URL the round image is shown, otherwise the default icon is; both
		// open the same upload popup.
		if(!Tools.stringIsEmpty(ImbaApp.getInstance().getUser_2().getUser_img())) {
			user_img_iv.setImageUrlFragment(ImbaApp.getInstance().getUser_2().getUser_img(), this);
			user_img_iv.setVisibility(View.VISIBLE);	
			user_img_default_iv.setVisibility(View.INVISIBLE);
		} else {
			user_img_default_iv.setVisibility(View.VISIBLE);
			user_img_iv.setVisibility(View.INVISIBLE);
		}
	}

	
	
	/**
	 * Requires createUpLoadPw to have run first, because it dismisses upload_pw at the end.
	 */
	public void runCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (Tools.hasSdcard()) {
			if(Build.VERSION.SDK_INT>=24) {
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, "com.torrevik.project.fileProvider", new File(ImbaApp.getInstance().getTorreVikDir(),PHOTO_FILE_NAME)));
			} else {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(ImbaApp.getInstance().getTorreVikDir(),PHOTO_FILE_NAME)));
			}
		}
		((BaseActivity)context).startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
		upload_pw.dismiss();
	}
	
	/**
	 * Builds a new popup on every call; upload_pw keeps only the latest one, which the camera and
	 * gallery actions dismiss.
	 */
	public void createUpLoadPw(){
		View upload_view=View.inflate(this.context, R.layout.frag_mine_upload_pw, null);
		upload_pw =new PopupWindow(upload_view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView cancel_tv=(TextView) upload_view.findViewById(R.id.frag_mine_upload_pw_cancel_tv);
		TextView photo_tv=(TextView) upload_view.findViewById(R.id.frag_mine_upload_pw_photo_tv);
		TextView gallary_tv=(TextView) upload_view.findViewById(R.id.frag_mine_upload_pw_gallary_tv);
		cancel_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				upload_pw.dismiss();
			}
		});
		photo_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// From API 23 the camera permission is checked at run time; if it is missing it is
				// requested, the camera is not started, and the popup stays open.
				if (Build.VERSION.SDK_INT>= 23) 
				{
					int checkCallPhonePermission = ContextCompat.checkSelfPermission(UserInfoFragment.this.getActivity(), Manifest.permission.CAMERA);
					if(checkCallPhonePermission != PackageManager.PERMISSION_GRANTED){
					    ActivityCompat.requestPermissions(UserInfoFragment.this.getActivity(),new String[]{Manifest.permission.CAMERA},PHOTO_REQUEST_CAMERA);
					}else{
					   runCamera();
					}
			    }else{
			    	runCamera();
			    }
		
			}
		});
		gallary_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				((BaseActivity)context).startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
				upload_pw.dismiss();
			}
		});
		upload_pw.setFocusable(true);
		upload_pw.setTouchable(true);
		upload_pw.setOutsideTouchable(true);
		upload_pw.setAnimationStyle(R.style.upload_pw_anim);
		// A transparent background is set so the outside-touch setting can dismiss the popup.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		upload_pw.setBackgroundDrawable(dw);
		// Anchored below the fragment view and moved up by the popup height so it sits over the
		// bottom of the screen.
		upload_pw.showAsDropDown(fragmentView, 0, (int) -ImbaApp.getInstance().getResources().getDimension(R.dimen.frag_mine_upload_pw_height));
	}
	
	/**
	 * Code 200 reads user_img from the response, stores it on the current user, reloads the avatar
	 * and refreshes the host; 101, 300 and 400 each show a toast, and any other code does nothing.
	 */
	public void upLoadFile(final String url,final Map<String,File> files,final Map<String,String> params) {
		super.addPutUploadFileRequest(url,files,params,new OnRequestResponseListener() {
			@Override
			public void onRequestResponseListener(String response, String code)	throws JSONException {
				if(code.equals("200")) {
					Tools.showShortToast(context, "上传成功");
					JSONObject per=new JSONObject(response);
					String user_img=per.getString("user_img");
					ImbaApp.getInstance().getUser_2().setUser_img(user_img);
					user_img_iv.setImageUrlFragment(ImbaApp.getInstance().getUser_2().getUser_img(),UserInfoFragment.this);
					((BaseActivity)UserInfoFragment.this.context).refreshInfoMineData();
				} else if(code.equals("101")) {
					Tools.showShortToast(context, "参数错误");
				} else if(code.equals("300")) {
					Tools.showShortToast(context, "服务器异常");
				} else if (code.equals("400")) {
					Tools.showShortToast(context, "上传失败");
				}
			}
		});
	}
	
	/**
	 * No request is made here; the screen shows at once because its values come from the stored
	 * user.
	 */
	@Override
	public void initData(boolean isRefresh) {
		this.showAll();
	}

	/**
	 * On the first call with changes it returns false while the save runs; the success callback
	 * sets the flag and pops, so later calls return true.
	 */
	public boolean isSubmitDone() {
		if (!isSubmitDone) {
			// The nickname is trimmed, so a name of only spaces counts as empty and blocks submit.
			nickName = nick_et.getText().toString().trim();
			if (Tools.stringIsEmpty(nickName)) {
				Tools.showShortToast(context, "请输入昵称");
			} else {
				// No request when nickname, sex and birthday all match the snapshot; the fragment
				// counts as done at once.
				if (onickName.equals(nickName) && osex.equals(sex) && birthday.equals(obirthday)) {
					isSubmitDone = true;
				} else {
					User user = ImbaApp.getInstance().getUser_2();
					Map<String, String> params = new HashMap<String, String>();
					params.put("uid", user.getUid());
					params.put("nickname", nickName);
					params.put("sex", sex);
					params.put("birthday", birthday);
					params.put("checkKey", user.getCheck_key());
					// The whole profile is sent together with the user's uid and check key, even
					// when only one field changed.
					super.request(ImbaConfig.serverAdd + "userSetting", params, new OnResponseListener() {
						@Override
						public void onResponse(String response, String code) {
							Type userModelType = new TypeToken<UserModel>() {}.getType();
							UserModel userModel = GsonManager.getGson().fromJson(
									new JsonParser().parse(response), userModelType);
							// The stored user is replaced from the response, so later screens read
							// the server's values.
							ImbaApp.getInstance().setUserByUserModel(userModel);
							isSubmitDone = true;
							((BaseActivity)UserInfoFragment.this.context).refreshInfoMineData();
							popBack(null);
						}
					}, new OnNetWorkErrorListener() {
						@Override
						public void onNetWorkErrorListener(Exception e) {
							// The flag stays false on failure, so the next call sends the request
							// again.
							cancelReqHidePb();
							showExceptionToast(e);
						}
					}, true);
				}
			}
		}
		return isSubmitDone;
	}

	/**
	 * Runs on every resume; when storage write access is missing, it requests that and phone-state
	 * access together with request code 0.
	 */
	public void checkSelfPermission() {
		if (ContextCompat.checkSelfPermission(context,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(getActivity(), new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE}, 0);
		}
	}
}
