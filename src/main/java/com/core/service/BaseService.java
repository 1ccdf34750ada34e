/*
 * A base service that adds itself to ServiceManager when created and removes itself when
 * destroyed; it refuses binding and handles no messages.
 */
package com.core.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

@SuppressLint("NewApi")
public class BaseService extends Service implements Handler.Callback
{

	@Override
	public void onCreate()
	{
		super.onCreate();
		ServiceManager.pushService(this);
	}

	@Override
	public void onDestroy()
	{
		ServiceManager.removeService(this);
		super.onDestroy();
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		// Returning false tells the Handler this callback did not handle the message.
		return false;
	}

	
}
