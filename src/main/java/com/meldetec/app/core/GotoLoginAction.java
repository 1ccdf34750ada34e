/*
 * Runs when login is required. It always clears the token, and opens the login screen only while
 * QXCApplication.isGoToLogin is set, resetting the flag first.
 */
package com.meldetec.app.core;

import android.app.Activity;

import com.core.activity.ActivityTask;
import com.meldetec.app.application.QXCApplication;

public class GotoLoginAction extends ActivityTask {

	public GotoLoginAction(Activity activity) {
		super(activity);
	}

	@Override
	public void run() {
		QXCApplication.getInstance().clearToken();
		if(QXCApplication.isGoToLogin){
			QXCApplication.isGoToLogin=false;
			QXCApplication.getInstance().gotoLoginForResult(activity, -1);
		}

	}

}
