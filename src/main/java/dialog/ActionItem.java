/*
 * Holds one action entry: an icon resource id, a value and an optional click listener, all read
 * through getters. Both text-only constructors set the icon id to 0 and take a CharSequence as the
 * value.
 */
package dialog;

import android.view.View;

public class ActionItem {

  private View.OnClickListener clickListener;
  private Object value;
  private int iconId;

  public int getIconId() {
    return iconId;
  }

  public ActionItem(int iconId, Object value, View.OnClickListener clickListener) {
    this.iconId = iconId;
    this.value = value;
    this.clickListener = clickListener;
  }

  public ActionItem(CharSequence value) {
    iconId = 0;
    this.value = value;
    this.clickListener = null;
  }

  public ActionItem(CharSequence value, View.OnClickListener clickListener) {
    iconId = 0;
    this.value = value;
    this.clickListener = clickListener;
  }

  public Object getValue() {
    return value;
  }

  public View.OnClickListener getClickListener() {
    return clickListener;
  }

}
