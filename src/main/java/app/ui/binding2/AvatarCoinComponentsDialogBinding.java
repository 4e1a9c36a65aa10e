/*
 * Wraps the inflated avatar coin components dialog layout and keeps direct references to its two
 * required child views, so callers skip repeated lookups. Callers get an instance in one of two
 * ways: inflate builds the view tree and hands it to bind, or they call bind on a tree that is
 * already inflated. bind looks up each child and the private constructor stores the results in
 * final fields.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.avatar.AvatarCoinComponentsView;

public final class AvatarCoinComponentsDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarCoinComponentsView avatarCoinComponentsView;

  @NonNull
  public final ImageView collapsedArrowButton;

  private AvatarCoinComponentsDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarCoinComponentsView avatarCoinComponentsView,
      @NonNull ImageView collapsedArrowButton) {
    this.rootView = rootView;
    this.avatarCoinComponentsView = avatarCoinComponentsView;
    this.collapsedArrowButton = collapsedArrowButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarCoinComponentsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarCoinComponentsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while the attach flag is false lets the inflater give the root layout params
    // suited to the parent without adding it. Attaching happens by hand on the next line, so a
    // true attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.avatar_coin_components_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarCoinComponentsDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id before searching. When a view is absent, the labeled break
    // leaves id holding the first missing ID, and the message below reports it.
    missingId: {
      id = R.id.avatar_coin_components_view;
      AvatarCoinComponentsView avatarCoinComponentsView = ViewBindings.findChildViewById(rootView, id);
      if (avatarCoinComponentsView == null) {
        break missingId;
      }

      id = R.id.collapsed_arrow_button;
      ImageView collapsedArrowButton = ViewBindings.findChildViewById(rootView, id);
      if (collapsedArrowButton == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new AvatarCoinComponentsDialogBinding((ConstraintLayout) rootView, avatarCoinComponentsView, collapsedArrowButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
