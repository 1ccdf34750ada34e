package dialogstyle;

import android.graphics.Color;

/**
 * 对话框样式：colours and sizes of a message dialog; a new config holds the app's defaults.
 */
public class DialogConfig {
    /** In sp. */
    public float titleTextSize = 17f;
    public int titleTextColor = Color.parseColor("#303030");
    /** In sp. */
    public float messageTextSize = 15f;
    public int messageTextColor = Color.parseColor("#666666");
    /** In sp. */
    public float buttonTextSize = 16f;
    public int buttonTextColor = Color.parseColor("#FF651A");
    public int backgroundColor = Color.WHITE;
    public int dividerColor = Color.parseColor("#DDDDDD");
    /** In dp. */
    public float cornerRadius = 5f;
    /** The dialog's width as a share of the screen width. */
    public float widthScale = 0.8f;
}
