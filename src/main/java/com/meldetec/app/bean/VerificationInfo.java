package com.meldetec.app.bean;

import java.io.Serializable;

/**
 * All three int fields read as 0 until set. Renaming a field changes the Serializable form.
 */
public class VerificationInfo implements Serializable{


	private int isregister;
	private int issetpass;
	private int code;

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

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
