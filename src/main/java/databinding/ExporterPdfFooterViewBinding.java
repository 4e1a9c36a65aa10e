/*
 * Inflates exporter_pdf_footer_view and keeps its LinearLayout root. No child views are looked up,
 * so bind does no more than reject null and cast.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import sh.tyy.dimo.exporter.R;

public final class ExporterPdfFooterViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ExporterPdfFooterViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExporterPdfFooterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExporterPdfFooterViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with the parent but without attaching lets the root take layout parameters suited
    // to that parent. addView then attaches it only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.exporter_pdf_footer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExporterPdfFooterViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any other view type makes this cast throw ClassCastException.
    return new ExporterPdfFooterViewBinding((LinearLayout) rootView);
  }
}
