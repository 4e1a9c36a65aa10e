/*
 * Binds the three views of a vote control that is inflated straight into a caller-supplied parent,
 * which then serves as the binding's root. bind finds the two vote buttons and the vote text by id
 * and throws, naming the first id missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talribex.community.R;

public final class VoteControlBinding implements ViewBinding {
  /**
   * Plain View because it is whatever view bind received; after inflate it is the parent itself.
   */
  @NonNull
  private final View root;

  @NonNull
  public final ImageView downvoteButton;

  @NonNull
  public final ImageView upvoteButton;

  @NonNull
  public final TextView voteTextView;

  private VoteControlBinding(@NonNull View root, @NonNull ImageView downvoteButton,
      @NonNull ImageView upvoteButton, @NonNull TextView voteTextView) {
    this.root = root;
    this.downvoteButton = downvoteButton;
    this.upvoteButton = upvoteButton;
    this.voteTextView = voteTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static VoteControlBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so no separate addView step
    // is needed.
    inflater.inflate(R.layout.vote_control, parent);
    // Lookups search all of parent's children, including any it held before this call; the first
    // match in child order is taken.
    return bind(parent);
  }

  @NonNull
  public static VoteControlBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.downvote_button;
      ImageView downvoteButton = ViewBindings.findChildViewById(rootView, id);
      if (downvoteButton == null) {
        break missingId;
      }

      id = R.id.upvote_button;
      ImageView upvoteButton = ViewBindings.findChildViewById(rootView, id);
      if (upvoteButton == null) {
        break missingId;
      }

      id = R.id.vote_text_view;
      TextView voteTextView = ViewBindings.findChildViewById(rootView, id);
      if (voteTextView == null) {
        break missingId;
      }

      return new VoteControlBinding(rootView, downvoteButton, upvoteButton, voteTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
