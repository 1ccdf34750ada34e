/*
 * Base for fragments that send network requests and get the results back by tag. Each request
 * method first checks connectivity. When offline it shows a toast and calls onError with a null
 * call and exception. Otherwise it passes the tag, HTTP method, url, parameters and this fragment
 * as the callback to the request manager. The callbacks onSuccess and onError are forwarded to the
 * abstract onResponse and onFailure, so subclasses tell requests apart by tag and handle the
 * offline case in onFailure too. postRequest takes its url, parameters and response class from the
 * overridable getters, while the other request methods take them as arguments.
 */
package com.meldetec.app.ui.fragment.base;

import android.content.Context;

import com.core.CoreApplication;
import com.core.wigets.Alert;

import java.util.Map;

import app.common.NetworkUtil;
import okhttp3.Call;

/**
 * @类描述：加载网络请求的fragment基类
 */

public abstract class LoadNetFragment extends BaseFragment implements network.RequestCallback {


    @Override
    public void onSuccess(String tag, Object response) {
        onResponse(tag, response);

    }

    @Override
    public void onError(String tag, Call call, Exception e) {
        onFailure(tag, call, e);
    }



    /**
     * 获取url地址.
     *
     * @return the url
     */
    protected String getUrl() {
        // The default is null; only postRequest reads this and the getters below, so a subclass
        // that calls postRequest overrides the ones it needs.
        return null;
    }


    /**
     * 根据类的不同，来确定参数
     *
     * @return
     */
    protected Map getParams() {
        return null;
    }

    protected Map getExtraParams() {
        return null;
    }

    protected String getCacheTag() {
        return null;
    }

    /**
     * 获取返回参数类型
     *
     * @return
     */
    protected Class getResponseClass() {
        return null;
    }

    /**
     * 缓存时间
     *
     * @return the cache time
     */
    protected int getCacheTime() {
        // The default of 0 is passed as the cache time, the same value the other request methods
        // pass (except sendRequest, which takes it as an argument).
        return 0;
    }

    private String defaultRequestId = "DEFAULT_ID";

    /**
     * 网络请求响应.
     *
     * @param title    请求标记
     * @param response the response
     */
    protected abstract void onResponse(String title, Object response);

    /**
     * 出错的情况.
     *
     * @param call
     * @param e
     */
    protected abstract void onFailure(String title, Call call, Exception e);

    /**
     * 网络是否可用.
     *
     * @param context context
     * @return true, if network is available
     */
    protected boolean isNetworkAvailable(Context context) {
        // The context argument is not used; both checks go through the application context. The
        // toast appears only when offline, and connectivity is checked a second time for the
        // return value.
        if (!NetworkUtil.isNetworkConnected(CoreApplication.getContext())) {
            Alert.toast("您的网络不可用，请检查网络设置。");
        }

        return NetworkUtil.isNetworkConnected(CoreApplication.getContext());
    }

    /**
     * 执行请求.
     *
     * @param mTag
     */
    public void postRequest(final String mTag) {
        // If the request manager is null, no request is sent and neither callback fires.
        if (!isNetworkAvailable(getActivity())) {
            onError(mTag, null, null);
        } else if (getRequestManager() != null) {
            getRequestManager().request(mTag, "post", getUrl(), getParams(), getExtraParams(),
                    this, getResponseClass(), getCacheTime(), getActivity());
        }
    }

    public void postRequestWithClass(final String mTag, String url, final Map params, final Class responseClass) {
        // For this one tag, being offline ends the call silently: no toast and no onFailure.
        if (mTag.equals("JoinLogQuestionTag") && !NetworkUtil.isNetworkConnected(CoreApplication.getContext())) {
            return;
        }

        if (!isNetworkAvailable(getActivity())) {
            onError(mTag, null, null);
        } else if (getRequestManager() != null) {
            getRequestManager().request(mTag, "post", url, params, null,
                    this, responseClass, 0, getActivity());
        }
    }

    public void sendRequest(final String mTag, String url, String httpMethod, final Map params, final Map extraParams, final Class responseClass, int cacheTime) {
        if (!isNetworkAvailable(getActivity())) {
            onError(mTag, null, null);
        } else if (getRequestManager() != null) {
            getRequestManager().request(mTag, httpMethod, url, params, extraParams,
                    this, responseClass, cacheTime, getActivity());
        }
    }

    public void postRequestWithExtra(final String mTag, String url, final Map params, final Map extraParams, final Class responseClass) {
        if (!isNetworkAvailable(getActivity())) {
            onError(mTag, null, null);
        } else if (getRequestManager() != null) {

            getRequestManager().requestWithOptions(mTag, "post", url, params, extraParams,
                    null, this, responseClass, 0, getActivity());
        }
    }
}
