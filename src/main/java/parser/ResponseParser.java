package parser;

import android.text.TextUtils;

import app.util.JsonUtil;
import app.util.LogUtil;

import com.core.http.ReqResult;

import org.json.JSONObject;

/**
 * Turns a reply body delivered in Message.obj into a ReqResult. The envelope is
 * {"success":"true","code":..,"msg":"..","data":..}; data is read into the given class, or into a
 * list of it by parseList. A body that is not JSON gives a failed result with code -1.
 */
public class ResponseParser {

    /**
     * data is an object of the given class.
     */
    public static <T> ReqResult<T> parse(Object msgObj, Class<T> cls) {
        ReqResult<T> result = new ReqResult<>();
        JSONObject json = readEnvelope(msgObj, result);
        if (json != null) {
            String data = json.optString("data", null);
            if (!TextUtils.isEmpty(data) && data.trim().startsWith("{")) {
                try {
                    result.setData(JsonUtil.fromJson(data, cls));
                } catch (RuntimeException e) {
                    LogUtil.logWarning("data is not a " + cls.getSimpleName(), e);
                }
            }
        }
        return result;
    }

    /**
     * data is an array of the given class.
     */
    public static <T> ReqResult<T> parseList(Object msgObj, Class<T> cls) {
        ReqResult<T> result = new ReqResult<>();
        JSONObject json = readEnvelope(msgObj, result);
        if (json != null) {
            String data = json.optString("data", null);
            if (!TextUtils.isEmpty(data) && data.trim().startsWith("[")) {
                try {
                    result.setResultList(JsonUtil.fromJsonList(data, cls));
                } catch (RuntimeException e) {
                    LogUtil.logWarning("data is not a list of " + cls.getSimpleName(), e);
                }
            }
        }
        return result;
    }

    /**
     * The reply's data is read into the given bean, as parse does: every screen that calls this
     * reads the bean's own fields.
     */
    public static <T> ReqResult<T> parseBean(Object msgObj, Class<T> cls) {
        return parse(msgObj, cls);
    }

    /**
     * Only success, code and msg matter; data is kept as its raw text.
     */
    @SuppressWarnings("unchecked")
    public static <T> ReqResult<T> parse(Object msgObj) {
        ReqResult<T> result = new ReqResult<>();
        JSONObject json = readEnvelope(msgObj, result);
        if (json != null && json.has("data") && !json.isNull("data")) {
            result.setData((T) json.optString("data"));
        }
        return result;
    }

    private static JSONObject readEnvelope(Object msgObj, ReqResult<?> result) {
        JSONObject json = msgObj == null ? null : JsonUtil.toJsonObject(msgObj.toString());
        if (json == null) {
            result.setSuccess("false");
            result.setCode(-1);
            result.setMsg("");
            return null;
        }
        result.setSuccess(json.optString("success"));
        result.setCode(json.optInt("code"));
        result.setMsg(json.optString("msg"));
        return json;
    }
}
