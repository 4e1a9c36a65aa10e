/*
 * Holds typed references to a LinearLayout root and its separator, subtitle and title children, so
 * callers reach them without repeated lookups. Either inflate overload inflates the layout and
 * hands the new root to bind. bind finds all three children or throws, and it can also be called
 * directly on a view inflated elsewhere.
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

public final class DomoAiArtworkTitleTagsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final View separatorView;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  private DomoAiArtworkTitleTagsBinding(@NonNull LinearLayout root, @NonNull View separatorView,
      @NonNull TextView subtitleTextView, @NonNull TextView titleTextView) {
    this.root = root;
    this.separatorView = separatorView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DomoAiArtworkTitleTagsBinding bind(@NonNull View view) {
    int id;
    // The labeled block lets each failed lookup jump to the error path while id still holds the
    // resource it was looking for. Checks run separator, subtitle, title, so if both subtitle and
    // title are missing, only the subtitle is reported.
    missingId: {
      id = R.id.separation_view;
      View separatorView = ViewBindings.findChildViewById(view, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.subtitle_text_view;
      TextView subtitleTextView = ViewBindings.findChildViewById(view, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(view, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other root type throws ClassCastException
      // here.
      return new DomoAiArtworkTitleTagsBinding((LinearLayout) view, separatorView, subtitleTextView,
          titleTextView);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DomoAiArtworkTitleTagsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DomoAiArtworkTitleTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build the root's layout params; attaching is done
    // below.
    View root = inflater.inflate(R.layout.domo_ai_artwork_title_tags_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
