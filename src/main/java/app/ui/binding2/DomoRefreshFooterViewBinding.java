/*
 * Attaches the refresh footer layout directly into a caller-supplied container and binds its
 * no-more-data label, that label's container and a loading view. inflate requires the parent,
 * inflates into it and binds the parent as root. bind either returns all three references or
 * throws a NullPointerException naming the first one it could not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.custom.DomoLoadingView;

public final class DomoRefreshFooterViewBinding implements ViewBinding {
  /**
   * This is the parent given to inflate, not a view made from the layout, so getRoot hands back
   * the caller's own container.
   */
  @androidx.annotation.NonNull
  private final View rootView;

  @androidx.annotation.NonNull
  public final TextView noMoreDataTextView;

  @androidx.annotation.NonNull
  public final ConstraintLayout noMoreDataView;

  @androidx.annotation.NonNull
  public final DomoLoadingView refreshLoadingView;

  private DomoRefreshFooterViewBinding(@androidx.annotation.NonNull View rootView,
      @androidx.annotation.NonNull TextView noMoreDataTextView,
      @androidx.annotation.NonNull ConstraintLayout noMoreDataView,
      @androidx.annotation.NonNull DomoLoadingView refreshLoadingView) {
    this.rootView = rootView;
    this.noMoreDataTextView = noMoreDataTextView;
    this.noMoreDataView = noMoreDataView;
    this.refreshLoadingView = refreshLoadingView;
  }

  @Override
  @androidx.annotation.NonNull
  public View getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static DomoRefreshFooterViewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.NonNull ViewGroup parent) {
    // The layout has to be attached somewhere to be found, so a missing parent is rejected with
    // the message "parent" before inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this inflate overload attaches the layout's views as children of
    // parent. bind therefore searches parent, not the returned view.
    inflater.inflate(R.layout.domo_refresh_footer_view, parent);
    return bind(parent);
  }

  @androidx.annotation.NonNull
  public static DomoRefreshFooterViewBinding bind(@androidx.annotation.NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the exception.
    int id;
    // The lookups run in a fixed order: text view, its container, then loading view. A null result
    // breaks to the exception code, leaving id set to the failed lookup.
    missingId: {
      id = R.id.no_more_data_text_view;
      TextView noMoreDataTextView = ViewBindings.findChildViewById(rootView, id);
      if (noMoreDataTextView == null) {
        break missingId;
      }

      id = R.id.no_more_data_view;
      ConstraintLayout noMoreDataView = ViewBindings.findChildViewById(rootView, id);
      if (noMoreDataView == null) {
        break missingId;
      }

      id = R.id.refresh_loading_view;
      DomoLoadingView refreshLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (refreshLoadingView == null) {
        break missingId;
      }

      return new DomoRefreshFooterViewBinding(rootView, noMoreDataTextView, noMoreDataView,
          refreshLoadingView);
    }
    // For example, a missing loading view leaves id as R.id.refresh_loading_view, and the message
    // ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
