/*
 * Binds a layout whose views are inflated straight into a parent supplied by the caller. The
 * parent itself becomes the binding's root, and the single DomoLoadingView is looked up beneath
 * it.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talribex.community.R;
import com.talribex.community.custom.DomoLoadingView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DomoRefreshHeaderViewBinding implements ViewBinding {
  /**
   * This field is typed as a plain View because it holds the caller's parent rather than a root
   * declared in this layout, and no cast is applied to it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final DomoLoadingView refreshHeaderLoadingView;

  private DomoRefreshHeaderViewBinding(@NonNull View rootView,
      @NonNull DomoLoadingView refreshHeaderLoadingView) {
    this.rootView = rootView;
    this.refreshHeaderLoadingView = refreshHeaderLoadingView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DomoRefreshHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation does not stop a null at run time. This check throws before any
    // inflation, with a message naming the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because parent is non-null, this two-argument inflate attaches the new views to it, and its
    // return value is not used. bind is therefore handed the parent and searches everything under
    // it.
    inflater.inflate(R.layout.domo_refresh_header_view, parent);
    return bind(parent);
  }

  @NonNull
  public static DomoRefreshHeaderViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    missingId: {
      id = R.id.refresh_header_loading_view;
      @Nullable
      DomoLoadingView refreshHeaderLoadingView = (DomoLoadingView) ViewBindings.findChildViewById(rootView, id);
      if (refreshHeaderLoadingView == null) {
        break missingId;
      }

      return new DomoRefreshHeaderViewBinding(rootView, refreshHeaderLoadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
