/*
 * Binds a merge-style summary row whose views are inflated directly into a parent given by the
 * caller, which then serves as the binding's root. bind finds an icon, a label text, a shimmer
 * loading view and a value text below that root, in that order. It throws naming the first id that
 * is missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talribex.community.R;

public final class UserSummaryItemViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final TextView itemTextView;

  @NonNull
  public final ShimmerFrameLayout summaryItemLoadingView;

  @NonNull
  public final TextView valueTextView;

  private UserSummaryItemViewBinding(@NonNull View rootView, @NonNull ImageView iconImageView,
      @NonNull TextView itemTextView, @NonNull ShimmerFrameLayout summaryItemLoadingView,
      @NonNull TextView valueTextView) {
    this.rootView = rootView;
    this.iconImageView = iconImageView;
    this.itemTextView = itemTextView;
    this.summaryItemLoadingView = summaryItemLoadingView;
    this.valueTextView = valueTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates {@link View} into {@code parent}.
   * <p>
   * In the results, {@code parent} is contained.
   */
  @NonNull
  public static UserSummaryItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front, since the views must be inflated into it and the parent
    // itself is then bound.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument inflate attaches the inflated views to parent, so
    // bind finds them when it searches parent next.
    inflater.inflate(R.layout.user_summary_item_view, parent);
    return bind(parent);
  }

  /**
   * rootView may be the parent passed to inflate, so it can hold views other than this layout's.
   * Each lookup returns whichever match findChildViewById reaches first.
   */
  @NonNull
  public static UserSummaryItemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon_image_view;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.item_text_view;
      TextView itemTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemTextView == null) {
        break missingId;
      }

      id = R.id.summary_item_loading_view;
      ShimmerFrameLayout summaryItemLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (summaryItemLoadingView == null) {
        break missingId;
      }

      id = R.id.value_text_view;
      TextView valueTextView = ViewBindings.findChildViewById(rootView, id);
      if (valueTextView == null) {
        break missingId;
      }

      // No cast is applied to rootView, which matches its plain View field type.
      return new UserSummaryItemViewBinding(rootView, iconImageView, itemTextView,
          summaryItemLoadingView, valueTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
