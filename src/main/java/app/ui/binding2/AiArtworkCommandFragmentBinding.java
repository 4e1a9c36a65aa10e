/*
 * Wraps an inflated layout in a typed holder that exposes its one configuration child view next to
 * the ConstraintLayout root. Both inflate overloads end in bind, which looks the child up by id
 * and either builds the holder or throws, naming the missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.createPost.aiArtwork.editor.AIArtworkConfigAndroidView;

public final class AiArtworkCommandFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final AIArtworkConfigAndroidView configView;

  private AiArtworkCommandFragmentBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AIArtworkConfigAndroidView configView) {
    this.rootLayout = rootLayout;
    this.configView = configView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static AiArtworkCommandFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiArtworkCommandFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets parent supply layout params for the root. The
    // root is then added by hand only when asked, so a caller passing true must also pass a
    // non-null parent.
    View root = inflater.inflate(R.layout.domo_ai_artwork_command_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiArtworkCommandFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.config_view;
      AIArtworkConfigAndroidView configView = ViewBindings.findChildViewById(rootView, id);
      if (configView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new AiArtworkCommandFragmentBinding((ConstraintLayout) rootView, configView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
