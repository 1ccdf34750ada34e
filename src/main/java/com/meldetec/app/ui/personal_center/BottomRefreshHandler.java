package com.meldetec.app.ui.personal_center;

/**
 * Pull-to-refresh of the reload layout (refreshLayout2) shown when there is no order or loading
 * failed: a pull loads the order and its pay types again, as TopRefreshHandler does.
 */
class BottomRefreshHandler extends TopRefreshHandler {

    BottomRefreshHandler(ActivityPersonalOrder activity) {
        super(activity);
    }
}
