package com.meldetec.app.config;

import com.meldetec.app.core.AppUrlConfig;

/**
 * The older screens' server address. They all post to the app's one API (App/Info/index.shtml),
 * picking the call by action and method. An older application class could pin apiUrl; otherwise
 * the address follows the app's environment setting (url_status / edit_base_url), read at each
 * call as AppUrlConfig reads it.
 */
public class ApiConfig {

    public static String apiUrl;

    public static String getApiUrl() {
        return apiUrl != null ? apiUrl : AppUrlConfig.getInstance().getInfoUrl();
    }
}
