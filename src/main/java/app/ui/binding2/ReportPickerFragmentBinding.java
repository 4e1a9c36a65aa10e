/*
 * Holds the views of a report-picker screen with a ConstraintLayout root: a close button, a
 * toolbar, a RecyclerView, an error container, a loading container and a DomoLoadingView.
 * Construction goes through bind, which resolves six children by id and takes the root itself as
 * rootView. As a result, the private root and the public rootView point at the same object. The
 * inflate overloads read report_picker_fragment and finish in bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.custom.DomoLoadingView;

public final class ReportPickerFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView closeReportDialogButton;

  @NonNull
  public final FrameLayout errorViewContainerView;

  @NonNull
  public final ConstraintLayout loadingContainerView;

  @NonNull
  public final DomoLoadingView loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The same object as root; it gives callers public access to the root through a field, not only
   * through getRoot.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Toolbar toolBar;

  private ReportPickerFragmentBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView closeReportDialogButton, @NonNull FrameLayout errorViewContainerView,
      @NonNull ConstraintLayout loadingContainerView, @NonNull DomoLoadingView loadingView,
      @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout rootView,
      @NonNull Toolbar toolBar) {
    this.root = root;
    this.closeReportDialogButton = closeReportDialogButton;
    this.errorViewContainerView = errorViewContainerView;
    this.loadingContainerView = loadingContainerView;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.rootView = rootView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ReportPickerFragmentBinding bind(@NonNull View view) {
    int id;
    missingId: {
      id = R.id.close_report_dialog_button;
      ImageView closeReportDialogButton = ViewBindings.findChildViewById(view, id);
      if (closeReportDialogButton == null) {
        break missingId;
      }

      id = R.id.error_view_container_view;
      FrameLayout errorViewContainerView = ViewBindings.findChildViewById(view, id);
      if (errorViewContainerView == null) {
        break missingId;
      }

      id = R.id.loading_container_view;
      ConstraintLayout loadingContainerView = ViewBindings.findChildViewById(view, id);
      if (loadingContainerView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      DomoLoadingView loadingView = ViewBindings.findChildViewById(view, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
      if (recyclerView == null) {
        break missingId;
      }

      // No lookup here: findChildViewById searches only below view, so the root is taken directly
      // by cast. This step cannot fail with a missing id or change id. If the root is not a
      // ConstraintLayout, the cast throws ClassCastException before the toolbar lookup runs.
      ConstraintLayout rootView = (ConstraintLayout) view;

      // The resource id is R.id.toolbar while the field is toolBar. This lookup is last, so a
      // missing toolbar is reported only after the five earlier children and the root cast have
      // passed.
      id = R.id.toolbar;
      Toolbar toolBar = ViewBindings.findChildViewById(view, id);
      if (toolBar == null) {
        break missingId;
      }

      return new ReportPickerFragmentBinding((ConstraintLayout) view, closeReportDialogButton,
          errorViewContainerView, loadingContainerView, loadingView, recyclerView, rootView,
          toolBar);
    }
    // id still holds the last id assigned before the break, which is the missing one, because the
    // rootView step assigns none.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ReportPickerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportPickerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.report_picker_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
