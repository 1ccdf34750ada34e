/*
 * Callback that redraws a VipHomeFragment; VipHomeCityUpdater implements it.
 */
package app.vip;

import com.meldetec.app.ui.main.fragment.vip.VipHomeFragment;

public interface VipHomeRenderer {
    void updateView(VipHomeFragment fragment);
}
