/*
 * Binds the community_about_header_view_holder layout, whose root is a single TextView that is
 * also exposed as textView, so both fields hold the same object. bind makes no id lookups, so it
 * never reports a missing child.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talribex.community.R;

public final class CommunityAboutHeaderViewHolderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textView;

  private CommunityAboutHeaderViewHolderBinding(@NonNull TextView rootView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityAboutHeaderViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityAboutHeaderViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, so parent only supplies layout params; with attachToParent
    // true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.community_about_header_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return CommunityAboutHeaderViewHolderBinding.bind(root);
  }

  @NonNull
  public static CommunityAboutHeaderViewHolderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The root itself is the text view; a layout whose root is not a TextView fails here with
    // ClassCastException.
    TextView textView = (TextView) rootView;

    return new CommunityAboutHeaderViewHolderBinding((TextView) rootView, textView);
  }
}
