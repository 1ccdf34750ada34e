package com.meldetec.app.ui.fragment.mine;

import com.meldetec.app.ui.fragment.course.OrderSuccessClickListener;

/**
 * The free-study page's own back row: closes the page.
 */
class BackClickListener extends OrderSuccessClickListener {

    BackClickListener(FreeStudyFragment fragment) {
        super(fragment);
    }
}
