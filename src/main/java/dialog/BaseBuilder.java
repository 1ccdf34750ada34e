/*
 * Abstract base for builders that read the package name, resources and views from a host that is
 * either a FragmentActivity or a Fragment. For a Fragment host, the lookups go through its
 * activity or its view. Subclasses implement the title, item and create steps, each returning the
 * builder so calls chain, and an int flags value is stored for them.
 */
package dialog;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

public abstract class BaseBuilder {
  protected Object host;
  private int flags;

  public BaseBuilder(Object host) {
    this.host = host;
  }

  /**
   * Returns null when the host is neither type. A Fragment host must be attached, because its
   * activity supplies the name.
   */
  protected String getPackageName2() {
    String package_name = null;
    if (host instanceof FragmentActivity) {
      package_name = ((FragmentActivity) host).getPackageName();
    } else if (host instanceof Fragment) {
      package_name = ((Fragment) host).getActivity().getPackageName();
    }
    return package_name;
  }

  protected Resources getResources2() {
    Resources resources = null;
    if (host instanceof FragmentActivity) {
      resources = ((FragmentActivity) host).getResources();
    } else if (host instanceof Fragment) {
      resources = ((Fragment) host).getActivity().getResources();
    }
    return resources;
  }

  protected View findViewById2(int view_id) {
    View v = null;
    if (host instanceof FragmentActivity) {
      v = ((FragmentActivity) host).findViewById(view_id);
    } else if (host instanceof Fragment) {
      // A fragment's view is null before it is created or after it is destroyed, so the lookup
      // then returns null.
      View view = ((Fragment) host).getView();
      if (view != null) {
        v = view.findViewById(view_id);
      }
    }
    return v;
  }

  public abstract BaseBuilder create();

  public abstract BaseBuilder addItem(ActionItem item, int index);

  public abstract BaseBuilder setTitle(String title);

  public abstract BaseBuilder addItem(String select_image, ActionItem action);

  public int getFlags() {
    return flags;
  }

  public BaseBuilder setFlags(int flags) {
    this.flags = flags;
    return this;
  }
}
