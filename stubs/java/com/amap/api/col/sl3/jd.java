/*
 * Stand-in for an internal of AMap's SDK (com.amap.api.col.sl3, served by no registry reachable
 * here), written from its caller ll: the SDK's failure of a request, with its message.
 */
package com.amap.api.col.sl3;

public class jd extends Exception {
    public jd(String message) {
        super(message);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
