/*
 * Stand-in for an internal of AMap's SDK (com.amap.api.col.sl3, served by no registry reachable
 * here), written from its caller ll: reports a failure of an SDK call to the
 * log (tag "AMapError"), naming the class and method where it happened.
 */
package com.amap.api.col.sl3;

import android.util.Log;

public class jo {
    public static void a(Throwable e, String className, String methodName) {
        Log.e("AMapError", className + "." + methodName, e);
    }
}
