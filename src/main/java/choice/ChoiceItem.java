package choice;

/**
 * 选择对话框的一项：the text shown and the type handed back when it is chosen.
 */
public class ChoiceItem {

    public String title;
    public String type;

    public ChoiceItem(String title, String type) {
        this.title = title;
        this.type = type;
    }
}
