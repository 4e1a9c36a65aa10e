/*
 * Wraps the subdomo_rules_detail_activity layout, which has eleven child views: a toolbar with a
 * back button, name and rules text, a list, separator, loading and error containers, and a "know"
 * text block. Either inflate overload builds the tree and passes its root to bind. bind resolves
 * each child by id in a fixed order and returns a binding only when every view exists. Otherwise
 * it throws with the first missing id's resource name.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.custom.DomoLoadingView;

public final class SubdomoRulesDetailActivityBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, so the layout's top-level element must be one.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView backButton;

  /**
   * The field names for the error, know-text and loading containers drop the _view suffix that
   * their ids carry. Search by id, not by field name, when tracing them in the layout.
   */
  @NonNull
  public final FrameLayout errorViewContainer;

  @NonNull
  public final ConstraintLayout knowTextContainer;

  @NonNull
  public final TextView knowTextView;

  @NonNull
  public final ConstraintLayout loadingContainer;

  @NonNull
  public final DomoLoadingView loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View separatorView;

  @NonNull
  public final TextView subdomoNameTextView;

  @NonNull
  public final TextView subdomoRulesTextView;

  @NonNull
  public final Toolbar toolBar;

  private SubdomoRulesDetailActivityBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView backButton, @NonNull FrameLayout errorViewContainer,
      @NonNull ConstraintLayout knowTextContainer, @NonNull TextView knowTextView,
      @NonNull ConstraintLayout loadingContainer, @NonNull DomoLoadingView loadingView,
      @NonNull RecyclerView recyclerView, @NonNull View separatorView,
      @NonNull TextView subdomoNameTextView, @NonNull TextView subdomoRulesTextView,
      @NonNull Toolbar toolBar) {
    this.rootLayout = rootLayout;
    this.backButton = backButton;
    this.errorViewContainer = errorViewContainer;
    this.knowTextContainer = knowTextContainer;
    this.knowTextView = knowTextView;
    this.loadingContainer = loadingContainer;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.separatorView = separatorView;
    this.subdomoNameTextView = subdomoNameTextView;
    this.subdomoRulesTextView = subdomoRulesTextView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Produces a detached root, which suits passing getRoot to an activity's setContentView.
   */
  @NonNull
  public static SubdomoRulesDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches via the inflater. When attachToParent is true, addView attaches the
   * root afterwards, so bind always sees the inflated root.
   */
  @NonNull
  public static SubdomoRulesDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.subdomo_rules_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubdomoRulesDetailActivityBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // The eleven lookups run top to bottom and stop at the first miss. If back_button and tool_bar
    // are both absent, only back_button is reported.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The id here is error_view_container_view while the field is errorViewContainer. Keep the
      // id in step with the layout file if the layout changes.
      id = R.id.error_view_container_view;
      FrameLayout errorViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorViewContainer == null) {
        break missingId;
      }

      id = R.id.know_text_container_view;
      ConstraintLayout knowTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (knowTextContainer == null) {
        break missingId;
      }

      id = R.id.know_text_view;
      TextView knowTextView = ViewBindings.findChildViewById(rootView, id);
      if (knowTextView == null) {
        break missingId;
      }

      id = R.id.loading_container_view;
      ConstraintLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.loading_view;
      DomoLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.separator_view;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.subdomo_name_text_view;
      TextView subdomoNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (subdomoNameTextView == null) {
        break missingId;
      }

      id = R.id.subdomo_rules_text_view;
      TextView subdomoRulesTextView = ViewBindings.findChildViewById(rootView, id);
      if (subdomoRulesTextView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list exactly. Several parameters
      // share a type, such as TextView and ConstraintLayout, so a swap would still compile.
      return new SubdomoRulesDetailActivityBinding((ConstraintLayout) rootView, backButton,
          errorViewContainer, knowTextContainer, knowTextView, loadingContainer, loadingView,
          recyclerView, separatorView, subdomoNameTextView, subdomoRulesTextView, toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
