// Stand-in for androidx.viewbinding:viewbinding (not served here): ViewBindings, the lookup that
// hand-written view binding classes use to find a child view of the root by its id.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

public final class ViewBindings {
  private ViewBindings() {}

  /** The first view with [id] under one of rootView's children; null when none holds it. */
  @SuppressWarnings("unchecked")
  public static <T extends View> T findChildViewById(View rootView, int id) {
    if (!(rootView instanceof ViewGroup)) return null;
    ViewGroup group = (ViewGroup) rootView;
    for (int i = 0; i < group.getChildCount(); i++) {
      View view = group.getChildAt(i).findViewById(id);
      if (view != null) return (T) view;
    }
    return null;
  }
}
