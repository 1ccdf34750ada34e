/*
 * Each tap reads the province list from the app's assets again. The province names go into a first
 * dialog, and the chosen province's city names go into a second. The chosen province and city are
 * then handed to FreeStudyFragment.setCityText. Both dialog callbacks read the parsed arrays,
 * which is why they are final.
 */
package com.meldetec.app.ui.fragment.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;

/**
 * The free-study page's city field: picks a province, then one of its cities
 * (assets/province_city.json, which has no areas), and shows them on the field.
 */
class CityClickListener implements View.OnClickListener {

    private final FreeStudyFragment fragment;

    CityClickListener(FreeStudyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final JSONArray provinces;
        try {
            InputStream in = fragment.getActivity().getAssets().open("province_city.json");
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            in.close();
            // The file is decoded as UTF-8, and only its "provinces" array is kept; each entry has
            // a "provinceName" and a "citys" array.
            provinces = JSON.parseObject(new String(bytes, "UTF-8")).getJSONArray("provinces");
        } catch (Exception e) {
            // If opening, reading or parsing the file fails, the tap ends and no dialog is shown.
            return;
        }
        String[] names = new String[provinces.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = provinces.getJSONObject(i).getString("provinceName");
        }
        new AlertDialog.Builder(fragment.getActivity()).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The names were built in the array's own order, so row 2 maps to provinces entry
                // 2.
                final JSONObject province = provinces.getJSONObject(which);
                final JSONArray cities = province.getJSONArray("citys");
                String[] cityNames = new String[cities.size()];
                for (int i = 0; i < cityNames.length; i++) {
                    cityNames[i] = cities.getJSONObject(i).getString("citysName");
                }
                new AlertDialog.Builder(fragment.getActivity()).setItems(cityNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The area argument is passed as an empty string.
                        fragment.setCityText(province.getString("provinceName"), cities.getJSONObject(which).getString("citysName"), "");
                    }
                }).show();
            }
        }).show();
    }
}
