package com.core.activity;

/**
 * The signed-in user as the framework sees it: only the token sent with requests.
 */
public interface UserAccount {

    String getToken();
}
