package dialogclick;

import android.app.Dialog;

import dialogaction.DialogButtonAction;

/**
 * Runs the action set for the pressed button of a message dialog; a button without an action
 * closes the dialog.
 */
public class DialogClickListener {

    private DialogButtonAction[] actions;

    public void setActions(DialogButtonAction[] actions) {
        this.actions = actions;
    }

    public void onButtonClick(Dialog dialog, int index) {
        if (actions != null && index < actions.length && actions[index] != null) {
            actions[index].onClick();
        } else {
            dialog.dismiss();
        }
    }
}
