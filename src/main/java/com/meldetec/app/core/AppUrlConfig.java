/*
 * Resolves backend addresses from the stored url_status choice and adds shared request parameters.
 * getInfoUrl, getApiUrl and getEnvironmentName each switch on the same preference. They read it on
 * every call with default 3, so a change takes effect on the next call. Choice 5 derives both
 * addresses from a user-edited base URL. addCommonParams fills a map with client identity,
 * location and version values from AppConfig and StudentPrefs.
 */
package com.meldetec.app.core;

import app.prefs.StudentPrefs;
import com.core.activity.ActivityMarker;
import com.core.activity.UrlConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppUrlConfig extends ActivityMarker implements UrlConfig {
    private static AppUrlConfig instance;

    private AppUrlConfig(){

    }

    /**
     * Created on the first call and reused afterwards; the constructor is private, so this is the
     * only way to get an instance.
     */
    public static AppUrlConfig getInstance() {
        if(instance == null) {
            instance = new AppUrlConfig();
        }
        return instance;
    }

    public String getInfoUrl(){
        String url = null;
        // Values other than 1 to 5 fall to the default branch and get the dev address.
        switch (StudentPrefs.getInt("url_status", 3)){
            case 1:
                url = "https://qa.learner.example/dev/App/Info/index.shtml";
                break;
            case 2:
                url = "https://qa.learner.example/qa/App/Info/index.shtml";
                break;
            case 3:
                url = "https://api.learner.example/App/Info/index.shtml";
                break;
            case 4:
                url = "http://qa.learner.example/ppt/App/Info/index.shtml";
                break;
            case 5:
                url = StudentPrefs.getString("edit_base_url", "https://qa.learner.example/dev/App/Info/index.shtml");
                break;
            default:
                url = "https://qa.learner.example/dev/App/Info/index.shtml";
                break;
        }
        return url;
    }

    public static String getApiUrl(){
        String url = null;
        switch (StudentPrefs.getInt("url_status", 3)){
            case 1:
                url = "https://qa.learner.example/test/Api/Ca/index";
                break;
            case 2:
                url = "https://qa.learner.example/qa/Api/Ca/index";
                break;
            case 3:
                url = "https://api.learner.example/Api/Ca/index";
                break;
            case 4:
                url = "http://qa.learner.example/ppt/Api/Ca/index";
                break;
            case 5:
                String webUrl = StudentPrefs.getString("edit_base_url", "https://qa.learner.example/dev/App/Info/index.shtml");
                // 取到主机名之后的第一段路径
                int index = webUrl.indexOf("/", 10);
                index = index < 0 ? -1 : webUrl.indexOf("/", index + 1);
                if (index < 0) index = webUrl.endsWith("/") ? webUrl.length() - 1 : webUrl.length();
                url = webUrl.substring(0, index) + "/Api/Ca/index";
                break;
            default:
                url = "https://qa.learner.example/test/Api/Ca/index";
                break;
        }
        return url;
    }

    public String getEnvironmentName(){
        String name = "";
        // Values that match no case return the empty string, not null.
        switch (StudentPrefs.getInt("url_status", 3)){
            case 1:
                name = "开发环境";
                break;
            case 2:
                name = "QA环境";
                break;
            case 3:
                name = "正式环境";
                break;
            case 4:
                name = "演示环境";
                break;
            case 5:
                name = "自定义环境";
                break;
        }
        return name;
    }

    private static List<String> emptyList = Arrays.asList(
    );

    public static List<String> ignoredLogKeys = Arrays.asList(
            "join_log",
            "favorite",
            "del_error"
    );


    //添加公共参数
    public Map<String, String> addCommonParams(Map<String, String> params){
        // A null map is replaced with a new one. Otherwise the caller's map is changed in place
        // and returned, and existing entries under these keys are overwritten. lat and lng fall
        // back to "0" when no location has been stored.
        if (params == null){
            params = new HashMap<>();
        }
        params.put("via", "android");
        params.put("app", "student");
        params.put("source", "app");
        params.put("channel", AppConfig.channel);
        params.put("lat", StudentPrefs.getString("key_app_lat", "0"));
        params.put("lng", StudentPrefs.getString("key_app_lng", "0"));
        params.put("version", AppConfig.versionName);
        params.put("versionCode", AppConfig.versionCode);
        params.put("udid", AppConfig.udid);
        return params;
    }
}
