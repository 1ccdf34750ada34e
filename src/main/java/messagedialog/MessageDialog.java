/*
 * Builds a message dialog entirely in code, with no layout file. The card is a rounded box holding
 * an optional title, the message, a horizontal rule and a row of equal-width buttons, and the
 * window shrinks to a fixed share of the screen width. The setters only store values and return
 * the dialog, so calls can be chained in any order before show(). A button press calls into
 * whichever DialogClickListener the field holds at that moment, passing the button's index.
 */
package messagedialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import dialogaction.DialogButtonAction;
import dialogclick.DialogClickListener;
import dialogstyle.DialogConfig;

/**
 * 提示对话框：a message (under the title "提示" unless the type is 1) and a row of buttons. Each
 * button press goes to the click listener, which runs that button's action or, without one,
 * closes the dialog. Settings are read when the dialog is first shown; actions may be set later.
 */
public class MessageDialog extends Dialog {

    /**
     * Only the value 1 drops the title row; any other value, including the default 0, shows it.
     */
    public static final int TYPE_MESSAGE_ONLY = 1;

    private int type = 0;
    private String message = "";
    /**
     * A single default button; with no action set for index 0 it closes the dialog.
     */
    private String[] buttons = {"确定"};
    /**
     * Read field by field in onCreate; setConfig replaces the whole object rather than merging
     * into it.
     */
    private DialogConfig config = new DialogConfig();
    /**
     * setButtonActions stores actions in whatever listener this holds at the time. If
     * setClickListener is called afterwards, those actions stay with the old listener, so set the
     * listener first.
     */
    private DialogClickListener clickListener = new DialogClickListener();

    public MessageDialog(Context context) {
        super(context);
    }

    public MessageDialog setType(int type) {
        this.type = type;
        return this;
    }

    public MessageDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public MessageDialog setButtons(String[] buttons) {
        this.buttons = buttons;
        return this;
    }

    public MessageDialog setConfig(DialogConfig config) {
        this.config = config;
        return this;
    }

    public MessageDialog setClickListener(DialogClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * One action per button, in the order of the button texts.
     */
    public void setButtonActions(DialogButtonAction[] actions) {
        // Index i runs for button i. A shorter array, or a null entry, leaves that button closing
        // the dialog.
        clickListener.setActions(actions);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        // dp are turned into px by the density; at density 2.0 this padding is 32 px.
        int padding = (int) (16 * density);

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(config.backgroundColor);
        // The corner radius is given in dp, so 5 dp at density 3.0 becomes 15 px.
        background.setCornerRadius(config.cornerRadius * density);
        card.setBackgroundDrawable(background);

        if (type != TYPE_MESSAGE_ONLY) {
            TextView titleView = new TextView(context);
            titleView.setText("提示");
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextColor(config.titleTextColor);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.titleTextSize);
            // No bottom padding here, because the message's top padding already spaces the title
            // from it.
            titleView.setPadding(padding, padding, padding, 0);
            card.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(config.messageTextColor);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.messageTextSize);
        messageView.setPadding(padding, padding, padding, padding);
        card.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(config.dividerColor);
        // The rule is 1 px high at every density.
        card.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        // An empty buttons array leaves an empty row under the rule, so the dialog has no button
        // to close it.
        for (int i = 0; i < buttons.length; i++) {
            // Dividers go only between buttons, so n buttons get n-1 dividers.
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(config.dividerColor);
                buttonRow.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            TextView button = new TextView(context);
            button.setText(buttons[i]);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(config.buttonTextColor);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.buttonTextSize);
            int vertical = (int) (12 * density);
            button.setPadding(0, vertical, 0, vertical);
            // Copied into a final local so that each anonymous listener keeps its own index.
            final int index = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read at click time, so a listener swapped in after show() still
                    // receives clicks.
                    clickListener.onButtonClick(MessageDialog.this, index);
                }
            });
            // Width 0 with weight 1 splits whatever the 1 px dividers leave equally among the
            // buttons.
            buttonRow.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        card.addView(buttonRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The screen width in px times the share: a 1080 px screen at 0.8 gives 864 px.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * config.widthScale);
        setContentView(card, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets only the rounded card show, and the window is
            // sized to the same width so it wraps the card.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
