/*
 * Stores a user's profile values as separate string entries in one private SharedPreferences file
 * named "imba_sp", instead of in object fields. Each getter reads its key fresh from that file,
 * and each setter writes it straight back. As a result, every User instance built on the same
 * app's Context sees the same values, and discarding an instance loses nothing. The only field
 * kept is the Context used to reach the file.
 */
package com.torrevik.project.domain;

import android.content.Context;
import android.content.SharedPreferences;

public class User {

	/**
	 * Must be non-null, since every accessor dereferences it on each call.
	 */
	private Context context;
	public User(Context context) {
		this.context=context;
	}
	
	public String getUid() {
		// Returns "" when the key was never stored, so callers cannot tell "never set" from "set
		// to an empty string".
		return context.getSharedPreferences("imba_sp", Context.MODE_PRIVATE).getString("uid", "");
	}

	public void setUid(String uid) {
		SharedPreferences sp=context.getSharedPreferences("imba_sp", Context.MODE_PRIVATE);
		// commit() finishes the write before returning, so a following get on any instance sees
		// the new value; the disk work runs on the calling thread. Passing null removes the key,
		// so a later getUid returns "".
		sp.edit().putString("uid", uid).commit();
	}
	
	public String getUsername() {
		return context.getSharedPreferences("imba_sp", Context.MODE_PRIVATE).getString("username", "");
	}

	public void setUsername(String username) {
		SharedPreferences sp=context.getSharedPreferences("imba_sp", Context.MODE_PRIVATE);
		sp.edit().putString("username", username).commit();
	}
	
	public String getPhone() {
		return context.getSharedPreferences("imba_sp", Context.MODE_PRIVATE).getString("phone", "");
	}

	public void setPhone(String phone) {
		SharedPreferences sp=context.getSharedPreferences("imba_sp", Context.MODE_PRIVATE);
		sp.edit().putString("phone", phone).commit();
	}
	
	public String getWx() {
		return context.getSharedPreferences("imba_sp", Context.MODE_PRIVATE).getString("wx", "");
	}

	public void setWx(String wx) {
		SharedPreferences sp=context.getSharedPreferences("imba_sp", Context.MODE_PRIVATE);
		sp.edit().putString("wx", wx).commit();
	}
	
	public String getWx_nickname() {
		return context.getSharedPreferences("imba_sp", Context.MODE_PRIVATE).getString("wx_nickname", "");
	}

	public void setWx_nickname(String wx_nickname) {
		SharedPreferences sp=context.getSharedPreferences("imba_sp", Context.MODE_PRIVATE);
		sp.edit().putString("wx_nickname", wx_nickname).commit();
	}
	
	public String getWb() {
		return context.getSharedPreferences("imba_sp", Context.MODE_PRIVATE).getString("wb", "");
	}

	public void setWb(String wb) {
		SharedPreferences sp=context.getSharedPreferences("imba_sp", Context.MODE_PRIVATE);
		sp.edit().putString("wb", wb).commit();
	}
	
	public String getWb_nickname() {
		return context.getSharedPreferences("imba_sp", Context.MODE_PRIVATE).getString("wb_nickname", "");
	}

	public void setWb_nickname(String wb_nickname) {
		SharedPreferences sp=context.getSharedPreferences("imba_sp", Context.MODE_PRIVATE);
		sp.edit().putString("wb_nickname", wb_nickname).commit();
	}
	
	public String getQq() {
		return context.getSharedPreferences("imba_sp", Context.MODE_PRIVATE).getString("qq", "");
	}

	public void setQq(String qq) {
		SharedPreferences sp=context.getSharedPreferences("imba_sp", Context.MODE_PRIVATE);
		sp.edit().putString("qq", qq).commit();
	}
	
	public String getQq_nickname() {
		return context.getSharedPreferences("imba_sp", Context.MODE_PRIVATE).getString("qq_nickname", "");
	}

	public void setQq_nickname(String qq_nickname) {
		SharedPreferences sp=context.getSharedPreferences("imba_sp", Context.MODE_PRIVATE);
		sp.edit().putString("qq_nickname", qq_nickname).commit();
	}
	
	public String getSex() {
		return context.getSharedPreferences("imba_sp", Context.MODE_PRIVATE).getString("sex", "");
	}

	public void setSex(String sex) {
		SharedPreferences sp=context.getSharedPreferences("imba_sp", Context.MODE_PRIVATE);
		sp.edit().putString("sex", sex).commit();
	}
	
	public String getBirthday() {
		return context.getSharedPreferences("imba_sp", Context.MODE_PRIVATE).getString("birthday", "");
	}

	public void setBirthday(String birthday) {
		SharedPreferences sp=context.getSharedPreferences("imba_sp", Context.MODE_PRIVATE);
		sp.edit().putString("birthday", birthday).commit();
	}
	
	public String getCheck_key() {
		return context.getSharedPreferences("imba_sp", Context.MODE_PRIVATE).getString("check_key", "");
	}

	public void setCheck_key(String check_key) {
		SharedPreferences sp=context.getSharedPreferences("imba_sp", Context.MODE_PRIVATE);
		sp.edit().putString("check_key", check_key).commit();
	}
	
	public String getUser_img() {
		return context.getSharedPreferences("imba_sp", Context.MODE_PRIVATE).getString("user_img", "");
	}

	public void setUser_img(String user_img) {
		SharedPreferences sp=context.getSharedPreferences("imba_sp", Context.MODE_PRIVATE);
		sp.edit().putString("user_img", user_img).commit();
	}
	
	public String getNickname() {
		return context.getSharedPreferences("imba_sp", Context.MODE_PRIVATE).getString("nickname", "");
	}

	public void setNickname(String nickname) {
		SharedPreferences sp=context.getSharedPreferences("imba_sp", Context.MODE_PRIVATE);
		sp.edit().putString("nickname", nickname).commit();
	}
	
	public String getToken() {
		return context.getSharedPreferences("imba_sp", Context.MODE_PRIVATE).getString("token", "");
	}

	/**
	 * As with every setter here, null clears the key and the next getToken returns "".
	 */
	public void setToken(String token) {
		SharedPreferences sp=context.getSharedPreferences("imba_sp", Context.MODE_PRIVATE);
		sp.edit().putString("token", token).commit();
	}
}
