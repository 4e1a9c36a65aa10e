/*
 * Binds the close button and WeChat button of the WeChat rebinding layout under a LinearLayout
 * root. It has the same fields, IDs and flow as ActivityMergeWechatBinding but inflates
 * activity_re_binding_wechat; bind checks only the IDs, so it accepts any root that holds both.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import sh.tyy.dalvotia.usercenter.R;

public final class ActivityReBindingWechatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView wechatButton;

  private ActivityReBindingWechatBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton, @NonNull TextView wechatButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.wechatButton = wechatButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReBindingWechatBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params from a container and nothing to attach to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReBindingWechatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_re_binding_wechat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReBindingWechatBinding bind(@NonNull View rootView) {
    // Set before each lookup so the error message names the ID that failed.
    int id;
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.wechat_button;
      TextView wechatButton = ViewBindings.findChildViewById(rootView, id);
      if (wechatButton == null) {
        break missingId;
      }

      return new ActivityReBindingWechatBinding((LinearLayout) rootView, closeButton, wechatButton);
    }
    // Reached only when a break left the block; a successful bind returns before this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
