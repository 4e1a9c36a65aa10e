/*
 * Binds the registration screen: a toolbar, an avatar block, a nickname row, gender and birthday
 * rows and a submit button, under a LinearLayout root. Four of these are included layouts: bind
 * finds each include's root view by ID and wraps it in that layout's own binding, whose bind
 * resolves the views inside. Lookups run in field order and stop at the first missing ID.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import sh.tyy.dalvotia.usercenter.R;

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RegisterAvatarBinding avatarLayout;

  @NonNull
  public final ItemDetailBinding nicknameRow;

  /**
   * genderRow and birthdayRow share one binding class, each bound to its own included view.
   */
  @NonNull
  public final ItemDetailButtonBinding genderRow;

  @NonNull
  public final ItemDetailButtonBinding birthdayRow;

  @NonNull
  public final TextView submitButton;

  private ActivityRegisterBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull RegisterAvatarBinding avatarLayout, @NonNull ItemDetailBinding nicknameRow, @NonNull ItemDetailButtonBinding genderRow, @NonNull ItemDetailButtonBinding birthdayRow, @NonNull TextView submitButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.avatarLayout = avatarLayout;
    this.nicknameRow = nicknameRow;
    this.genderRow = genderRow;
    this.birthdayRow = birthdayRow;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching so bind always gets this layout's root, which must be a
    // LinearLayout for the final cast.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.avatar_layout;
      // Held as a plain View; the include's root type is left to RegisterAvatarBinding.bind.
      android.view.View avatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }
      // This method only checks that the include exists; the views inside it are resolved by the
      // nested bind call.
      RegisterAvatarBinding binding_avatarLayout = RegisterAvatarBinding.bind(avatarLayout);

      id = R.id.nickname_row;
      android.view.View nicknameRow = ViewBindings.findChildViewById(rootView, id);
      if (nicknameRow == null) {
        break missingId;
      }
      // Bindings already made for earlier includes are dropped if a later lookup fails.
      ItemDetailBinding binding_nicknameRow = ItemDetailBinding.bind(nicknameRow);

      id = R.id.gender_row;
      android.view.View genderRow = ViewBindings.findChildViewById(rootView, id);
      if (genderRow == null) {
        break missingId;
      }
      ItemDetailButtonBinding binding_genderRow = ItemDetailButtonBinding.bind(genderRow);

      id = R.id.birthday_row;
      android.view.View birthdayRow = ViewBindings.findChildViewById(rootView, id);
      if (birthdayRow == null) {
        break missingId;
      }
      ItemDetailButtonBinding binding_birthdayRow = ItemDetailButtonBinding.bind(birthdayRow);

      id = R.id.submit_button;
      TextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // The nested bindings, not the raw include views, are stored, so callers reach row contents
      // through binding fields.
      return new ActivityRegisterBinding((LinearLayout) rootView, toolbar, binding_avatarLayout, binding_nicknameRow, binding_genderRow, binding_birthdayRow, submitButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
