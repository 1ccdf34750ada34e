/*
 * Sends an lr request and returns the response body as bytes. Both byte methods go through the
 * static a(lr, boolean). It validates the request, takes the request's proxy when one is set,
 * builds an lp from the request fields and the flag, and calls lp.a with the request's body,
 * IP-request settings, headers and gzip flag. Any Throwable other than jd is rethrown as a jd with
 * a generic message, so callers only need to catch jd.
 */
package com.amap.api.col.sl3;

import java.net.Proxy;
import java.net.URLConnection;

public class ll {

    public static String b = "";
    public static int a;

    private static ll c;

    /**
     * Creates the shared instance on the first call; later calls return the same object.
     */
    public static ll a() {
        if (c == null) {
            c = new ll();
        }
        return c;
    }


    /**
     * 以byte[] 的形式返回远程返回的结果。
     */
    public static byte[] a(lr request) throws jd {
        byte[] result = null;
        try {
            // A null response yields a null result rather than an exception.
            lt response = a(request, true);
            if (response != null) {
                result = response.a;
            }
        } catch (jd e) {
            throw e;
        } catch (Throwable e1) {
            throw new jd("未知的错误");
        }
        return result;
    }

    /**
     * 以byte[] 的形式返回远程返回的结果。
     */
    public byte[] b(lr request) throws jd {
        byte[] result = null;
        try {
            // Differs from the static a(lr) in two ways: it passes false as the lp flag, and it
            // reports unexpected errors through jo.a before wrapping them.
            lt response = a(request, false);
            if (response != null) {
                result = response.a;
            }
        } catch (jd e) {
            throw e;
        } catch (Throwable e1) {
            jo.a(e1, "bm", "msp");
            throw new jd("未知的错误");
        }

        return result;
    }

    /**
     * Rejects a null request, or a null or empty URL, with a jd before any lp is built.
     */
    protected static void c(lr request) throws jd {
        if (request == null) {
            throw new jd("requeust is null");
        } else if (request.getURL() == null || "".equals(request.getURL())) {
            throw new jd("request url is empty");
        }
    }

    public static lt a(lr request, boolean able) throws jd {
        try {
            c(request);
            Proxy proxy = null;
            // When request.c is null, a null proxy is passed to lp.
            if(request.c != null)
                proxy = request.c;
            lp heplper = new lp(request.a, request.b, proxy, able);

            return heplper.a(request.b(), request.isIPRequest(),
                    request.getIPDNSName(), request.getRequestHead(),
                    request.c(), request.isIgnoreGZip());
        } catch (jd e) {
            throw e;
        } catch (Throwable e1) {
            e1.printStackTrace();
            throw new jd("未知的错误");
        }
    }


    public interface a_2 {
        URLConnection a();
    }


}
