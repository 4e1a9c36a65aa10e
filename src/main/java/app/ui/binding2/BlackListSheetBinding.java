/*
 * Binds the black_list_sheet layout: a LinearLayout root holding four TextViews, block_user,
 * block_subdomo, block_both and cancel, all required. inflate builds the view tree and hands its
 * root to bind, which looks up each child and throws if one is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talribex.community.R;

public final class BlackListSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView blockUser;

  @NonNull
  public final TextView blockSubdomo;

  @NonNull
  public final TextView blockBoth;

  @NonNull
  public final TextView cancel;

  private BlackListSheetBinding(@NonNull LinearLayout rootView, @NonNull TextView blockUser, @NonNull TextView blockSubdomo, @NonNull TextView blockBoth, @NonNull TextView cancel) {
    this.rootView = rootView;
    this.blockUser = blockUser;
    this.blockSubdomo = blockSubdomo;
    this.blockBoth = blockBoth;
    this.cancel = cancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlackListSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlackListSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies LayoutParams here; the view is added afterwards, and attachToParent
    // true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.black_list_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlackListSheetBinding bind(@NonNull View rootView) {
    // id keeps the ID being looked up, so after a break the message names the first missing view;
    // if block_user and cancel are both absent, only block_user is reported.
    int id;
    missingId: {
      id = R.id.block_user;
      TextView blockUser = ViewBindings.findChildViewById(rootView, id);
      if (blockUser == null) {
        break missingId;
      }

      id = R.id.block_subdomo;
      TextView blockSubdomo = ViewBindings.findChildViewById(rootView, id);
      if (blockSubdomo == null) {
        break missingId;
      }

      id = R.id.block_both;
      TextView blockBoth = ViewBindings.findChildViewById(rootView, id);
      if (blockBoth == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      // Reached only when all four lookups returned a view; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new BlackListSheetBinding((LinearLayout) rootView, blockUser, blockSubdomo, blockBoth, cancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
