/*
 * Stand-in for the QQ open SDK (com.tencent.tauth, served by no registry reachable here; sharing
 * goes through the QQ app). Written from the app's callers: how a QQ request ended.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
