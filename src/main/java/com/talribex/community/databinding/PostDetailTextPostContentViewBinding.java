/*
 * Binds a layout whose root is a single TextView, so it has no child lookups. bind only checks for
 * null and casts, and getRoot returns that TextView.
 */
package com.talribex.community.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talribex.community.R;

public final class PostDetailTextPostContentViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private PostDetailTextPostContentViewBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PostDetailTextPostContentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostDetailTextPostContentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added to parent manually; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.post_detail_text_post_content_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostDetailTextPostContentViewBinding bind(@NonNull View rootView) {
    // Explicit null check gives a NullPointerException with the message "rootView" instead of a
    // failure later on.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // If the layout's root is not a TextView, this cast throws ClassCastException.
    return new PostDetailTextPostContentViewBinding((TextView) rootView);
  }
}
