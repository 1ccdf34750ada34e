package com.meldetec.app.bean;

import com.core.bean.BaseBean;

import java.io.Serializable;

/**
 * All three int fields read as 0 until set. Renaming a field changes the Serializable form.
 */
public class VerificationInfo extends BaseBean implements Serializable{

	/**
	 * Set when the whole reply is parsed into this class (the old login screen); it then holds the
	 * reply's data. code comes from BaseBean.
	 */
	private VerificationInfo data;
	private int isregister;
	private int issetpass;

	public VerificationInfo getData() {
		return data;
	}

	public void setData(VerificationInfo data) {
		this.data = data;
	}

	public int getIsregister() {
		return isregister;
	}

	public void setIsregister(int isregister) {
		this.isregister = isregister;
	}

	public int getIssetpass() {
		return issetpass;
	}

	public void setIssetpass(int issetpass) {
		this.issetpass = issetpass;
	}
}
