package com.meldetec.app.bean;

/**
 * Declares no members of its own. Everything it carries comes from BaseBean.
 */
public class WeChatPayInfo extends BaseBean {
}
