/*
 * Binds user_list_activity, a RelativeLayout root holding a toolbar and title plus two parallel
 * sections, moderators and members. Each section has a label, a count text, a label container and
 * a RecyclerView. inflate creates the tree and bind resolves the ten children once in constructor
 * order, so both lists and counts are filled through final fields. A missing id stops the lookups
 * at that point and throws a NullPointerException naming it, so a partly filled binding is never
 * returned.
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
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.talribex.community.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UserListBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout to match the layout's top view, and getRoot returns it with that type.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView memberCountText;

  @NonNull
  public final RecyclerView memberRecyclerView;

  @NonNull
  public final TextView memberText;

  @NonNull
  public final LinearLayout memberTextContainer;

  @NonNull
  public final TextView moderatorCountText;

  @NonNull
  public final RecyclerView moderatorRecyclerView;

  @NonNull
  public final TextView moderatorText;

  @NonNull
  public final LinearLayout moderatorTextContainer;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  private UserListBinding(@NonNull RelativeLayout root, @NonNull TextView memberCountText,
      @NonNull RecyclerView memberRecyclerView, @NonNull TextView memberText,
      @NonNull LinearLayout memberTextContainer, @NonNull TextView moderatorCountText,
      @NonNull RecyclerView moderatorRecyclerView, @NonNull TextView moderatorText,
      @NonNull LinearLayout moderatorTextContainer, @NonNull TextView titleTextView,
      @NonNull Toolbar toolbar) {
    this.root = root;
    this.memberCountText = memberCountText;
    this.memberRecyclerView = memberRecyclerView;
    this.memberText = memberText;
    this.memberTextContainer = memberTextContainer;
    this.moderatorCountText = moderatorCountText;
    this.moderatorRecyclerView = moderatorRecyclerView;
    this.moderatorText = moderatorText;
    this.moderatorTextContainer = moderatorTextContainer;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static UserListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the layout's root, which bind casts to
    // RelativeLayout. When attachToParent is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.user_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.member_count_text;
      TextView memberCountText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (memberCountText == null) {
        break missingId;
      }

      // The member section is resolved before the moderator section, so if any member view is
      // missing, none of the moderator lookups run.
      id = R.id.member_recycler_view;
      RecyclerView memberRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (memberRecyclerView == null) {
        break missingId;
      }

      id = R.id.member_text;
      TextView memberText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (memberText == null) {
        break missingId;
      }

      id = R.id.member_text_container;
      LinearLayout memberTextContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (memberTextContainer == null) {
        break missingId;
      }

      id = R.id.moderator_count_text;
      TextView moderatorCountText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (moderatorCountText == null) {
        break missingId;
      }

      id = R.id.moderator_recycler_view;
      RecyclerView moderatorRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (moderatorRecyclerView == null) {
        break missingId;
      }

      id = R.id.moderator_text;
      TextView moderatorText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (moderatorText == null) {
        break missingId;
      }

      id = R.id.moderator_text_container;
      LinearLayout moderatorTextContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (moderatorTextContainer == null) {
        break missingId;
      }

      // title_text_view is also an id in other layouts of this package. The lookup only searches
      // below this rootView, so the same id elsewhere does not interfere.
      id = R.id.title_text_view;
      TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The cast throws ClassCastException if the top
      // view is not a RelativeLayout.
      return new UserListBinding((RelativeLayout) rootView, memberCountText, memberRecyclerView,
          memberText, memberTextContainer, moderatorCountText, moderatorRecyclerView, moderatorText,
          moderatorTextContainer, titleTextView, toolbar);
    }
    // id names the first absent view in lookup order, e.g. member_text_container if the first
    // three member views were found. getResourceName turns it into the readable resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
