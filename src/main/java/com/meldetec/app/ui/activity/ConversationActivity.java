/*
 * Hosts a RongIM chat screen and, while it is in the foreground, runs an AMap location client
 * whose results are logged and saved to preferences. initViews registers this activity with RongIM
 * as both location provider and conversation behaviour listener. Tapping a location message opens
 * AmapActivity, and a location request parks RongIM's callback in AppLocationHolder before opening
 * AMAPLocationActivity. onResume calls startLocation, which replaces any earlier client, and
 * onDestroy releases the one that remains. Results arrive in a(AMapLocation).
 */
package com.meldetec.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.meldetec.app.R;
import com.meldetec.app.application.AppLocationHolder;
import com.meldetec.app.utils.LogUtils;

import common.Logger;
import common.PreferenceUtils;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

/**
 * startLocation hands this instance to locationClient.a(this), and a(AMapLocation) at the end is
 * the method this interface requires.
 */
public class ConversationActivity extends AppCompatActivity implements
        com.amap.api.location.b_2,
        RongIM.ConversationBehaviorListener,
        RongIM.LocationProvider {

    private static final String TAG = ConversationActivity.class.getSimpleName();

    private ImageView backButton;

    /**
     * Null until the first onResume, replaced on each resume by startLocation, and nulled in
     * onDestroy.
     */
    private com.amap.api.location.a_2 locationClient;

    /**
     * Rebuilt together with each new client in startLocation and configured there before being
     * passed to that client.
     */
    public AMapLocationClientOption locationOption =
            null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        setContentView(R.layout.conversation);
        initViews();
        // getSupportActionBar returns null when the theme has no action bar, and then the bar
        // setup is skipped.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("聊天");
            actionBar.setLogo(R.mipmap.de_bar_logo);
            actionBar.setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.de_actionbar_back);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the home/up arrow included, closes the screen, and the superclass
        // result is still returned.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location restarts on each resume, and startLocation calls b() and e() on any earlier
        // client before replacing it.
        startLocation();
    }

    @Override
    protected void onDestroy() {
        // The null check covers an activity destroyed before any onResume created a client.
        if (locationClient != null) {
            locationClient.b();
            locationClient.e();
            locationClient = null;
        }
        super.onDestroy();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_title_left);
        backButton.setOnClickListener(new BackClickListener(this));
        // RongIM is given this activity through static setters once per creation, not on every
        // resume.
        RongIM.setLocationProvider(this);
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

        // Only location messages are acted on, and their content object travels to AmapActivity
        // under the "location" extra. False is returned whether or not a map was opened.
        if (message.getContent() instanceof LocationMessage) {
            Intent intent = new Intent(this, AmapActivity.class);
            intent.putExtra("location", message.getContent());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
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
        // The callback is stored in the AppLocationHolder singleton because the intent below
        // carries no data, so the singleton is the only link shown between RongIM and the picker.
        AppLocationHolder.getInstance().setLocationCallback(locationCallback);
        Intent intent = new Intent(context, AMAPLocationActivity.class);
        // NEW_TASK is required because the context comes from RongIM and may not be an Activity,
        // and a non-Activity context cannot start an activity without it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void startLocation() {
        // A client left from an earlier resume gets the same two calls as in onDestroy before the
        // field is overwritten.
        if (locationClient != null) {
            locationClient.b();
            locationClient.e();
        }
        //初始化定位
        locationClient = new com.amap.api.location.a_2(getApplicationContext());
        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        //设置定位结果回调
        locationClient.a(this);
        // High-accuracy mode and the boolean setting go onto the fresh option object, and they
        // reach the client only through locationClient.a(locationOption) two lines below.
        locationOption.a(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.a(true);
        locationClient.a(locationOption);
        //启动定位
        locationClient.a();
    }

    @Override
    public void a(AMapLocation amapLocation) {
        // A null result is ignored without logging.
        if (amapLocation != null) {
            // Only when b() returns 0 are coordinates read and saved. Any other value logs c() as
            // an error and leaves the stored values untouched.
            if (amapLocation.b() == 0) {
                //解析定位结果
                amapLocation.a();
                double latitude = amapLocation.getLatitude();
                double longitude = amapLocation.getLongitude();
                float accuracy = amapLocation.getAccuracy();
                String address = amapLocation.e();
                String country = amapLocation.d();
                String province = amapLocation.f();
                LogUtils.log((Object) ("address=====1_address==" + address));
                LogUtils.log((Object) ("address=====2_country==" + country));
                LogUtils.log((Object) ("address=====3_province==" + province));
                Logger.debug("latitude---->" + latitude);
                Logger.debug("longitude---->" + longitude);
                // Values are stored as strings under the key_app_*1 keys, e.g. latitude 31.23
                // becomes "31.23". The "" + address concatenation turns a null address into the
                // text "null".
                PreferenceUtils.putString("key_app_lat1", "" + latitude);
                PreferenceUtils.putString("key_app_address1", "" + address);
                PreferenceUtils.putString("key_app_lng1", "" + longitude);
            } else {
                Logger.error("AmapError errInfo:" + amapLocation.c());

            }
        }
    }
}
