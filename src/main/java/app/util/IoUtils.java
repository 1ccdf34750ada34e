package app.util;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    /**
     * Closes a stream that may be null; a failure to close is logged.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            LogUtil.logWarning("close failed", e);
        }
    }
}
