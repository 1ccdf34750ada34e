package dialogaction;

/**
 * What one button of a message dialog does.
 */
public interface DialogButtonAction {
    void onClick();
}
