/*
 * Stand-in for the QQ open SDK (com.tencent.tauth, served by no registry reachable here; sharing
 * goes through the QQ app). Written from the app's callers: a failed QQ request.
 */
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
