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

import app.viewbinding2.c_2;
import app.viewbinding2.d_2;

/**
 * Holds the views of the user_list_activity layout, looked up once in bind. Every field is final
 * and non-null, so a constructed instance always has all of them.
 */
public final class UserListBinding implements c_2 {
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

  /**
   * bind casts the root to RelativeLayout, so a layout with any other root type fails there.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so the layout_ attributes on the root element are ignored until the
   * caller adds the view to a container.
   */
  @NonNull
  public static UserListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, or parent.addView throws NullPointerException.
   */
  @NonNull
  public static UserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for parent's type. It also
    // returns the layout root itself, which bind needs; with true it would return parent.
    View root = inflater.inflate(R.layout.user_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of user_list_activity. Throws NullPointerException naming the first
   * missing view, or ClassCastException if the root or a child has another type.
   */
  @NonNull
  public static UserListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    // id keeps the last id tried, so after a break it names the view that failed. Checks run in
    // field order, so when several views are missing only the first is reported.
    missingId: {
      id = R.ViewIds.member_count_text;
      TextView memberCountText = (TextView) d_2.a(rootView, id);
      if (memberCountText == null) {
        break missingId;
      }

      id = R.ViewIds.member_recycler_view;
      RecyclerView memberRecyclerView = (RecyclerView) d_2.a(rootView, id);
      if (memberRecyclerView == null) {
        break missingId;
      }

      id = R.ViewIds.member_text;
      TextView memberText = (TextView) d_2.a(rootView, id);
      if (memberText == null) {
        break missingId;
      }

      id = R.ViewIds.member_text_container;
      LinearLayout memberTextContainer = (LinearLayout) d_2.a(rootView, id);
      if (memberTextContainer == null) {
        break missingId;
      }

      id = R.ViewIds.moderator_count_text;
      TextView moderatorCountText = (TextView) d_2.a(rootView, id);
      if (moderatorCountText == null) {
        break missingId;
      }

      id = R.ViewIds.moderator_recycler_view;
      RecyclerView moderatorRecyclerView = (RecyclerView) d_2.a(rootView, id);
      if (moderatorRecyclerView == null) {
        break missingId;
      }

      id = R.ViewIds.moderator_text;
      TextView moderatorText = (TextView) d_2.a(rootView, id);
      if (moderatorText == null) {
        break missingId;
      }

      id = R.ViewIds.moderator_text_container;
      LinearLayout moderatorTextContainer = (LinearLayout) d_2.a(rootView, id);
      if (moderatorTextContainer == null) {
        break missingId;
      }

      id = R.ViewIds.title_text_view;
      TextView titleTextView = (TextView) d_2.a(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.ViewIds.toolbar;
      Toolbar toolbar = (Toolbar) d_2.a(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new UserListBinding((RelativeLayout) rootView, memberCountText, memberRecyclerView,
          memberText, memberTextContainer, moderatorCountText, moderatorRecyclerView, moderatorText,
          moderatorTextContainer, titleTextView, toolbar);
    }
    // getResourceName gives the "package:type/entry" form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
