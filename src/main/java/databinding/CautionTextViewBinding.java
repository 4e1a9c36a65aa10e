/*
 * Binds the caution_text_view layout, a TextView and a separator View under a ConstraintLayout
 * root, to typed fields. inflate builds it and bind resolves both children by id, throwing with
 * the missing id's name if either is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sh.tyy.dalvotia.usercenter.R;

public final class CautionTextViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contentTextView;

  /**
   * Kept as plain View, so bind applies no cast and any view type under separation_point_view is
   * accepted.
   */
  @NonNull
  public final View separationPointView;

  private CautionTextViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contentTextView, @NonNull View separationPointView) {
    this.rootView = rootView;
    this.contentTextView = contentTextView;
    this.separationPointView = separationPointView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CautionTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CautionTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root; parent, if given, only shapes layout
    // parameters, and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.caution_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CautionTextViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content_text_view;
      TextView contentTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contentTextView == null) {
        break missingId;
      }

      id = R.id.separation_point_view;
      // No cast here, unlike content_text_view above, so only absence can make this lookup fail.
      View separationPointView = ViewBindings.findChildViewById(rootView, id);
      if (separationPointView == null) {
        break missingId;
      }

      return new CautionTextViewBinding((ConstraintLayout) rootView, contentTextView,
          separationPointView);
    }
    // Reports content_text_view when both children are missing, since it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
