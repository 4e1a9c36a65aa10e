/*
 * Binds the network error view: a ConstraintLayout root with an image, a text container, a message
 * text, a retry-style button and a help link, all as typed final fields. The two inflate overloads
 * create the tree and pass its root to bind. bind looks up five children in a fixed order and
 * returns a binding only when all of them exist; otherwise it throws naming the first id not
 * found. Callers place the view with getRoot and fill in text or click handling through the public
 * fields.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class NetworkErrorViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView emptySignalAnomalyButton;

  @NonNull
  public final ImageView emptySignalAnomalyImage;

  @NonNull
  public final TextView emptySignalAnomalyText;

  @NonNull
  public final LinearLayout emptySignalAnomalyTextContainer;

  @NonNull
  public final TextView travelToHelp;

  private NetworkErrorViewBinding(@NonNull ConstraintLayout root,
      @NonNull TextView emptySignalAnomalyButton, @NonNull ImageView emptySignalAnomalyImage,
      @NonNull TextView emptySignalAnomalyText,
      @NonNull LinearLayout emptySignalAnomalyTextContainer, @NonNull TextView travelToHelp) {
    this.root = root;
    this.emptySignalAnomalyButton = emptySignalAnomalyButton;
    this.emptySignalAnomalyImage = emptySignalAnomalyImage;
    this.emptySignalAnomalyText = emptySignalAnomalyText;
    this.emptySignalAnomalyTextContainer = emptySignalAnomalyTextContainer;
    this.travelToHelp = travelToHelp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Lookups run button, image, text, text container, then travel_to_help. A layout missing both
   * the text container and the help view reports only empty_signal_anomaly_text_container, because
   * id is not updated after the break.
   */
  @NonNull
  public static NetworkErrorViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view to report it.
    int id;
    missingId: {
      id = R.id.empty_signal_anomaly_button;
      TextView emptySignalAnomalyButton = ViewBindings.findChildViewById(rootView, id);
      if (emptySignalAnomalyButton == null) {
        break missingId;
      }

      id = R.id.empty_signal_anomaly_image;
      ImageView emptySignalAnomalyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptySignalAnomalyImage == null) {
        break missingId;
      }

      id = R.id.empty_signal_anomaly_text;
      TextView emptySignalAnomalyText = ViewBindings.findChildViewById(rootView, id);
      if (emptySignalAnomalyText == null) {
        break missingId;
      }

      id = R.id.empty_signal_anomaly_text_container;
      // The text container is bound as a LinearLayout, so a view of another type under this id
      // throws ClassCastException instead of the missing-view message.
      LinearLayout emptySignalAnomalyTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptySignalAnomalyTextContainer == null) {
        break missingId;
      }

      id = R.id.travel_to_help;
      TextView travelToHelp = ViewBindings.findChildViewById(rootView, id);
      if (travelToHelp == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new NetworkErrorViewBinding((ConstraintLayout) rootView, emptySignalAnomalyButton,
          emptySignalAnomalyImage, emptySignalAnomalyText, emptySignalAnomalyTextContainer,
          travelToHelp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static NetworkErrorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetworkErrorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, supplies layout params only; the inflated root is returned and attached by
    // hand.
    View root = inflater.inflate(R.layout.network_error_view, parent, false);
    // When attachToParent is true, a null parent makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
