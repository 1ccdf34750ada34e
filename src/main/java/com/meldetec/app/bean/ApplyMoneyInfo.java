package com.meldetec.app.bean;

/**
 * Data of the withdraw request reply; the screen only looks at the reply's success.
 */
public class ApplyMoneyInfo {
}
