/*
 * Binds the eight views of the domo_ai_artwork_title_edit_text_view layout to typed fields: an
 * edit text, a tags view, a style image with its delete button, a style frame and three text
 * views. inflate puts the layout's views directly into the given container and binds that
 * container, so getRoot returns the caller's own ViewGroup. bind checks the ids one after another
 * and returns a binding only when all eight are present. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.createPost.aiArtwork.components.DomoAIArtworkTitleTagsView;

public final class DomoAiArtworkTitleEditTextViewBinding implements ViewBinding {
  /**
   * Is whatever view was handed to bind. It is typed only as View because the layout's views go
   * into a container that may be any ViewGroup class.
   */
  @androidx.annotation.NonNull  private final View rootView;

  @androidx.annotation.NonNull  public final ImageView deleteStyleButton;

  @androidx.annotation.NonNull  public final TextView drawWithFastPassTextView;

  @androidx.annotation.NonNull  public final EditText editText;

  @androidx.annotation.NonNull  public final TextView remainingCountTextView;

  @androidx.annotation.NonNull  public final TextView remainingFreeTimesTextView;

  @androidx.annotation.NonNull  public final ImageView styleImageView;

  @androidx.annotation.NonNull  public final FrameLayout styleView;

  /**
   * Must be a DomoAIArtworkTitleTagsView in the layout. The lookup in bind is an unchecked generic
   * cast, so another class under tags_view fails with a ClassCastException at the assignment.
   */
  @androidx.annotation.NonNull  public final DomoAIArtworkTitleTagsView tagsView;

  private DomoAiArtworkTitleEditTextViewBinding( @androidx.annotation.NonNull View rootView,
      @androidx.annotation.NonNull ImageView deleteStyleButton,
      @androidx.annotation.NonNull TextView drawWithFastPassTextView,
      @androidx.annotation.NonNull EditText editText,
      @androidx.annotation.NonNull TextView remainingCountTextView,
      @androidx.annotation.NonNull TextView remainingFreeTimesTextView,
      @androidx.annotation.NonNull ImageView styleImageView,
      @androidx.annotation.NonNull FrameLayout styleView,
      @androidx.annotation.NonNull DomoAIArtworkTitleTagsView tagsView) {
    this.rootView = rootView;
    this.deleteStyleButton = deleteStyleButton;
    this.drawWithFastPassTextView = drawWithFastPassTextView;
    this.editText = editText;
    this.remainingCountTextView = remainingCountTextView;
    this.remainingFreeTimesTextView = remainingFreeTimesTextView;
    this.styleImageView = styleImageView;
    this.styleView = styleView;
    this.tagsView = tagsView;
  }

  @Override
  @androidx.annotation.NonNull
  public View getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static DomoAiArtworkTitleEditTextViewBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.NonNull ViewGroup container) {
    if (container == null) {
      throw new NullPointerException("parent");
    }
    // Passing only container attaches the inflated children to it right away. The returned view is
    // discarded, since bind searches container directly.
    inflater.inflate(R.layout.domo_ai_artwork_title_edit_text_view, container);
    return bind(container);
  }

  @androidx.annotation.NonNull
  public static DomoAiArtworkTitleEditTextViewBinding bind(
      @androidx.annotation.NonNull View rootView) {
    // The id of the first missing view is kept for the error message.
    int id;
    // In this labeled block, each failed lookup leaves by break with id still set to that lookup's
    // resource id, so control lands on the error path below. Reaching the return means all eight
    // views were found.
    missingId: {
      id = R.id.delete_style_button;
      ImageView deleteStyleButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteStyleButton == null) {
        break missingId;
      }

      id = R.id.draw_with_fast_pass_text_view;
      TextView drawWithFastPassTextView = ViewBindings.findChildViewById(rootView, id);
      if (drawWithFastPassTextView == null) {
        break missingId;
      }

      id = R.id.edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.remaining_count_text_view;
      TextView remainingCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (remainingCountTextView == null) {
        break missingId;
      }

      id = R.id.remaining_free_times_text_view;
      TextView remainingFreeTimesTextView = ViewBindings.findChildViewById(rootView, id);
      if (remainingFreeTimesTextView == null) {
        break missingId;
      }

      id = R.id.style_image_view;
      ImageView styleImageView = ViewBindings.findChildViewById(rootView, id);
      if (styleImageView == null) {
        break missingId;
      }

      id = R.id.style_view;
      FrameLayout styleView = ViewBindings.findChildViewById(rootView, id);
      if (styleView == null) {
        break missingId;
      }

      id = R.id.tags_view;
      DomoAIArtworkTitleTagsView tagsView = ViewBindings.findChildViewById(rootView, id);
      if (tagsView == null) {
        break missingId;
      }

      return new DomoAiArtworkTitleEditTextViewBinding(rootView, deleteStyleButton,
          drawWithFastPassTextView, editText, remainingCountTextView, remainingFreeTimesTextView,
          styleImageView, styleView, tagsView);
    }
    // Turns the numeric id into its full resource name for the message. For example, a missing
    // edit_text view gives a message ending in a name of the form package:id/edit_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
