/*
 * Chat screen built on RongIM that shows the conversation layout and registers itself as RongIM's
 * location provider and conversation behavior listener. On every resume it requests a single
 * high-accuracy AMap location fix, and stores the resulting latitude, longitude and address in
 * StudentPrefs. Clicking a location message opens AmapActivity with that message. When RongIM asks
 * for a location, the callback is parked in AppLocationHolder and AmapActivity is started to
 * supply it. onDestroy stops the location client and clears both RongIM registrations.
 */
package com.meldetec.app.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.meldetec.app.R;
import com.meldetec.app.application.AppLocationHolder;
import com.meldetec.app.ui.place.AmapActivity;

import app.util.LogUtil;
import app.prefs.StudentPrefs;

import app.common.Logger;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

public class ConversationActivity extends AppCompatActivity implements AMapLocationListener, RongIM.ConversationBehaviorListener, RongIM.LocationProvider {

    private ImageView backButton;
    private AMapLocationClient locationClient;

    /**
     * Replaced by a fresh option object on every startLocation call.
     */
    public AMapLocationClientOption locationOption=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is read before the layout is set and can be null when the theme has none,
        // which is why the setup below is guarded.
        ActionBar bar = getSupportActionBar();
        setContentView(R.layout.conversation);
        initViews();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setTitle("聊天");
            bar.setLogo(R.mipmap.de_bar_logo);
            bar.setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.de_actionbar_back);
        }
    }
        /**
         * 左上角的返回键的响应
         * @param item
         * @return
         */
        @Override
        public boolean onOptionsItemSelected (MenuItem item){
            // Finishes the activity for any menu item, not only the home arrow, then lets the
            // parent handle the item.
            finish();
            return super.onOptionsItemSelected(item);
        }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume requests a new one-shot fix. startLocation disposes of any earlier client
        // first.
        startLocation();

    }

    @Override
    protected void onDestroy() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        // RongIM keeps these registrations through static setters. Clearing them stops it from
        // calling back into this destroyed activity.
        RongIM.setLocationProvider(null);
        RongIM.setConversationBehaviorListener(null);
        super.onDestroy();
    }


    private void initViews() {
        // The conversation layout must contain iv_title_left. Otherwise findViewById returns null
        // and the next line throws.
        backButton = (ImageView) findViewById(com.meldetec.app.R.id.iv_title_left);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConversationActivity.this.finish();
            }
        });
        //设置位置信息提供者
        RongIM.setLocationProvider(this);
        //设置会话界面操作的监听器。
        RongIM.setConversationBehaviorListener(this);

    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {

        return false;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {

        // Only location messages are handled. The message content goes into the intent under
        // "location", and NEW_TASK is added to the flags.
        if (message.getContent() instanceof LocationMessage) {
            Intent intent = new Intent(ConversationActivity.this, AmapActivity.class);
            intent.putExtra("location", message.getContent());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        }

        // Returns false whether or not the map was opened.
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String s) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }


    @Override
    public void onStartLocation(Context context, RongIM.LocationProvider.LocationCallback locationCallback) {

        // The callback is kept in the AppLocationHolder singleton so AmapActivity, a separate
        // activity, can deliver the chosen location. NEW_TASK is set because the supplied context
        // may not be an activity.
        AppLocationHolder.getInstance().setLocationCallback(locationCallback);
        Intent intent = new Intent(context, AmapActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    private void startLocation() {
        // Stops and destroys the previous client before creating a new one, so repeated resumes do
        // not leave earlier clients running.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = new AMapLocationClient(getApplicationContext());

        locationClient.setLocationListener(this);

        locationOption = new AMapLocationClientOption();

        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // A single result is requested, after which the client stops on its own.
        locationOption.setOnceLocation(true);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // An error code of 0 is success. Any other code is only logged, and the stored prefs
            // keep their previous values.
            if (amapLocation.getErrorCode() == 0) {
//可在其中解析amapLocation获取相应内容。
                amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                double latitude = amapLocation.getLatitude();//获取纬度
                double longitude = amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                String address = amapLocation.getAddress();
                String country = amapLocation.getCountry();
                String province = amapLocation.getProvince();
                Logger.logDebug("address=====1_address==" + address);
                Logger.logDebug("address=====2_country==" + country);
                Logger.logDebug("address=====3_province==" + province);
                LogUtil.logInfo("latitude---->" + latitude);
                LogUtil.logInfo("longitude---->" + longitude);
                // Values are stored as strings through concatenation, for example latitude 31.23
                // becomes "31.23". A null address is stored as the text "null".
                StudentPrefs.putString("key_app_lat1", latitude + "");
                StudentPrefs.putString("key_app_address1", address + "");
                StudentPrefs.putString("key_app_lng1", longitude + "");

            } else {
                LogUtil.logError("AmapError errInfo:" + amapLocation.getErrorInfo());

            }
        }
    }

}
