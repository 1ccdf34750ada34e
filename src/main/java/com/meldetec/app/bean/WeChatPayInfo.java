/*
 * Adds no members to BaseBean, so it carries only what BaseBean defines.
 */
package com.meldetec.app.bean;

import com.core.bean.BaseBean;

public class WeChatPayInfo extends BaseBean {
}
