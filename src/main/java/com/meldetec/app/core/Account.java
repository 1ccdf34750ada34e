/*
 * Keeps the signed-in user's token and profile in a lazily created singleton whose fields mirror
 * one JSON string stored through AccountPrefs. The constructor loads that JSON into the fields.
 * Every update method changes fields and then rewrites the whole JSON through saveToPreference, so
 * the stored copy follows the in-memory one. token, phone, name and member_id are inherited from
 * BaseAccount.
 */
package com.meldetec.app.core;

import android.text.TextUtils;

import app.util.JsonUtil;
import app.util.TextUtil;

import com.core.activity.BaseAccount;
import com.meldetec.app.bean.LoginBean;

import org.json.JSONException;
import org.json.JSONObject;

public class Account extends BaseAccount {
	private volatile static Account instance;

	private Account() {
		loadAccount();
	}

	/**
	 * The outer null test skips the lock once the instance exists. The inner test stops two
	 * threads that both saw null from each building one. volatile makes the finished object
	 * visible to other threads.
	 */
	public static Account getInstance() {
		if (instance == null)
			synchronized (Account.class) {
				if (instance == null) {
					instance = new Account();
				}
			}
		return instance;
	}

	/**
	 * Drops the singleton so the next getInstance builds a new Account and reloads it from
	 * preferences; callers holding the old reference keep using it.
	 */
	public void reset() {
		synchronized (Account.class) {
			if (instance != null) {
				instance = null;
			}
		}
	}

	/**
	 * JSON keys shared by loadAccount and saveToPreference, and also the accepted type values for
	 * updateInfo. Changing one leaves data saved under the old key unread.
	 */
	public static String kMobil = "phone";
	public static String kNickName = "name";
	public static String kAvatarPath = "head_img";
	public static String kBorn = "curr_day";
	public static String kToken = "token";
	public static String kIdentity = "identity";
	public static String kIsMember = "is_member";
	public static String kMemberId = "member_id";
	public static String kRealName = "realname";

	public String realname;
	public String identity;
	public int is_member;
	public String curr_day;
	public String head_img = "";

	/**
	 * If the stored string is empty or toJsonObject returns null, the fields keep their defaults.
	 * For keys missing from the JSON, optString gives an empty string and optInt gives 0.
	 */
	private void loadAccount() {
		String accountJsonStr = AccountPrefs.getAccount();

		if (!TextUtils.isEmpty(accountJsonStr)) {
			JSONObject json = JsonUtil.toJsonObject(accountJsonStr);
			if (json != null) {
				token = json.optString(kToken);
				phone = json.optString(kMobil);
				name = json.optString(kNickName);
				head_img = json.optString(Account.kAvatarPath);
				curr_day = json.optString(kBorn);
				realname = json.optString(kRealName);
				identity = json.optString(kIdentity);
				is_member = json.optInt(kIsMember, 0);
				member_id = json.optString(kMemberId);
			}
		}
	}

	/**
	 * A null login or a login without a token changes neither the fields nor the stored JSON.
	 */
	public void saveAccountInfo(LoginBean login) {
		if (login == null) {
			return;
		}
		if (login != null && login.getToken() != null) {
			phone = TextUtil.nullToEmpty(login.getPhone());
			name = TextUtil.nullToEmpty(login.getName());
			head_img = TextUtil.nullToEmpty(login.getHead_img());
			token = TextUtil.nullToEmpty(login.getToken());
			curr_day = TextUtil.nullToEmpty(login.getCurr_day());
			realname = TextUtil.nullToEmpty(login.getRealname());
			identity = TextUtil.nullToEmpty(login.getIdentity());
			is_member = login.getIs_member();
            member_id = login.getMember_id();
			saveToPreference();
		}
	}

	/**
	 * Each single-field update rewrites all stored fields, not just the one changed.
	 */
	public void uodateAvatar(String avatarPath) {
		head_img = avatarPath;
		saveToPreference();
	}

	public void uodatePhone(String mobile) {
		phone = mobile;
		saveToPreference();
	}

	public void uodateIsMember(int is_member) {
		this.is_member = is_member;
		saveToPreference();
	}



	/***
	 * @param type
	 *            修改的字段
	 * @param value
	 *            修改后的值
	 */
	public void updateInfo(String type, String value) {

		// Only kBorn, kNickName, kRealName and kIdentity change a field. Any other type still
		// triggers a save, and a null type throws NullPointerException.
		if (type.equals(kBorn)) {
			curr_day = value;
		} else if (type.equals(kNickName)) {
			name = value;
		} else if (type.equals(kRealName)) {
			realname = value;
		} else if (type.equals(kIdentity)) {
			identity = value;
		}

		saveToPreference();
	}
	/***
	 * 更新是否会员
	 * @param is_member
	 */
	public void updateIsMember(int is_member) {
		this.is_member = is_member;
		saveToPreference();
	}

	/**
	 * Writes all nine fields each time. A null String value makes put drop that key, so the next
	 * load reads it back as an empty string. A JSONException is only printed, leaving the previous
	 * stored copy.
	 */
	private void saveToPreference() {
		try {
			JSONObject json = new JSONObject();
			json.put(kToken, token);
			json.put(kMobil, phone);
			json.put(kNickName, name);
			json.put(kAvatarPath, head_img);
			json.put(kBorn, curr_day);
			json.put(kRealName, realname);
			json.put(kIdentity, identity);
			json.put(kIsMember, is_member);
			json.put(kMemberId, member_id);
			AccountPrefs.setAccount(json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Blanks every field and saves that, rather than deleting the stored entry, so a later load
	 * finds an empty token.
	 */
	public void clear() {
		token = "";
		phone = "";
		name = "";
		head_img = "";
		curr_day = "";
		realname = "";
		identity = "";
		is_member = 0;
		member_id = "";
		saveToPreference();
	}
}
