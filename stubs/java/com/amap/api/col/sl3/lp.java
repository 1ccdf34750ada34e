/*
 * Stand-in for an internal of AMap's SDK (com.amap.api.col.sl3, served by no registry reachable
 * here), written from its caller ll: runs one HTTP request over
 * HttpURLConnection (through the proxy when one is given) and returns the body, unzipping a
 * gzip body unless told to leave it.
 */
package com.amap.api.col.sl3;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class lp {
    private final int connectTimeout;
    private final int readTimeout;
    private final Proxy proxy;
    private final boolean followRedirects;

    public lp(int connectTimeout, int readTimeout, Proxy proxy, boolean followRedirects) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.proxy = proxy;
        this.followRedirects = followRedirects;
    }

    public lt a(String url, boolean isIPRequest, String ipDnsName, Map<String, String> headers,
                byte[] body, boolean ignoreGZip) throws jd {
        HttpURLConnection connection = null;
        try {
            URL target = new URL(url);
            connection = (HttpURLConnection) (proxy != null ? target.openConnection(proxy) : target.openConnection());
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setInstanceFollowRedirects(followRedirects);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.addRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (isIPRequest && ipDnsName != null && ipDnsName.length() > 0) {
                // The URL names an IP address: the host name goes in the Host header.
                connection.setRequestProperty("Host", ipDnsName);
            }
            if (!ignoreGZip) {
                connection.setRequestProperty("Accept-Encoding", "gzip");
            }
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            } else {
                connection.setRequestMethod("GET");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new jd("http connection failed: " + code);
            }
            InputStream in = connection.getInputStream();
            if (!ignoreGZip && "gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            lt response = new lt();
            response.a = bytes.toByteArray();
            response.b = connection.getHeaderFields();
            return response;
        } catch (IOException e) {
            throw new jd("IO error: " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
