package com.meldetec.app.bean;

/**
 * Data of the password reset reply; the screen only looks at the reply's success.
 */
public class ResetPwdInfo {
}
