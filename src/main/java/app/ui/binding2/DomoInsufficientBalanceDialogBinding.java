/*
 * Binds the insufficient balance dialog layout. Under a LinearLayout root it holds a collapse
 * arrow, a separator, title and subtitle texts, recharge and VIP text buttons, and a view-video
 * row typed as a LinearLayout together with two texts. inflate builds the tree and hands it to
 * bind. bind resolves nine children by ID in a fixed order and passes them to the private
 * constructor, the only place the final fields are set. A tree missing any of the nine gets no
 * binding, only a NullPointerException naming the first absent ID.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class DomoInsufficientBalanceDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView collapsedArrowButton;

  @NonNull
  public final View horizontalSeparator;

  @NonNull
  public final TextView rechargeButton;

  /**
   * subtitleText and titleText are bound to R.id.subtitle and R.id.title, not to IDs that match
   * the field names. Renaming those IDs in the layout requires the same change in bind.
   */
  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  /**
   * viewVideoButton is typed as LinearLayout, not as a button class. The view carrying
   * R.id.view_video_button must be a LinearLayout or a subclass, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout viewVideoButton;

  @NonNull
  public final TextView viewVideoSubtitleText;

  @NonNull
  public final TextView viewVideoTextView;

  @NonNull
  public final TextView vipButton;

  private DomoInsufficientBalanceDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView collapsedArrowButton, @NonNull View horizontalSeparator,
      @NonNull TextView rechargeButton, @NonNull TextView subtitleText, @NonNull TextView titleText,
      @NonNull LinearLayout viewVideoButton, @NonNull TextView viewVideoSubtitleText,
      @NonNull TextView viewVideoTextView, @NonNull TextView vipButton) {
    this.rootView = rootView;
    this.collapsedArrowButton = collapsedArrowButton;
    this.horizontalSeparator = horizontalSeparator;
    this.rechargeButton = rechargeButton;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.viewVideoButton = viewVideoButton;
    this.viewVideoSubtitleText = viewVideoSubtitleText;
    this.viewVideoTextView = viewVideoTextView;
    this.vipButton = vipButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DomoInsufficientBalanceDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DomoInsufficientBalanceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching yields layout params for the parent type. When
    // attachToParent is true the root is added by hand, and a null parent then fails on addView.
    View root = inflater.inflate(R.layout.domo_insufficient_balance_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DomoInsufficientBalanceDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of these lookups decides which ID the exception reports. If the recharge and VIP
      // buttons were both missing, id would hold R.id.recharge_button at the break, and the VIP
      // button would never be searched.
      id = R.id.collapsed_arrow_button;
      ImageView collapsedArrowButton = ViewBindings.findChildViewById(rootView, id);
      if (collapsedArrowButton == null) {
        break missingId;
      }

      id = R.id.horizontal_separator;
      View horizontalSeparator = ViewBindings.findChildViewById(rootView, id);
      if (horizontalSeparator == null) {
        break missingId;
      }

      id = R.id.recharge_button;
      TextView rechargeButton = ViewBindings.findChildViewById(rootView, id);
      if (rechargeButton == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The title is searched after the subtitle, so a layout lacking both reports R.id.subtitle.
      id = R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view_video_button;
      LinearLayout viewVideoButton = ViewBindings.findChildViewById(rootView, id);
      if (viewVideoButton == null) {
        break missingId;
      }

      id = R.id.view_video_subtitle_text;
      TextView viewVideoSubtitleText = ViewBindings.findChildViewById(rootView, id);
      if (viewVideoSubtitleText == null) {
        break missingId;
      }

      id = R.id.view_video_text_view;
      TextView viewVideoTextView = ViewBindings.findChildViewById(rootView, id);
      if (viewVideoTextView == null) {
        break missingId;
      }

      id = R.id.vip_button;
      TextView vipButton = ViewBindings.findChildViewById(rootView, id);
      if (vipButton == null) {
        break missingId;
      }

      // rootView must be a LinearLayout for this cast; another root type throws
      // ClassCastException, not the missing-view exception.
      return new DomoInsufficientBalanceDialogBinding((LinearLayout) rootView, collapsedArrowButton,
          horizontalSeparator, rechargeButton, subtitleText, titleText, viewVideoButton,
          viewVideoSubtitleText, viewVideoTextView, vipButton);
    }
    // The numeric ID becomes a resource name of the form package:type/entry for the message. An ID
    // the resources do not know makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
