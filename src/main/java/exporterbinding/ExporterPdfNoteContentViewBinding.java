/*
 * Binds exporter_pdf_note_content_view: a LinearLayout root with index, main, sub and footer
 * TextViews and a separator View. The inflate overloads create the tree and pass its root to bind.
 * bind searches the five children in that order and throws on the first that is absent.
 */
package exporterbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import sh.tyy.dimo.exporter.R;

public final class ExporterPdfNoteContentViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView indexTextView;

  @NonNull
  public final TextView mainTextView;

  @NonNull
  public final TextView subTextView;

  /**
   * Typed as a plain View, so a view of any class under separator_view satisfies the lookup.
   */
  @NonNull
  public final View separatorView;

  @NonNull
  public final TextView footerTextView;

  private ExporterPdfNoteContentViewBinding(@NonNull LinearLayout rootView, @NonNull TextView indexTextView, @NonNull TextView mainTextView, @NonNull TextView subTextView, @NonNull View separatorView, @NonNull TextView footerTextView) {
    this.rootView = rootView;
    this.indexTextView = indexTextView;
    this.mainTextView = mainTextView;
    this.subTextView = subTextView;
    this.separatorView = separatorView;
    this.footerTextView = footerTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExporterPdfNoteContentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExporterPdfNoteContentViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout parameters, but inflation does not attach. addView below attaches
    // only when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.exporter_pdf_note_content_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExporterPdfNoteContentViewBinding bind(@NonNull View rootView) {
    // Before each lookup the ID is stored in id, so the break leaves it on the missing view. With
    // index_text_view and main_text_view present but sub_text_view absent, the message names
    // sub_text_view, and separator_view and footer_text_view are never searched.
    int id;
    missingId: {
      id = R.id.index_text_view;
      TextView indexTextView = ViewBindings.findChildViewById(rootView, id);
      if (indexTextView == null) {
        break missingId;
      }

      id = R.id.main_text_view;
      TextView mainTextView = ViewBindings.findChildViewById(rootView, id);
      if (mainTextView == null) {
        break missingId;
      }

      id = R.id.sub_text_view;
      TextView subTextView = ViewBindings.findChildViewById(rootView, id);
      if (subTextView == null) {
        break missingId;
      }

      id = R.id.separator_view;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.footer_text_view;
      TextView footerTextView = ViewBindings.findChildViewById(rootView, id);
      if (footerTextView == null) {
        break missingId;
      }

      // The root is cast only after all five children are found; a non-LinearLayout root then
      // throws ClassCastException.
      return new ExporterPdfNoteContentViewBinding((LinearLayout) rootView, indexTextView, mainTextView, subTextView, separatorView, footerTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
