/*
 * Refreshes the VIP home screen for the saved city: it shows the stored city name, or a built-in
 * default, and requests sign-index data for the stored city code.
 */
package app.vip;

import app.prefs.StudentPrefs;
import app.util.TextUtil;
import app.net.ApiRequest;

import com.meldetec.app.ui.main.fragment.vip.VipHomeFragment;

public class VipHomeCityUpdater implements VipHomeRenderer {

    @Override
    public void updateView(VipHomeFragment fragment) {
        String cityCode = StudentPrefs.getString("key_app_choose_city_code", "C001");
        String cityName = StudentPrefs.getString("key_app_choose_city", "赣州");
        fragment.cityText.setText(TextUtil.nullToEmpty(cityName));
        ApiRequest.getInstance().getSignIndex(fragment.getActivity(), cityCode);
    }
}
