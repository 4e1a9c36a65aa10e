package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

/** A collection of {@link ViewBinding} utility methods. */

public class ViewBindings {
  private ViewBindings() {}

  /** Finds a view with the given identifier among the children of the given view. */
  @SuppressWarnings("unchecked")
  @Nullable
  public static <T extends View> T findChildViewById(View rootView, @IdRes int id) {
    // Only a ViewGroup has children to search; any other root yields null.
    if (!(rootView instanceof ViewGroup)) return null;

    ViewGroup vg = (ViewGroup) rootView;
    int count = vg.getChildCount();
    for (int i = 0; i < count; i++) {
      View child = vg.getChildAt(i);
      // Searches each child's subtree in child order, so the root itself never matches and the
      // first matching child wins.
      View view = child.findViewById(id);
      if (view != null) return (T) view;
    }
    return null;
  }
}
