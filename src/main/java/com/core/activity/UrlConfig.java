package com.core.activity;

import java.util.Map;

/**
 * Where an app's requests go and the parameters every request carries.
 */
public interface UrlConfig {

    String getInfoUrl();

    Map<String, String> addCommonParams(Map<String, String> params);
}
