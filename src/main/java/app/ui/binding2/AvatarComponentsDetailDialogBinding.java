/*
 * Wraps the avatar components detail dialog layout. inflate builds the view tree and bind resolves
 * its five required children by id, in a fixed order, into public final fields held alongside the
 * ConstraintLayout root. Both inflate overloads end in bind, so every binding instance has all
 * fields non-null. Any missing child aborts construction with a NullPointerException naming that
 * child's resource.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.avatar.AvatarComponentsLockStateView;

public final class AvatarComponentsDetailDialogBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarComponentsLockStateView avatarLockStateView;

  @NonNull
  public final ImageView collapsedArrowButton;

  @NonNull
  public final LinearLayout subtitleTextContainerView;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  private AvatarComponentsDetailDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarComponentsLockStateView avatarLockStateView,
      @NonNull ImageView collapsedArrowButton,
      @NonNull LinearLayout subtitleTextContainerView, @NonNull TextView subtitleTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.avatarLockStateView = avatarLockStateView;
    this.collapsedArrowButton = collapsedArrowButton;
    this.subtitleTextContainerView = subtitleTextContainerView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarComponentsDetailDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment, so the root gets no layout params
    // from a container and the caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarComponentsDetailDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false lets parent supply layout parameters for the root
    // without adding it. attachToParent true therefore requires a non-null parent, or addView
    // below fails.
    View root = inflater.inflate(R.layout.avatar_components_detail_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarComponentsDetailDialogBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds the resource to report.
    int id;
    // Lookups run in declared order and stop at the first absent view, so if both the lock state
    // view and the title were missing, only avatar_components_lock_state_view would be reported.
    missingId: {
      id = R.id.avatar_components_lock_state_view;
      AvatarComponentsLockStateView avatarLockStateView = ViewBindings.findChildViewById(rootView, id);
      if (avatarLockStateView == null) {
        break missingId;
      }

      id = R.id.collapsed_arrow_button;
      ImageView collapsedArrowButton = ViewBindings.findChildViewById(rootView, id);
      if (collapsedArrowButton == null) {
        break missingId;
      }

      id = R.id.subtitle_text_container_view;
      LinearLayout subtitleTextContainerView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextContainerView == null) {
        break missingId;
      }

      id = R.id.subtitle_text_view;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast assumes the root view is a ConstraintLayout, and it runs only after all five
      // children are found.
      return new AvatarComponentsDetailDialogBinding((ConstraintLayout) rootView,
          avatarLockStateView, collapsedArrowButton, subtitleTextContainerView, subtitleTextView,
          titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
