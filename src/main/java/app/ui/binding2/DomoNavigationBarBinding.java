/*
 * Binds the domo_navigation_bar layout, whose views are inflated directly into a caller's parent
 * rather than under a root of their own. Only one inflate overload exists, and it always takes a
 * parent. It inflates into that parent and then runs bind on the parent itself. As a result, the
 * binding's root is the parent, and the four children are searched for in the parent's whole tree.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class DomoNavigationBarBinding implements ViewBinding {
  /**
   * This holds whatever view was passed to bind; after inflate, that is the parent, not a view
   * from the layout.
   */
  @NonNull
  private final View root;

  @NonNull
  public final LinearLayout containerView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  private DomoNavigationBarBinding(@NonNull View root, @NonNull LinearLayout containerView,
      @NonNull ImageView iconImageView, @NonNull TextView titleTextView,
      @NonNull Toolbar toolbar) {
    this.root = root;
    this.containerView = containerView;
    this.iconImageView = iconImageView;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static DomoNavigationBarBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.container_view;
      LinearLayout containerView = ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
        break missingId;
      }

      id = R.id.icon_image_view;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is passed without a cast, so any View type can serve as the root.
      return new DomoNavigationBarBinding(rootView, containerView, iconImageView, titleTextView,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DomoNavigationBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at run time, so this explicit check makes a null
    // parent fail with a message naming the parameter.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to the non-null parent. bind then has
    // to search the parent, because no separate layout root is returned to bind against.
    inflater.inflate(R.layout.domo_navigation_bar, parent);
    return bind(parent);
  }
}
