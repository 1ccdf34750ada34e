/*
 * Static helpers that read and write single named values in the app's preferences through
 * PrefsUtil, using the application instance as context. They cover the account JSON used by
 * Account, a total question count, a cached record string, a message time and four share fields.
 * Each value has its own fixed key, and a setter and its getter meet only because they use the
 * same key string.
 */
package com.meldetec.app.core;

import app.prefs.PrefsUtil;

import com.meldetec.app.application.QXCApplication;

public class AccountPrefs {

	public static void setTotalQuestionNumber(int questionNum) {
		PrefsUtil.saveInt(QXCApplication.getInstance(), "total_question_number", questionNum);
	}

    public static int getTotalQuestionNumber() {
       return PrefsUtil.getInt2(QXCApplication.getInstance(), "total_question_number");
    }

    /**
     * The whole account is one JSON string, written and read as a unit by Account.
     */
    public static void setAccount(String account) {
		PrefsUtil.saveString(QXCApplication.getInstance(), "account", account);
	}

	public static String getAccount() {
		return PrefsUtil
				.getString2(QXCApplication.getInstance(), "account");
	}
	
	/**
	 * Stored under the key c_r_t and read back by getCachedRecord.
	 */
	public static void setCachedRecord(String record_test){
		PrefsUtil.saveString(QXCApplication.getInstance(), "c_r_t", record_test);
	}

	public static void setMessageTime(String msg_time){
		PrefsUtil.saveString(QXCApplication.getInstance(), "message_time", msg_time);
	}
	public static String getMessageTime() {
		return PrefsUtil
				.getString2(QXCApplication.getInstance(), "message_time");
	}
	
	public static String getCachedRecord() {
		return PrefsUtil
				.getString2(QXCApplication.getInstance(), "c_r_t");
	}

	/***
	 * 分享标题
	 * @param shareTitle
	 */
	public static void setShareTitle(String shareTitle){
		PrefsUtil.saveString(QXCApplication.getInstance(), "share_title", shareTitle);
	}

	public static String getShareTitle() {
		return PrefsUtil
				.getString2(QXCApplication.getInstance(), "share_title");
	}

	public static void setShareLink(String shareLink){
		PrefsUtil.saveString(QXCApplication.getInstance(), "share_link", shareLink);
	}

	public static String getShareLink() {
		return PrefsUtil
				.getString2(QXCApplication.getInstance(), "share_link");
	}

	/***
	 *分享图片url
	 * @param shareImageUrl
	 */
	public static void setShareImageUrl(String shareImageUrl){
		PrefsUtil.saveString(QXCApplication.getInstance(), "share_image_url", shareImageUrl);
	}

	public static String getShareImageUrl() {
		return PrefsUtil
				.getString2(QXCApplication.getInstance(), "share_image_url");
	}

	/***
	 * 分享描述
	 * @param shareDesc
	 */
	public static void setShareDesc(String shareDesc){
		PrefsUtil.saveString(QXCApplication.getInstance(), "share_desc", shareDesc);
	}

	public static String getShareDesc() {
		return PrefsUtil
				.getString2(QXCApplication.getInstance(), "share_desc");
	}


}
