package com.meldetec.app.bean;

import com.core.bean.BaseBean;

/**
 * Reply of cancelling an order.
 */
public class CancelOrderInfo extends BaseBean {
}
