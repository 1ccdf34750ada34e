/*
 * Converts between strings and Base64 text through UTF-8 bytes using Android's Base64, returning
 * null instead of throwing when the input is empty or cannot be decoded.
 */
package app.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64 转码工具类.
 */
public class Base64Util {
	/**
	 * 
	 * @param content 原始的String
	 * @return base64后的String
	 */
	public static String encodeBase64(String content) {
		byte[] buf = null;
		try {
			buf = content.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (buf != null) {
			// The DEFAULT flag wraps the output into lines, so the result can contain newline
			// characters.
			return Base64.encodeToString(buf, Base64.DEFAULT);
		}
		return null;
	}
	
	/**
	 * 
	 * @param content 从后台返回的String
	 * @return 解码后的String
	 */
	public static String decodeBase64(String content) {
		if (!TextUtils.isEmpty(content)) {
			byte[] buf = null;
			try {
				buf = Base64.decode(content, Base64.DEFAULT);
				return new String(buf, "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
}
