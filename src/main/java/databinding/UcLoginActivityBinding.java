/*
 * Binds the dimo_uc_login_activity layout: twelve views held in final public fields under a
 * ConstraintLayout root. They range from text views such as agreementTextView and privacyTextView
 * to the LinearLayout containers loginImage, loginWechatButton, checkboxContainer and
 * textLoginProtocol. inflate builds the tree and passes it to bind, which looks up every id in a
 * fixed order. The first missing view ends the search with a NullPointerException naming its
 * resource.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sh.tyy.dalvotia.usercenter.R;

public final class UcLoginActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView agreementTextView;

  /**
   * An ImageView has no checked state of its own, so any checked status for this control is not
   * stored by the view.
   */
  @NonNull
  public final ImageView checkButton;

  @NonNull
  public final LinearLayout checkboxContainer;

  @NonNull
  public final TextView helpButton;

  @NonNull
  public final ImageView icon;

  /**
   * Typed as LinearLayout, so callers get a container that holds children rather than an ImageView
   * with image setters.
   */
  @NonNull
  public final LinearLayout loginImage;

  @NonNull
  public final LinearLayout loginWechatButton;

  @NonNull
  public final TextView otherLoginWayTextView;

  @NonNull
  public final TextView privacyTextView;

  @NonNull
  public final LinearLayout textLoginProtocol;

  @NonNull
  public final ImageView weixinButtonImage;

  @NonNull
  public final TextView weixinButtonText;

  private UcLoginActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView agreementTextView, @NonNull ImageView checkButton,
      @NonNull LinearLayout checkboxContainer, @NonNull TextView helpButton,
      @NonNull ImageView icon, @NonNull LinearLayout loginImage,
      @NonNull LinearLayout loginWechatButton, @NonNull TextView otherLoginWayTextView,
      @NonNull TextView privacyTextView, @NonNull LinearLayout textLoginProtocol,
      @NonNull ImageView weixinButtonImage, @NonNull TextView weixinButtonText) {
    this.rootView = rootView;
    this.agreementTextView = agreementTextView;
    this.checkButton = checkButton;
    this.checkboxContainer = checkboxContainer;
    this.helpButton = helpButton;
    this.icon = icon;
    this.loginImage = loginImage;
    this.loginWechatButton = loginWechatButton;
    this.otherLoginWayTextView = otherLoginWayTextView;
    this.privacyTextView = privacyTextView;
    this.textLoginProtocol = textLoginProtocol;
    this.weixinButtonImage = weixinButtonImage;
    this.weixinButtonText = weixinButtonText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UcLoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UcLoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching happens below so that bind receives the
    // layout root rather than the parent.
    View root = inflater.inflate(R.layout.dimo_uc_login_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UcLoginActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each of the twelve steps overwrites id before its lookup, so after a break the variable
    // holds exactly the id that failed. For example, if icon is absent, the message names icon,
    // and login_image through weixin_button_text are never searched.
    missingId: {
      id = R.id.agreement_text_view;
      TextView agreementTextView = ViewBindings.findChildViewById(rootView, id);
      if (agreementTextView == null) {
        break missingId;
      }

      id = R.id.check_button;
      ImageView checkButton = ViewBindings.findChildViewById(rootView, id);
      if (checkButton == null) {
        break missingId;
      }

      id = R.id.checkbox_container;
      LinearLayout checkboxContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkboxContainer == null) {
        break missingId;
      }

      // help_button is the same id the cancel-account layout uses. Each binding looks it up only
      // inside its own root.
      id = R.id.help_button;
      TextView helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.login_image;
      LinearLayout loginImage = ViewBindings.findChildViewById(rootView, id);
      if (loginImage == null) {
        break missingId;
      }

      id = R.id.login_wechat_button;
      LinearLayout loginWechatButton = ViewBindings.findChildViewById(rootView, id);
      if (loginWechatButton == null) {
        break missingId;
      }

      id = R.id.other_login_way_text_view;
      TextView otherLoginWayTextView = ViewBindings.findChildViewById(rootView, id);
      if (otherLoginWayTextView == null) {
        break missingId;
      }

      id = R.id.privacy_text_view;
      TextView privacyTextView = ViewBindings.findChildViewById(rootView, id);
      if (privacyTextView == null) {
        break missingId;
      }

      id = R.id.text_login_protocol;
      LinearLayout textLoginProtocol = ViewBindings.findChildViewById(rootView, id);
      if (textLoginProtocol == null) {
        break missingId;
      }

      id = R.id.weixin_button_image;
      ImageView weixinButtonImage = ViewBindings.findChildViewById(rootView, id);
      if (weixinButtonImage == null) {
        break missingId;
      }

      id = R.id.weixin_button_text;
      TextView weixinButtonText = ViewBindings.findChildViewById(rootView, id);
      if (weixinButtonText == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed. The root cast comes last, so a root that is
      // not a ConstraintLayout is reported only after every child has been found.
      return new UcLoginActivityBinding((ConstraintLayout) rootView, agreementTextView, checkButton,
          checkboxContainer, helpButton, icon, loginImage, loginWechatButton, otherLoginWayTextView,
          privacyTextView, textLoginProtocol, weixinButtonImage, weixinButtonText);
    }
    // getResourceName returns the package:type/entry form, so the message identifies the missing
    // id by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
