package app.common;

import app.prefs.StorageUtil;
import app.util.JsonUtil;

import com.core.CoreApplication;
import com.core.activity.MessageDispatcher;
import com.meldetec.app.bean.ProvinceCityBean;

/**
 * Reads the provinces and their cities (assets/province_city.json) off the main thread and sends
 * them through MessageDispatcher as message 998 with the ProvinceCityBean as obj.
 */
public class CityLoader {

    public static final int MSG_CITIES_LOADED = 998;

    public static void loadCities() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = StorageUtil.readAssetFile("", "province_city.json", CoreApplication.getContext());
                final ProvinceCityBean bean = JsonUtil.fromJson(json, ProvinceCityBean.class);
                CoreApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        MessageDispatcher.sendMessage2(MSG_CITIES_LOADED, bean);
                    }
                });
            }
        }, "city-loader").start();
    }
}
