package com.meldetec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.service.LocationService;
import com.meldetec.app.ui.common.ConversationActivity;
import com.meldetec.app.ui.menu.ActivityConfirmOrder;
import com.meldetec.app.ui.place.ActivityCoachDetail;
import com.meldetec.app.ui.place.ActivityPlaceDetail;
import com.meldetec.app.ui.place.ActivityPlaceMap;
import com.meldetec.app.ui.place.ActivityRouteDetail;
import com.meldetec.app.ui.place.ActivityRouteError;
import com.meldetec.app.ui.place.ActivitySchoolTraffic;
import com.meldetec.app.ui.place.ActivitySelectRoute;
import com.meldetec.app.ui.place.ActivitySetRouteDetail;
import com.meldetec.app.ui.place.ActivityTrainCarPlace;
import com.meldetec.app.ui.place.ActivityViewRoute;
import com.meldetec.app.ui.place.AmapActivity;
import com.meldetec.app.ui.place.MapPathActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.prefs.StudentPrefs;
import backend.PlaceEndpoints;
import io.rong.message.LocationMessage;

/** Training places, coaches, maps, minibus routes and pick-up points, and the device's location. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaceTest.BeijingGeocoder.class, qualifiers = "h1600dp")
public class PlaceTest {

    /** A seeded learner, password 123456. */
    private static final String KNOWN = "13800000001";
    /** A seeded learner whose course (coach 张教练) the stand-in keeps for his sign-up, password 123456. */
    private static final String MEMBER = "13800000010";

    /**
     * One per test, created in setUp and closed in tearDown.
     */
    private AppRunner runner;

    /** The phone's address lookup, here in Beijing. */
    @Implements(Geocoder.class)
    public static class BeijingGeocoder {
        @Implementation
        protected static boolean isPresent() {
            // Reported as present, so the app calls getFromLocation instead of skipping reverse
            // lookup.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("北京市");
            address.setLocality("北京市");
            address.setSubLocality("东城区");
            address.setAddressLine(0, "北京市东城区东长安街");
            return Collections.singletonList(address);
        }
    }

    @Before
    public void setUp() throws Exception {
        runner = new AppRunner();
        StudentPrefs.putBoolean("First", false);
        // Seeded before any screen is started, so the first location request a test triggers
        // already finds a fix.
        locateAtTiananmen();
    }

    /** Beijing was chosen as the city before. */
    private static void inBeijing() {
        // Stores the city and its code directly, in place of the welcome screen's locating, for
        // tests that start a place screen on its own.
        StudentPrefs.putString("key_app_choose_city", "北京");
        StudentPrefs.putString("key_app_choose_city_code", "110100");
    }

    @After
    public void tearDown() {
        runner.close();
    }

    /** The phone is at Tiananmen, in Beijing. */
    static void locateAtTiananmen() {
        locateAt(39.9087, 116.3975);
    }

    private static void locateAt(double lat, double lng) {
        // A later call replaces the provider's last fix, so tests can move the phone between
        // launches.
        LocationManager locationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // Stamped with the current time, so the fix carries a fresh time.
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    @Test
    public void placesFromTheHomeAreListedNearestFirst() throws Exception {
        // The welcome screen locates the phone: its position and city are kept.
        runner.launch();
        // The launched welcome screen asked for LocationService, which only runs once it is built
        // and started here.
        runLocationService();
        runner.idle(Duration.ofSeconds(4));
        // The position is stored as text that matches the fix's decimal digits exactly.
        assertEquals("39.9087", StudentPrefs.getString("key_app_lat", ""));
        assertEquals("116.3975", StudentPrefs.getString("key_app_lng", ""));
        assertEquals("北京", StudentPrefs.getString("key_app_choose_city", ""));
        Activity main = runner.follow();
        // The main screen's controller is kept so the screen can be destroyed before the second
        // launch.
        ActivityController<? extends Activity> mainScreen = runner.current;
        runner.idle(Duration.ZERO);
        // The home's nearby places (附近练车场), nearest first.
        assertEquals(List.of("星途朝阳训练场", "星途海淀训练场"), rowTexts(main, R.id.lv_combo_drivng, R.id.tv_place_name));
        // Each distance is given to one decimal place in km, and the list is in ascending order.
        assertEquals(List.of("6.4km", "10.0km"), rowTexts(main, R.id.lv_combo_drivng, R.id.tv_place_distance));
        View more = main.findViewById(R.id.tv_more_driving);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        Activity places = runner.follow();
        assertTrue(places instanceof ActivityTrainCarPlace);
        // The full list shows a third place that the home's short list leaves out, still in
        // ascending order of distance.
        assertEquals(List.of("星途朝阳训练场", "星途海淀训练场", "星途丰台训练场"), rowTexts(places, R.id.lv_study_place1, R.id.tv_place_name));
        assertEquals(List.of("6.4km", "10.0km", "11.0km"), rowTexts(places, R.id.lv_study_place1, R.id.tv_place_distancetext));

        // Closed, then started again at Wudaokou, by 海淀: the home's places turn round.
        mainScreen.pause().stop().destroy();
        // Moved before the second launch; the geocoder still answers Beijing, so only the
        // distances, and with them the order, change.
        locateAt(39.9925, 116.3380);
        runner.launch();
        runLocationService();
        runner.idle(Duration.ofSeconds(4));
        Activity again = runner.follow();
        assertEquals(List.of("星途海淀训练场", "星途朝阳训练场"), rowTexts(again, R.id.lv_combo_drivng, R.id.tv_place_name));
        assertEquals(List.of("1.2km", "15.8km"), rowTexts(again, R.id.lv_combo_drivng, R.id.tv_place_distance));
    }

    @Test
    @Config(qualifiers = "h470dp")
    public void aPlacesDetailShowsItsCoachesAndBusesAndAppliesForAPackage() throws Exception {
        inBeijing();
        // Signed in, so the package chosen below can lead on to an order.
        runner.logIn(KNOWN, "123456");
        Activity list = runner.start(new Intent(app(), ActivityTrainCarPlace.class));
        ListView rows = list.findViewById(R.id.lv_study_place1);
        runner.idle(Duration.ZERO);
        // No position is stored yet: the places come in the stand-in's order.
        rows.performItemClick(null, 0, 0);
        Activity detail = runner.follow();
        assertTrue(detail instanceof ActivityPlaceDetail);
        // The detail screen starts LocationService as well, which must be run before its data is
        // read.
        runLocationService();
        runner.idle(Duration.ZERO);
        List<String> texts = AppRunner.visibleTexts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("星途海淀训练场", "北京市海淀区学院路38号", "张教练", "刘教练")));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_bus_list).getVisibility());
        // In a phone-sized window the coach list below the place's header can be scrolled to.
        assertTrue(AppRunner.shownOnceScrolledTo(detail.findViewById(R.id.frame_container)));

        // Opens a dialog that lists the place's packages; position 2, the third package, is
        // picked.
        click(detail, R.id.bt_applay_baoming);
        ListView combos = ShadowDialog.getLatestDialog().findViewById(R.id.lv_place_taocan);
        combos.performItemClick(null, 2, 2);
        runner.idle(Duration.ZERO);
        // getNextStartedActivity takes the intent off the queue, so the order screen is checked
        // without being started.
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityConfirmOrder.class.getName(), order.getComponent().getClassName());
        assertEquals("201", order.getStringExtra("driving_id"));
        assertEquals("102", order.getStringExtra("combo_id"));
    }

    @Test
    public void aCoachOfAPlaceShowsDetailAndRatings() throws Exception {
        Activity detail = placeDetail();
        RecyclerView coaches = detail.findViewById(R.id.recyclerView_list);
        // The coach detail opens from the head image in the first coach row, not from the row
        // itself.
        coaches.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.coachheadview).performClick();
        Activity coach = runner.follow();
        assertTrue(coach instanceof ActivityCoachDetail);
        runner.idle(Duration.ZERO);
        List<String> texts = AppRunner.visibleTexts(coach.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("张教练", "8年教龄", "耐心细致", "从教八年，擅长科目二倒车入库和侧方停车。",
                "小赵", "上课体验: 讲得很清楚，一次就过了。", "匿名", "上课体验: 每次都准时到。")));
        assertFalse(texts.contains("小钱"));
    }

    @Test
    public void placesOnTheMapAndTheWayThere() throws Exception {
        inBeijing();
        // A stored position lets the list and the map pick the nearest place without running the
        // location service.
        StudentPrefs.putString("key_app_lat", "39.9087");
        StudentPrefs.putString("key_app_lng", "116.3975");
        Activity list = runner.start(new Intent(app(), ActivityTrainCarPlace.class));
        // The title bar's third child holds the action icons, and its first icon opens the map.
        ViewGroup actions = (ViewGroup) ((ViewGroup) ((AdbstractBaseActivity) list).getTitleBar()).getChildAt(2);
        actions.getChildAt(0).performClick();
        Activity map = runner.follow();
        assertTrue(map instanceof ActivityPlaceMap);
        runner.idle(Duration.ZERO);
        // Centred on the nearest place, whose window shows.
        LatLng centre = ((TextureMapView) map.findViewById(R.id.place_map)).getMap().getCameraPosition().target;
        // The camera centre must equal the nearest place's coordinates to within 1e-6 degrees.
        assertEquals(39.8930, centre.latitude, 1e-6);
        assertEquals(116.4700, centre.longitude, 1e-6);
        assertTrue(AppRunner.visibleTexts(map.findViewById(R.id.place_map)).contains("星途朝阳训练场"));

        // A separate start of the detail screen leads to the traffic screen.
        Activity detail = placeDetail();
        click(detail, R.id.tv_view_all_route);
        Activity traffic = runner.follow();
        assertTrue(traffic instanceof ActivitySchoolTraffic);
        runner.idle(Duration.ZERO);
        List<String> texts = AppRunner.visibleTexts(traffic.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("学院路38号", "地铁13号线五道口站A口出，乘班车约10分钟到训练场",
                "1号线 西单—海淀训练场", "西单地铁站", "大巴 五道口—海淀训练场", "京A·C5678 李师傅")));
        // The return route must not be listed on the traffic screen.
        assertFalse(texts.contains("返程 海淀训练场—西单"));
        click(traffic, R.id.ll_traffic_info);
        Activity ways = runner.follow();
        assertTrue(ways instanceof ActivityViewRoute);
        // Half a second of idling comes before the route text is read.
        runner.idle(Duration.ofMillis(500));
        assertTrue(AppRunner.visibleTexts(ways.getWindow().getDecorView()).contains("公交331路学院路站下车，向北步行300米"));
    }

    @Test
    public void theMapOfACityWithoutPlacesKeepsACentre() throws Exception {
        StudentPrefs.putString("key_app_choose_city", "上海");
        StudentPrefs.putString("key_app_choose_city_code", "310100");
        Activity map = runner.start(new Intent(app(), ActivityPlaceMap.class));
        runner.idle(Duration.ZERO);
        // A city with no places must still leave the camera with a target.
        assertNotNull(((TextureMapView) map.findViewById(R.id.place_map)).getMap().getCameraPosition().target);
    }

    @Test
    public void aRouteOfAPlaceShowsItsStopsAndBecomesMyUsualRoute() throws Exception {
        runner.logIn(KNOWN, "123456");
        Activity detail = placeDetail();
        // The detail's controller is kept so the test can return to it and then destroy it.
        ActivityController<? extends Activity> places = runner.current;
        click(detail, R.id.rl_bus_list);
        runner.idle(Duration.ZERO);
        List<String> texts = AppRunner.visibleTexts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("1号线 西单—海淀训练场", "西单地铁站 - 海淀训练场", "西单地铁站")));
        // The next route is further down the list.
        RecyclerView buses = detail.findViewById(R.id.recyclerView_bus);
        // scrollToPosition only requests the scroll; idling lets the layout run before the row is
        // read.
        buses.scrollToPosition(1);
        runner.idle(Duration.ZERO);
        texts = AppRunner.visibleTexts(buses);
        assertTrue(texts.toString(), texts.contains("大巴 五道口—海淀训练场"));
        assertFalse(texts.contains("返程 海淀训练场—西单"));
        buses.scrollToPosition(0);
        runner.idle(Duration.ZERO);
        buses.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity route = runner.follow();
        assertTrue(route instanceof ActivityRouteDetail);
        runner.idle(Duration.ZERO);
        texts = AppRunner.visibleTexts(route.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("西单地铁站 - 海淀训练场", "06:30-07:30", "9.8公里 共3站", "西单地铁站", "西直门", "06:45", "海淀训练场")));

        // Starring this route makes it the learner's usual route.
        click(route, R.id.ll_star);
        runner.idle(Duration.ZERO);
        // Back to the place, which is then left and opened again.
        runner.returnTo(places);
        // Destroyed, so the next detail screen is a new instance and must load the usual-route
        // mark again.
        places.pause().stop().destroy();
        detail = placeDetail();
        click(detail, R.id.rl_bus_list);
        runner.idle(Duration.ZERO);
        buses = detail.findViewById(R.id.recyclerView_bus);
        // Only the starred first route shows the mark; other rows are INVISIBLE, which keeps their
        // space, rather than GONE.
        assertEquals(View.VISIBLE, buses.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_use_in_common).getVisibility());
        buses.scrollToPosition(1);
        runner.idle(Duration.ZERO);
        assertEquals(View.INVISIBLE, buses.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_use_in_common).getVisibility());
    }

    @Test
    public void aRouteOnTheMapShowsTheBusMovingAlongIt() throws Exception {
        // Started directly for route R101, with no sign-in.
        Activity route = runner.start(new Intent(app(), ActivityRouteDetail.class).putExtra("routeId", "R101"));
        RecyclerView stops = route.findViewById(R.id.recyclerView);
        // The right part of the second stop's row opens the path map.
        stops.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_right).performClick();
        Activity map = runner.follow();
        assertTrue(map instanceof MapPathActivity);
        runLocationService();
        runner.idle(Duration.ZERO);
        TextureMapView mapView = map.findViewById(R.id.map);
        assertTrue(AppRunner.visibleTexts(mapView).contains("西直门"));

        // The bus sets off north from 西单 and goes on towards the place.
        runner.idle(Duration.ofSeconds(5));
        // The bus's exact position depends on how far its movement ran in the idled time, so only
        // a range is checked.
        LatLng start = bus(mapView.getMap()).getPosition();
        assertTrue(start.latitude >= 39.9066 && start.latitude < 39.9402);
        runner.idle(Duration.ofSeconds(5));
        LatLng later = bus(mapView.getMap()).getPosition();
        // The second reading must lie further north and stay within the upper bound.
        assertTrue(later.latitude > start.latitude && later.latitude <= 39.9920);
    }

    /** The marker without a title: the bus. */
    private static Marker bus(AMap map) {
        // Returns the first marker with a null title; place and stop markers are told apart from
        // the bus by having titles.
        for (Marker marker : map.getMapScreenMarkers()) {
            if (marker.getTitle() == null) {
                return marker;
            }
        }
        // Fails the test when no untitled marker is on the map.
        throw new AssertionError("no bus on the map");
    }

    @Test
    public void aWrongRouteIsReportedAndAnEmptyReportRefused() throws Exception {
        Activity route = runner.start(new Intent(app(), ActivityRouteDetail.class).putExtra("routeId", "R101"));
        click(route, R.id.ll_error);
        Activity report = runner.follow();
        assertTrue(report instanceof ActivityRouteError);
        ((TextView) report.findViewById(R.id.et_upload_content)).setText("   ");
        click(report, R.id.bt_start_upload1);
        runner.idle(Duration.ZERO);
        assertTrue(dialogTexts().contains(report.getString(R.string.edit_feed_info)));
        assertTrue(PlaceEndpoints.routeErrorReports(runner.backend).isEmpty());

        // A photo from the phone's gallery goes with it.
        ((AdapterView<?>) report.findViewById(R.id.gv_image)).performItemClick(null, 0, 0);
        // Clicking the dialog's button labelled dialog_n_btn opens a picker screen, which asks the
        // gallery for an image.
        AppRunner.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), report.getString(R.string.dialog_n_btn)).performClick();
        Activity picker = runner.follow();
        // The gallery request is captured as a start-for-result intent, so no gallery screen is
        // ever shown.
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The result returns a file URI under the backend.home system property, as if that image
        // had been picked.
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(System.getProperty("backend.home"), "static/splash.png"))));
        runner.idle(Duration.ZERO);
        // The counter then shows one picture out of a limit of three.
        assertEquals("1/3", text(report, R.id.tv_able_pic_length));

        ((TextView) report.findViewById(R.id.et_upload_content)).setText("西直门站已经挪到路北");
        ((TextView) report.findViewById(R.id.et_phone)).setText(KNOWN);
        // With content and a phone number filled in, the report is sent and the screen finishes.
        click(report, R.id.bt_start_upload1);
        runner.idle(Duration.ZERO);
        assertTrue(report.isFinishing());
        assertTrue(dialogTexts().contains("感谢您的反馈!"));
        JSONObject sent = PlaceEndpoints.routeErrorReports(runner.backend).getJSONObject(0);
        assertEquals("R101", sent.getString("route_id"));
        assertEquals("西直门站已经挪到路北", sent.getString("content"));
        assertEquals(KNOWN, sent.getString("phone"));
        assertEquals(1, sent.getIntValue("photos"));
    }

    @Test
    public void myPickUpPointIsChosenOnARouteAndStored() throws Exception {
        // The first order, the default sign-up, is paid; the second is the same request with
        // driving_id changed and stays unpaid.
        runner.backend.setPaid(runner.order(MEMBER, AppRunner.SIGN_UP));
        runner.order(MEMBER, AppRunner.SIGN_UP.replace("driving_id=201", "driving_id=202"));
        // Signed in before launch, so the home shows the member layout with its bus entry.
        runner.logIn(MEMBER, "123456");
        // 班车 on the member home: the routes of the place of the member's paid order, not of the newer unpaid one.
        inBeijing();
        // Launched through the welcome screen; its LocationService must be run before main
        // follows.
        runner.launch();
        runLocationService();
        runner.idle(Duration.ofSeconds(4));
        click(runner.follow(), R.id.vip_fragment_regular_bus);
        assertTrue(runner.follow() instanceof ActivitySchoolTraffic);
        ActivityController<? extends Activity> traffic = runner.current;
        RecyclerView rows = runner.current.get().findViewById(R.id.recyclerview);
        // The first route row's action button opens the pick-up setting screen.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_btn_action).performClick();
        Activity set = runner.follow();
        assertTrue(set instanceof ActivitySetRouteDetail);
        // The setting screen's controller is kept so it can be resumed after each picker returns.
        ActivityController<? extends Activity> setting = runner.current;
        runner.idle(Duration.ZERO);
        assertEquals("1号线 西单—海淀训练场", text(set, R.id.tv_route_name));
        // The routes to choose from are that place's three.
        click(set, R.id.rl_set_route);
        Activity routes = runner.follow();
        runner.idle(Duration.ofMillis(500));
        // Three routes to choose from, all of the paid order's place.
        assertEquals(3, ((RecyclerView) routes.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        runner.returnTo(setting);
        click(set, R.id.rl_set_station);
        Activity select = runner.follow();
        assertTrue(select instanceof ActivitySelectRoute);
        runner.idle(Duration.ofMillis(500));
        ((RecyclerView) select.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // Picking the second stop and returning shows that stop on the setting screen.
        runner.returnTo(setting);
        assertEquals("西直门", text(set, R.id.tv_station_name));
        // The button is found by its text because the test reads it by label rather than by id.
        AppRunner.findText(set.getWindow().getDecorView(), "完成").performClick();
        runner.idle(Duration.ZERO);
        assertTrue(set.isFinishing());
        runner.returnTo(traffic);

        // A new setting screen shows the saved route and stop, so the choice was stored rather
        // than held only in the closed screen.
        Activity again = runner.start(new Intent(app(), ActivitySetRouteDetail.class));
        runner.idle(Duration.ZERO);
        assertEquals("1号线 西单—海淀训练场", text(again, R.id.tv_route_name));
        assertEquals("西直门", text(again, R.id.tv_station_name));
    }

    @Test
    public void aPlaceIsPickedOnTheMapForAChatMessage() throws Exception {
        // Collects the location messages that the map hands back to the chat.
        List<LocationMessage> sent = new ArrayList<>();
        Activity map = mapOfAChatMessage(sent);
        // With no drag, the confirmed place is the phone's fix at Tiananmen.
        click(map, R.id.tv_title_right);
        assertTrue(map.isFinishing());
        assertEquals(39.9087, sent.get(0).getLat(), 1e-6);
        assertEquals(116.3975, sent.get(0).getLng(), 1e-6);
    }

    @Test
    public void aPlaceIsPickedByDraggingTheMap() throws Exception {
        List<LocationMessage> sent = new ArrayList<>();
        Activity map = mapOfAChatMessage(sent);
        // A finger drags the map down: the place picked lies north of the phone.
        View mapView = map.findViewById(R.id.map);
        // All events share one down time and are 50 ms apart; y moves from 100 to 200 at x 100, a
        // downward drag of 100 pixels.
        long time = android.os.SystemClock.uptimeMillis();
        float[] ys = {100, 150, 200, 200};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            mapView.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 50, actions[i], 100, ys[i], 0));
        }
        runner.idle(Duration.ofSeconds(1));
        click(map, R.id.tv_title_right);
        // The picked latitude must exceed the fix by more than 1e-4 degrees.
        assertTrue(sent.get(0).getLat() > 39.9087 + 1e-4);
    }

    /** The map a chat opens to send a place, which the chat hands to sent. */
    private Activity mapOfAChatMessage(List<LocationMessage> sent) throws Exception {
        // Fine location is granted before the chat opens the map, so the map can locate the phone.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ConversationActivity chat = (ConversationActivity) runner.start(new Intent(app(), ConversationActivity.class));
        // sent::add is the callback, so each message the map returns lands in the list.
        chat.onStartLocation(chat, sent::add);
        Activity map = runner.follow();
        assertTrue(map instanceof AmapActivity);
        runner.idle(Duration.ZERO);
        return map;
    }

    @Test
    public void withoutLocationPermissionTheDetailStillLoadsAndPlacesKeepTheirOrder() throws Exception {
        inBeijing();
        // Coarse location is denied, so locating fails on the detail screen.
        shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity detail = placeDetail();
        // Locating fails with a dialog, but the place's own data still loads.
        assertTrue(dialogTexts().toString(), dialogTexts().contains(detail.getString(R.string.common_node_location_error)));
        assertTrue(AppRunner.visibleTexts(detail.getWindow().getDecorView()).contains("北京市海淀区学院路38号"));
        Activity list = runner.start(new Intent(app(), ActivityTrainCarPlace.class));
        assertEquals(List.of("星途海淀训练场", "星途朝阳训练场", "星途丰台训练场"), rowTexts(list, R.id.lv_study_place1, R.id.tv_place_name));
        assertEquals(List.of("", "", ""), rowTexts(list, R.id.lv_study_place1, R.id.tv_place_distancetext));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of all dialogs shown so far (messages and loading spinners alike). */
    private static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Reads each shown dialog's decor view, which includes dialogs already dismissed.
            texts.addAll(AppRunner.visibleTexts(dialog.getWindow().getDecorView()));
        }
        return texts;
    }

    private Activity placeDetail() throws Exception {
        Intent intent = new Intent(app(), ActivityPlaceDetail.class);
        // The detail screen is opened by place name and code, for the same place each time.
        intent.putExtra("school_name", "星途海淀训练场");
        intent.putExtra("school_code", "S201");
        Activity detail = runner.start(intent);
        runLocationService();
        runner.idle(Duration.ZERO);
        return detail;
    }

    /**
     * Runs the location service the screen started as the system does: created and handed its
     * command before the main thread runs anything the service posted.
     */
    private void runLocationService() throws Exception {
        // Takes the next recorded service intent, so each call consumes one start request.
        Intent intent = shadowOf(app()).getNextStartedService();
        // get() without create() leaves the lifecycle to the next two calls, which run in the
        // order the system uses.
        LocationService service = Robolectric.buildService(LocationService.class, intent).get();
        service.onCreate();
        service.onStartCommand(intent, 0, 1);
        // Idling after onStartCommand runs whatever the service posted to the main thread.
        runner.idle(Duration.ZERO);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private List<String> rowTexts(Activity activity, int listId, int textId) throws InterruptedException {
        // Idling first lets the list's adapter receive its data before the rows are read.
        runner.idle(Duration.ZERO);
        ListView list = activity.findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView builds each row fresh, so rows scrolled off screen
            // are read too.
            texts.add(((android.widget.TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return texts;
    }
}
