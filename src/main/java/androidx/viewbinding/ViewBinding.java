package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Holds references to the views of an inflated layout.
 */
public interface ViewBinding {
  /**
   * Returns the root view of the layout.
   */
  @NonNull
  View getRoot();
}
