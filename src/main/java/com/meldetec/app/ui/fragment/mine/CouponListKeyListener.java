package com.meldetec.app.ui.fragment.mine;

/**
 * The coupon code field of the coupon list takes letters and digits, as CouponCodeKeyListener says.
 */
class CouponListKeyListener extends CouponCodeKeyListener {

    CouponListKeyListener(CouponListFragment fragment) {
        super(fragment);
    }
}
