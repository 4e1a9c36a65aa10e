/*
 * Binds coin_component_item: a ConstraintLayout root with a DomoAvatarView, name and price
 * TextViews and a select icon ImageView, all required. Both inflate overloads end in bind, which
 * finds each child under the root in field order and builds the binding only when every lookup
 * succeeds; otherwise it throws a NullPointerException naming the first absent ID.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talribex.community.R;
import cool.domo.avatar.DomoAvatarView;

public final class CoinComponentItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DomoAvatarView avatarView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final ImageView selectIconView;

  private CoinComponentItemBinding(@NonNull ConstraintLayout rootView, @NonNull DomoAvatarView avatarView, @NonNull TextView nameTextView, @NonNull TextView priceTextView, @NonNull ImageView selectIconView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.nameTextView = nameTextView;
    this.priceTextView = priceTextView;
    this.selectIconView = selectIconView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoinComponentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoinComponentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view as the layout's own root for
    // bind; the root gets LayoutParams from parent when one is given.
    View root = inflater.inflate(R.layout.coin_component_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoinComponentItemBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress and a break leaves it on the failed ID; for example, if
    // name_text_view is absent, price_text_view and select_icon_view are never searched and the
    // message names name_text_view.
    int id;
    missingId: {
      id = R.id.avatar_view;
      DomoAvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.price_text_view;
      TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.select_icon_view;
      ImageView selectIconView = ViewBindings.findChildViewById(rootView, id);
      if (selectIconView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a ConstraintLayout,
      // even when all four children were found.
      return new CoinComponentItemBinding((ConstraintLayout) rootView, avatarView, nameTextView, priceTextView, selectIconView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
