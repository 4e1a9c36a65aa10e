/*
 * Binds the community action button's icon and label inside a parent the caller supplies. Unlike
 * the other bindings here, inflate puts the layout's views straight into that parent and then
 * binds on the parent, so the binding's root is the caller's ViewGroup itself.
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

import com.talribex.community.R;

public final class CommunityActionButtonBinding implements ViewBinding {
  @NonNull
  private final View root;

  @NonNull
  public final ImageView actionButtonIconImageView;

  @NonNull
  public final TextView actionButtonTextView;

  private CommunityActionButtonBinding(@NonNull View root, @NonNull ImageView actionButtonIconImageView,
      @NonNull TextView actionButtonTextView) {
    this.root = root;
    this.actionButtonIconImageView = actionButtonIconImageView;
    this.actionButtonTextView = actionButtonTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static CommunityActionButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action_button_icon_image_view;
      ImageView actionButtonIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonIconImageView == null) {
        break missingId;
      }

      id = R.id.action_button_text_view;
      TextView actionButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonTextView == null) {
        break missingId;
      }

      return new CommunityActionButtonBinding(rootView, actionButtonIconImageView,
          actionButtonTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CommunityActionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, which is why bind is then
    // given parent rather than the value inflate returns.
    inflater.inflate(R.layout.community_action_button, parent);
    return bind(parent);
  }
}
