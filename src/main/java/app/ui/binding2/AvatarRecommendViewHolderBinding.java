/*
 * Wraps the recommended-outfits layout, whose root element is itself an
 * AvatarRecommendOutfitsView, so bind does no child lookups. It casts the given view and stores it
 * twice, so getRoot() and outfitsView are the same object.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talribex.community.R;
import com.talribex.community.avatar.AvatarRecommendOutfitsView;

public final class AvatarRecommendViewHolderBinding implements ViewBinding {
  @NonNull
  private final AvatarRecommendOutfitsView rootView;

  @NonNull
  public final AvatarRecommendOutfitsView outfitsView;

  private AvatarRecommendViewHolderBinding(@NonNull AvatarRecommendOutfitsView rootView,
      @NonNull AvatarRecommendOutfitsView outfitsView) {
    this.rootView = rootView;
    this.outfitsView = outfitsView;
  }

  @Override
  @NonNull
  public AvatarRecommendOutfitsView getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarRecommendViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarRecommendViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflated root itself comes back rather than the parent, and bind can cast it
    // directly.
    View root = inflater.inflate(R.layout.avatar_recommend_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarRecommendViewHolderBinding bind(@NonNull View rootView) {
    // The only check is for a null root; a non-null view of another type fails at the cast below
    // with a ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    AvatarRecommendOutfitsView outfitsView = (AvatarRecommendOutfitsView) rootView;
    // The same view fills both parameters, because the outfits view is the whole layout.
    return new AvatarRecommendViewHolderBinding(outfitsView, outfitsView);
  }
}
