/*
 * Binds the report list item row: a ConstraintLayout root with an arrow image, the report name
 * text and a separator view. inflate builds the row and optionally adds it to a parent. bind
 * resolves the three children by ID and fails with the name of the first missing one.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class ReportListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowsImageView;

  @NonNull
  public final TextView reportName;

  /**
   * Declared as a plain View, so any view type under separator_view satisfies the lookup.
   */
  @NonNull
  public final View separatorView;

  private ReportListItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrowsImageView,
      @NonNull TextView reportName, @NonNull View separatorView) {
    this.rootView = rootView;
    this.arrowsImageView = arrowsImageView;
    this.reportName = reportName;
    this.separatorView = separatorView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. When attachToParent is true, addView appends
    // the row as the last child of parent.
    View root = inflater.inflate(R.layout.report_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run arrow, name, separator. If both report_name and separator_view were absent,
      // the break after report_name leaves id on that ID, so only report_name is reported.
      id = R.id.arrows_image_view;
      ImageView arrowsImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowsImageView == null) {
        break missingId;
      }

      id = R.id.report_name;
      TextView reportName = ViewBindings.findChildViewById(rootView, id);
      if (reportName == null) {
        break missingId;
      }

      id = R.id.separator_view;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      return new ReportListItemBinding((ConstraintLayout) rootView, arrowsImageView, reportName,
          separatorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
