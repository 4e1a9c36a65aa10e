/*
 * Wraps an inflated domo_ai_artwork_tags_list layout whose root is itself a RecyclerView, so the
 * binding holds no child views and getRoot returns the list. Both inflate overloads end in bind,
 * which only rejects null and casts.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.talribex.community.R;

public final class DomoAiArtworkTagsListBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  private DomoAiArtworkTagsListBinding(@NonNull RecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static DomoAiArtworkTagsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DomoAiArtworkTagsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters from it. Attaching is left to
    // the addView below, and attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.domo_ai_artwork_tags_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DomoAiArtworkTagsListBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new DomoAiArtworkTagsListBinding((RecyclerView) rootView);
  }
}
