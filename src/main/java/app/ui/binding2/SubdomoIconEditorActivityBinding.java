/*
 * Binds an editor screen layout under a ConstraintLayout root: a toolbar, a complete button, an
 * icon preview, a material download button, and title and subtitle texts. inflate produces the
 * tree, and bind looks up all six children by id. It builds the holder only when every one is
 * present; otherwise it throws with the name of the first absent id.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.custom.AlphaTextView;

public final class SubdomoIconEditorActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final Toolbar actionBar;

  @NonNull
  public final AlphaTextView completeButton;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final LinearLayout iconMaterialDownloadButton;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  private SubdomoIconEditorActivityBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull Toolbar actionBar, @NonNull AlphaTextView completeButton,
      @NonNull ImageView iconImageView, @NonNull LinearLayout iconMaterialDownloadButton,
      @NonNull TextView subtitleTextView, @NonNull TextView titleTextView) {
    this.rootLayout = rootLayout;
    this.actionBar = actionBar;
    this.completeButton = completeButton;
    this.iconImageView = iconImageView;
    this.iconMaterialDownloadButton = iconMaterialDownloadButton;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static SubdomoIconEditorActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubdomoIconEditorActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so the parent only supplies layout params. It is added
    // afterwards when attachToParent is true, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.subdomo_icon_editor_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubdomoIconEditorActivityBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the one exit for all six lookups: any null result breaks out, and the
    // shared id variable records which lookup failed.
    missingId: {
      id = R.id.action_bar;
      Toolbar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.complete_button;
      AlphaTextView completeButton = ViewBindings.findChildViewById(rootView, id);
      if (completeButton == null) {
        break missingId;
      }

      id = R.id.icon_image_view;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.icon_material_download_button;
      // The download button is bound as a LinearLayout, so the layout must declare this id on a
      // LinearLayout or a subclass. Any other view type makes the generic lookup fail with
      // ClassCastException at this assignment.
      LinearLayout iconMaterialDownloadButton = ViewBindings.findChildViewById(rootView, id);
      if (iconMaterialDownloadButton == null) {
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

      return new SubdomoIconEditorActivityBinding((ConstraintLayout) rootView, actionBar,
          completeButton, iconImageView, iconMaterialDownloadButton, subtitleTextView,
          titleTextView);
    }
    // This is reached only when a lookup above returned null. For example, if title_text_view is
    // absent, id holds R.id.title_text_view and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
