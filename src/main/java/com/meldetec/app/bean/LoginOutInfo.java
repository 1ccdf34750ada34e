package com.meldetec.app.bean;

import com.core.bean.BaseBean;

import java.io.Serializable;

/**
 * The older pages' reply of user/loginOut, read whole: success, code and msg (BaseBean); its data
 * is empty.
 */
public class LoginOutInfo extends BaseBean implements Serializable {
}
