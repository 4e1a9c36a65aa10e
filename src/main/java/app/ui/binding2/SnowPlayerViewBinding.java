/*
 * Binds the snow_player_view layout by holding only its root view, with no child lookups, so bind
 * never fails on a missing ID.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

import com.talribex.community.R;

public final class SnowPlayerViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private SnowPlayerViewBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SnowPlayerViewBinding bind(@NonNull View rootView) {
    // Gives a null argument an exception named rootView, since @NonNull is not enforced at run
    // time.
    if (rootView== null) {
      throw new NullPointerException("rootView");
    }
    return new SnowPlayerViewBinding(rootView);
  }

  @NonNull
  public static SnowPlayerViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent== null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.snow_player_view, parent);
    // The holder's root is parent itself, into which the layout was inflated.
    return bind(parent);
  }
}
