package com.meldetec.app.ui.main.fragment.practice;

import android.support.v4.app.Fragment;

import app.mvp.BasePresenter;

/**
 * This is a BasePresenter with nothing added, created by PracticeFragment.createPresenter.
 */
public class PracticePresenter extends BasePresenter<Fragment> {
}
