/*
 * Abstract BaseActivity subtype whose only addition is a private defaultId string.
 */
package com.meldetec.app.ui.activity;

public abstract class LoadNetActivity extends BaseActivity {
    private String defaultId = "DEFAULT_ID";
}
