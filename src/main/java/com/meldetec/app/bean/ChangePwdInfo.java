package com.meldetec.app.bean;

import com.core.bean.BaseBean;

/**
 * Reply of the older password pages' calls (profile/setPassword, the change-password call): only
 * success, code and msg are read.
 */
public class ChangePwdInfo extends BaseBean {
}
