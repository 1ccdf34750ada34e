package sdk;

import android.content.Context;

/**
 * The older application's hold on the SDKs' context: set once at start, from the application
 * context.
 */
public class SdkManager {

    private static SdkManager instance;
    private Context context;

    public static synchronized SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
