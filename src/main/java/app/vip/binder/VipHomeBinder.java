/*
 * Attaches to a VIP home fragment, is torn down by release, and receives course clicks from the
 * card list adapter.
 */
package app.vip.binder;

import com.meldetec.app.ui.main.fragment.vip.VipHomeCardListAdapter;
import com.meldetec.app.ui.main.fragment.vip.VipHomeFragment;

public interface VipHomeBinder extends VipHomeCardListAdapter.CourseClickListener {

    void attach(VipHomeFragment fragment);

    void release();

}
