/*
 * Binds a title, a subtitle and a SwitchButton that are inflated straight into a caller-supplied
 * parent, so the binding's root is that parent rather than a view of its own. The only inflate
 * method adds the layout's views to parent and then runs bind on parent, which finds the three
 * children by id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.suke.widget.SwitchButton;

public final class SwitchSettingItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final SwitchButton switchButton;

  @NonNull
  public final TextView titleTextView;

  private SwitchSettingItemBinding(@NonNull View rootView,
      @NonNull TextView subtitleTextView, @NonNull SwitchButton switchButton,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.subtitleTextView = subtitleTextView;
    this.switchButton = switchButton;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchSettingItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.subtitle_text_view;
      TextView subtitleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.switch_button;
      SwitchButton switchButton = (SwitchButton) ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // rootView is passed uncast, since the root can be any View. Here it is whatever parent the
      // caller gave inflate.
      return new SwitchSettingItemBinding(rootView, subtitleTextView,
          switchButton, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SwitchSettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the views are attached to it and it becomes the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, inflate attaches the layout's content to parent at once. There is no
    // detached variant, so calling this twice on one parent adds the views twice.
    inflater.inflate(R.layout.mod_settings_switch_item, parent);
    return bind(parent);
  }
}
