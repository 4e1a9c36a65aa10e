/*
 * Binds the single FlowLayout of the topic_picker_view layout, whose content is inflated straight
 * into a required parent. That parent becomes the binding's root, and bind throws naming
 * flow_layout_view when that view is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.nex3z.flowlayout.FlowLayout;

public final class TopicPickerViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FlowLayout flowLayout;

  private TopicPickerViewBinding(@NonNull View rootView, @NonNull FlowLayout flowLayout) {
    this.rootView = rootView;
    this.flowLayout = flowLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TopicPickerViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected before inflating, because the parent itself is what bind receives
    // and getRoot returns.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because parent is non-null, this call attaches the layout's content to it.
    inflater.inflate(R.layout.topic_picker_view, parent);
    return bind(parent);
  }

  @NonNull
  public static TopicPickerViewBinding bind(@NonNull View rootView) {
    // On a missing view, break out and report its id.
    int id;
    missingId: {
      // The field is flowLayout, but the id looked up is flow_layout_view. On failure, the message
      // uses that id's resource name.
      id = R.id.flow_layout_view;
      FlowLayout flowLayout = ViewBindings.findChildViewById(rootView, id);
      if (flowLayout == null) {
        break missingId;
      }

      return new TopicPickerViewBinding(rootView, flowLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
