/*
 * Binds the user_detail screen: a LinearLayout root holding an included toolbar, an included
 * avatar header, the ID text, four NextCell rows and a logout TextView. The two included layouts
 * are located as plain views and wrapped in their own bindings; the rest are stored as found. bind
 * walks the eight IDs in declaration order and stops at the first absent one, reporting its
 * resource name.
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
import com.talribex.uikit.next.NextCell;
import databinding2.NavigationBarBinding;
import sh.tyy.dalvotia.usercenter.R;

public final class UserDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the binding built from the view found under toolbar_layout, not that view itself.
   */
  @NonNull
  public final NavigationBarBinding toolbarLayout;

  @NonNull
  public final HeaderUserDetailBinding includeAvatar;

  @NonNull
  public final TextView tvDimoId;

  @NonNull
  public final NextCell cellNickname;

  @NonNull
  public final NextCell itemGender;

  @NonNull
  public final NextCell cellBirthday;

  @NonNull
  public final NextCell cellAccountAndSecurity;

  @NonNull
  public final TextView btnLogout;

  private UserDetailBinding(@NonNull LinearLayout rootView, @NonNull NavigationBarBinding toolbarLayout, @NonNull HeaderUserDetailBinding includeAvatar, @NonNull TextView tvDimoId, @NonNull NextCell cellNickname, @NonNull NextCell itemGender, @NonNull NextCell cellBirthday, @NonNull NextCell cellAccountAndSecurity, @NonNull TextView btnLogout) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.includeAvatar = includeAvatar;
    this.tvDimoId = tvDimoId;
    this.cellNickname = cellNickname;
    this.itemGender = itemGender;
    this.cellBirthday = cellBirthday;
    this.cellAccountAndSecurity = cellAccountAndSecurity;
    this.btnLogout = btnLogout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with the parent but attachToParent false gives the root the parent's layout
    // parameters. addView then attaches it on request and needs parent to be non-null.
    View root = inflater.inflate(R.layout.user_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar_layout;
      android.view.View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // An exception from this nested bind leaves the method at once, bypassing the missing-ID
      // message below.
      NavigationBarBinding binding_toolbarLayout = NavigationBarBinding.bind(toolbarLayout);

      id = R.id.include_avatar;
      android.view.View includeAvatar = ViewBindings.findChildViewById(rootView, id);
      if (includeAvatar == null) {
        break missingId;
      }
      // Binding happens right after the lookup, so the avatar header is bound before tv_dimo_id
      // and the NextCell rows are even searched for.
      HeaderUserDetailBinding binding_includeAvatar = HeaderUserDetailBinding.bind(includeAvatar);

      id = R.id.tv_dimo_id;
      TextView tvDimoId = ViewBindings.findChildViewById(rootView, id);
      if (tvDimoId == null) {
        break missingId;
      }

      id = R.id.cell_nickname;
      NextCell cellNickname = ViewBindings.findChildViewById(rootView, id);
      if (cellNickname == null) {
        break missingId;
      }

      // If item_gender is the only absent view, id holds R.id.item_gender at the break. The
      // message then names it even though the five views before it were found.
      id = R.id.item_gender;
      NextCell itemGender = ViewBindings.findChildViewById(rootView, id);
      if (itemGender == null) {
        break missingId;
      }

      id = R.id.cell_birthday;
      NextCell cellBirthday = ViewBindings.findChildViewById(rootView, id);
      if (cellBirthday == null) {
        break missingId;
      }

      id = R.id.cell_account_and_security;
      NextCell cellAccountAndSecurity = ViewBindings.findChildViewById(rootView, id);
      if (cellAccountAndSecurity == null) {
        break missingId;
      }

      id = R.id.btn_logout;
      TextView btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a LinearLayout throws ClassCastException
      // only after all eight children were found.
      return new UserDetailBinding((LinearLayout) rootView, binding_toolbarLayout, binding_includeAvatar, tvDimoId, cellNickname, itemGender, cellBirthday, cellAccountAndSecurity, btnLogout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
