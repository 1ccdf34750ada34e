/*
 * Starts the open-city request for the attached ActivityChooseCity, showing its loading indicator
 * first; nothing happens when no view is attached.
 */
package com.meldetec.app.ui.city;

import android.app.Activity;

import app.mvp.BaseActivityPresenter;
import app.net.ApiRequest;

public class CityPresenter extends BaseActivityPresenter<Activity>{
    public void loadCities(){
        if(isAttached()){
            ActivityChooseCity city= (ActivityChooseCity) getView();
            city.showLoading(true);
            ApiRequest.getInstance().openCity(city);
        }
    }
}
