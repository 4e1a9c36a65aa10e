/*
 * Binds the login_by_other_way_action_sheet layout: a LinearLayout root with cancel, mobile and
 * weibo text views. bind casts the root first, then looks up the three buttons in order, and
 * throws a NullPointerException naming the first id it cannot find. The root is exposed twice,
 * through getRoot and the container field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sh.tyy.dalvotia.usercenter.R;

public final class LoginByOtherWayActionSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as rootView; bind makes no separate lookup for it.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView loginWayCancelButton;

  @NonNull
  public final TextView loginWayMobileButton;

  @NonNull
  public final TextView loginWayWeiboButton;

  private LoginByOtherWayActionSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull TextView loginWayCancelButton,
      @NonNull TextView loginWayMobileButton, @NonNull TextView loginWayWeiboButton) {
    this.rootView = rootView;
    this.container = container;
    this.loginWayCancelButton = loginWayCancelButton;
    this.loginWayMobileButton = loginWayMobileButton;
    this.loginWayWeiboButton = loginWayWeiboButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginByOtherWayActionSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginByOtherWayActionSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching gives the root suitable layout params and keeps the
    // inflater's return value as the layout root, which bind casts.
    View root = inflater.inflate(R.layout.login_by_other_way_action_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginByOtherWayActionSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root view itself serves as the container.
      LinearLayout container = (LinearLayout) rootView;

      // Lookups run in the order cancel, mobile, weibo. If the cancel button is present and both
      // others are missing, the message names login_way_mobile_button.
      id = R.id.login_way_cancel_button;
      TextView loginWayCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (loginWayCancelButton == null) {
        break missingId;
      }

      id = R.id.login_way_mobile_button;
      TextView loginWayMobileButton = ViewBindings.findChildViewById(rootView, id);
      if (loginWayMobileButton == null) {
        break missingId;
      }

      id = R.id.login_way_weibo_button;
      TextView loginWayWeiboButton = ViewBindings.findChildViewById(rootView, id);
      if (loginWayWeiboButton == null) {
        break missingId;
      }

      // Casting rootView again yields the instance already held in container.
      return new LoginByOtherWayActionSheetBinding((LinearLayout) rootView, container,
          loginWayCancelButton, loginWayMobileButton, loginWayWeiboButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
