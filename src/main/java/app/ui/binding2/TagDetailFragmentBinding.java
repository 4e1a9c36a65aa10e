/*
 * Gives typed access to the back button, name text, toolbar and ViewPager2 of a
 * ConstraintLayout-rooted screen. inflate builds the view and passes it to bind, which resolves
 * the four ids in order and either creates the binding or throws for the first one missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talribex.community.R;

public final class TagDetailFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView subdomoNameTextView;

  /**
   * Bound from the id tool_bar, whose spelling differs from the field name.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  private TagDetailFragmentBinding(@NonNull ConstraintLayout root, @NonNull ImageView backButton,
      @NonNull TextView subdomoNameTextView, @NonNull Toolbar toolbar,
      @NonNull ViewPager2 viewPager) {
    this.root = root;
    this.backButton = backButton;
    this.subdomoNameTextView = subdomoNameTextView;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static TagDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attachToParent true adds the root afterwards
    // and then requires a non-null parent.
    View root = inflater.inflate(R.layout.subdomo_tag_detail_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagDetailFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.subdomo_name_text_view;
      TextView subdomoNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (subdomoNameTextView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      // Assigning the lookup result to Toolbar also checks its type; a view of another class with
      // this id throws ClassCastException.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // All four children were found; the cast requires rootView to be a ConstraintLayout.
      return new TagDetailFragmentBinding((ConstraintLayout) rootView, backButton,
          subdomoNameTextView, toolbar, viewPager);
    }
    // id is whichever lookup broke out, so for a missing view_pager the message names view_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
