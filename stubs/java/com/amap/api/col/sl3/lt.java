/*
 * Stand-in for an internal of AMap's SDK (com.amap.api.col.sl3, served by no registry reachable
 * here), written from its caller ll: the answer of an HTTP request: its body
 * (a) and its response headers (b).
 */
package com.amap.api.col.sl3;

import java.util.List;
import java.util.Map;

public class lt {
    public byte[] a;
    public Map<String, List<String>> b;
}
