/*
 * Binds the empty_subdomo_rules layout, exposing its LinearLayout container and its create_button
 * TextView as typed fields beside the ConstraintLayout root. Each inflate path ends in bind. bind
 * requires both children and throws an exception naming whichever one it finds missing first.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talribex.community.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EmptySubdomoRulesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout containerView;

  @NonNull
  public final TextView createButton;

  private EmptySubdomoRulesBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout containerView, @NonNull TextView createButton) {
    this.rootView = rootView;
    this.containerView = containerView;
    this.createButton = createButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptySubdomoRulesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptySubdomoRulesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as this layout's root, which bind
    // needs for its ConstraintLayout cast.
    View root = inflater.inflate(R.layout.empty_subdomo_rules, parent, false);
    // Attaching after inflation requires parent to be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptySubdomoRulesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    missingId: {
      id = R.id.container_view;
      @Nullable
      LinearLayout containerView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
        break missingId;
      }

      // create_button is checked only after container_view is found, so a layout missing both
      // reports container_view.
      id = R.id.create_button;
      @Nullable
      TextView createButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      // Both children are non-null here, which matches the field annotations.
      return new EmptySubdomoRulesBinding((ConstraintLayout) rootView, containerView, createButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
