package com.meldetec.app.bean;

import com.core.bean.BaseBean;

/**
 * Reply of the nickname change.
 */
public class UpdatePicDataInfo extends BaseBean {
}
