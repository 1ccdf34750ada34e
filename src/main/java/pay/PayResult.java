package pay;

import android.text.TextUtils;

/**
 * The text Alipay's PayTask.pay returns, such as
 * "resultStatus={9000};memo={...};result={...}". After parse(), getResultStatus() gives the
 * status code between the braces ("9000" paid, "8000" still confirming, anything else unpaid).
 */
public class PayResult {

    private static final String STATUS_KEY = "resultStatus={";

    private final String rawResult;

    private String resultStatus;

    public PayResult(String rawResult) {
        this.rawResult = rawResult;
    }

    public void parse() {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String field : rawResult.split(";")) {
            if (field.startsWith(STATUS_KEY) && field.endsWith("}")) {
                resultStatus = field.substring(STATUS_KEY.length(), field.length() - 1);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
