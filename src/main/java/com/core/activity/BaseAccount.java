package com.core.activity;

/**
 * Fields every app account has. The app's subclass loads and stores them.
 */
public class BaseAccount implements UserAccount {

    public String token;
    public String phone;
    public String name;
    public String member_id;

    @Override
    public String getToken() {
        return token;
    }
}
