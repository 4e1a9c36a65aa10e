/*
 * Binds the self profile editor screen, whose root is a LinearLayout. The inflate overloads build
 * the view tree and pass its root to bind. bind resolves twelve required children in a fixed
 * order, from the avatar image through to the toolbar. Any missing child stops binding with a
 * NullPointerException that names it, so any binding that exists holds every one of these views.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.createcommunity.DomoCountingEditTextView;
import com.talribex.community.custom.AlphaTextView;
import com.talribex.community.infoeditor.EditBannerView;
import com.talribex.uikit.next.NextCell;

public final class SelfProfileEditorActivityBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the LinearLayout type rather than a
   * plain View.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView avatarImageView;

  /**
   * cellBirthday, cellDimoId, cellGender and cellUserName all share the NextCell type, so only
   * their ids tell them apart in bind.
   */
  @NonNull
  public final NextCell cellBirthday;

  @NonNull
  public final LinearLayout cellContainer;

  @NonNull
  public final NextCell cellDimoId;

  @NonNull
  public final NextCell cellGender;

  @NonNull
  public final NextCell cellUserName;

  @NonNull
  public final TextView dimoIdTextView;

  @NonNull
  public final EditBannerView editBannerView;

  @NonNull
  public final DomoCountingEditTextView editTextView;

  @NonNull
  public final AlphaTextView saveButton;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Toolbar toolbar;

  private SelfProfileEditorActivityBinding(@NonNull LinearLayout root,
      @NonNull ImageView avatarImageView, @NonNull NextCell cellBirthday,
      @NonNull LinearLayout cellContainer, @NonNull NextCell cellDimoId,
      @NonNull NextCell cellGender, @NonNull NextCell cellUserName,
      @NonNull TextView dimoIdTextView, @NonNull EditBannerView editBannerView,
      @NonNull DomoCountingEditTextView editTextView, @NonNull AlphaTextView saveButton,
      @NonNull NestedScrollView scrollView, @NonNull Toolbar toolbar) {
    this.root = root;
    this.avatarImageView = avatarImageView;
    this.cellBirthday = cellBirthday;
    this.cellContainer = cellContainer;
    this.cellDimoId = cellDimoId;
    this.cellGender = cellGender;
    this.cellUserName = cellUserName;
    this.dimoIdTextView = dimoIdTextView;
    this.editBannerView = editBannerView;
    this.editTextView = editTextView;
    this.saveButton = saveButton;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SelfProfileEditorActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must add the returned root to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelfProfileEditorActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag is kept out of this call so that parent only supplies layout params. The view is
    // added below when attachToParent is true, and that case requires parent to be non-null.
    View root = inflater.inflate(R.layout.self_profile_editor_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelfProfileEditorActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // When all twelve views are present, every lookup runs in turn; the search stops early only on
    // the first miss.
    missingId: {
      id = R.id.avatar_image_view;
      ImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.cell_birthday;
      NextCell cellBirthday = ViewBindings.findChildViewById(rootView, id);
      if (cellBirthday == null) {
        break missingId;
      }

      id = R.id.cell_container;
      LinearLayout cellContainer = ViewBindings.findChildViewById(rootView, id);
      if (cellContainer == null) {
        break missingId;
      }

      id = R.id.cell_dimo_id;
      NextCell cellDimoId = ViewBindings.findChildViewById(rootView, id);
      if (cellDimoId == null) {
        break missingId;
      }

      id = R.id.cell_gender;
      NextCell cellGender = ViewBindings.findChildViewById(rootView, id);
      if (cellGender == null) {
        break missingId;
      }

      id = R.id.cell_user_name;
      NextCell cellUserName = ViewBindings.findChildViewById(rootView, id);
      if (cellUserName == null) {
        break missingId;
      }

      id = R.id.dimo_id_text_view;
      TextView dimoIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (dimoIdTextView == null) {
        break missingId;
      }

      id = R.id.edit_banner_view;
      EditBannerView editBannerView = ViewBindings.findChildViewById(rootView, id);
      if (editBannerView == null) {
        break missingId;
      }

      // edit_text_view is searched only under this rootView, so a view with that id in another
      // layout on screen does not interfere.
      id = R.id.edit_text_view;
      DomoCountingEditTextView editTextView = ViewBindings.findChildViewById(rootView, id);
      if (editTextView == null) {
        break missingId;
      }

      id = R.id.save_button;
      AlphaTextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast relies on the layout's root being a LinearLayout; any other root type throws
      // ClassCastException before a binding exists.
      return new SelfProfileEditorActivityBinding((LinearLayout) rootView, avatarImageView,
          cellBirthday, cellContainer, cellDimoId, cellGender, cellUserName, dimoIdTextView,
          editBannerView, editTextView, saveButton, scrollView, toolbar);
    }
    // Example: if toolbar is the only missing view, all eleven earlier lookups succeed and id is
    // R.id.toolbar at the break. Its full resource name then ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
