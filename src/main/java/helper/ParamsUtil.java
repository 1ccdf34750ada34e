package helper;

import android.text.TextUtils;

import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.core.AppUrlConfig;

import java.util.Map;

/**
 * Adds to a request's form the parameters every request carries, and the token when signed in.
 */
public class ParamsUtil {

    @SuppressWarnings("unchecked")
    public static Map prepare(Map params) {
        AppUrlConfig.getInstance().addCommonParams(params);
        String token = QXCApplication.getInstance().getAccount().token;
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        return params;
    }
}
