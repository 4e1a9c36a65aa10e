/*
 * Binds the pop_menu_item layout to typed fields: a LinearLayout row with a left image, a text, a
 * right image and a divider. The inflate overloads inflate the row, add it to the parent only when
 * asked, and pass it to bind. bind resolves the four child views by id and throws on the first one
 * it cannot find.
 */
package com.talribex.popmenu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talribex.popmenu.R;

public final class PopMenuItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView leftImageView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final ImageView rightImageView;

  @NonNull
  public final View dividerView;

  private PopMenuItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView leftImageView, @NonNull TextView textView, @NonNull ImageView rightImageView, @NonNull View dividerView) {
    this.rootView = rootView;
    this.leftImageView = leftImageView;
    this.textView = textView;
    this.rightImageView = rightImageView;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopMenuItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating without attaching keeps the row root as the returned view for bind; the optional
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.pop_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopMenuItemBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order and id is reassigned before each one. A break therefore
    // leaves id naming the first missing view, and the later views are never looked up.
    missingId: {
      id = R.id.left_image_view;
      ImageView leftImageView = ViewBindings.findChildViewById(rootView, id);
      if (leftImageView == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.right_image_view;
      ImageView rightImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightImageView == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new PopMenuItemBinding((LinearLayout) rootView, leftImageView, textView, rightImageView, dividerView);
    }
    // getResourceName turns the numeric id into its full resource name, so the exception text
    // names the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
