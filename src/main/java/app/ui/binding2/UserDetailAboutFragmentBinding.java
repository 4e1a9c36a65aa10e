/*
 * Binds the user detail about layout, whose root is a LinearLayout, to eight child views. These
 * are the comment and create-post count and label texts, a guideline, the total_mo container with
 * its text, and what_is_mo_button. inflate builds user_detail_about_fragment, bind finds each
 * child in order, and the constructor stores them. The first absent id ends binding with an
 * exception.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class UserDetailAboutFragmentBinding implements ViewBinding {
  /**
   * Unlike the other references this is the root itself, not a looked-up child; bind casts it to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView commentMoCountText;

  @NonNull
  public final TextView commentMoText;

  @NonNull
  public final TextView createPostMoCountText;

  @NonNull
  public final TextView createPostMoText;

  /**
   * The guideline lookup is required too: without a view with id guideline, bind throws even if
   * every text view exists.
   */
  @NonNull
  public final Guideline guideline;

  /**
   * totalMo is the RelativeLayout container, while totalMoText is a separate TextView found by its
   * own id, total_mo_text.
   */
  @NonNull
  public final RelativeLayout totalMo;

  @NonNull
  public final TextView totalMoText;

  /**
   * Declared as TextView, so the view under what_is_mo_button must be a TextView or a subclass for
   * the lookup's assignment to succeed.
   */
  @NonNull
  public final TextView whatIsMoButton;

  private UserDetailAboutFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView commentMoCountText, @NonNull TextView commentMoText,
      @NonNull TextView createPostMoCountText, @NonNull TextView createPostMoText,
      @NonNull Guideline guideline, @NonNull RelativeLayout totalMo,
      @NonNull TextView totalMoText, @NonNull TextView whatIsMoButton) {
    this.rootView = rootView;
    this.commentMoCountText = commentMoCountText;
    this.commentMoText = commentMoText;
    this.createPostMoCountText = createPostMoCountText;
    this.createPostMoText = createPostMoText;
    this.guideline = guideline;
    this.totalMo = totalMo;
    this.totalMoText = totalMoText;
    this.whatIsMoButton = whatIsMoButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserDetailAboutFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserDetailAboutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached during inflation, so the returned view is the layout root that bind expects;
    // parent is still passed so layout params can be built from it.
    View root = inflater.inflate(R.layout.user_detail_about_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserDetailAboutFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run in this order; if guideline and total_mo were both missing, the break at
    // guideline leaves id at R.id.guideline, so the message names guideline and total_mo is never
    // searched.
    missingId: {
      id = R.id.comment_mo_count_text;
      TextView commentMoCountText = ViewBindings.findChildViewById(rootView, id);
      if (commentMoCountText == null) {
        break missingId;
      }

      id = R.id.comment_mo_text;
      TextView commentMoText = ViewBindings.findChildViewById(rootView, id);
      if (commentMoText == null) {
        break missingId;
      }

      id = R.id.create_post_mo_count_text;
      TextView createPostMoCountText = ViewBindings.findChildViewById(rootView, id);
      if (createPostMoCountText == null) {
        break missingId;
      }

      id = R.id.create_post_mo_text;
      TextView createPostMoText = ViewBindings.findChildViewById(rootView, id);
      if (createPostMoText == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.total_mo;
      RelativeLayout totalMo = ViewBindings.findChildViewById(rootView, id);
      if (totalMo == null) {
        break missingId;
      }

      id = R.id.total_mo_text;
      TextView totalMoText = ViewBindings.findChildViewById(rootView, id);
      if (totalMoText == null) {
        break missingId;
      }

      id = R.id.what_is_mo_button;
      TextView whatIsMoButton = ViewBindings.findChildViewById(rootView, id);
      if (whatIsMoButton == null) {
        break missingId;
      }

      // Needs a LinearLayout root; a different root type throws ClassCastException even after all
      // eight children were found.
      return new UserDetailAboutFragmentBinding((LinearLayout) rootView, commentMoCountText,
          commentMoText, createPostMoCountText, createPostMoText, guideline, totalMo, totalMoText,
          whatIsMoButton);
    }
    // The NullPointerException carries the resource name of the failed id, so the missing child
    // can be read from the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
