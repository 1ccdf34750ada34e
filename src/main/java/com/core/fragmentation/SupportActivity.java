package com.core.fragmentation;

import android.support.v7.app.AppCompatActivity;

/**
 * Root of the framework's activities: an AppCompat activity, so screens get the support fragment
 * manager and the app's AppCompat theme.
 */
public class SupportActivity extends AppCompatActivity {
}
