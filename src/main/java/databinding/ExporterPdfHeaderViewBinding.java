/*
 * Binds exporter_pdf_header_view, which is inflated straight into a caller's parent, so the
 * binding's root is that parent. inflate adds the layout's views to the parent, and bind then
 * looks up the cover image and the four text views beneath it. The lookup fails on the first view
 * that is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import sh.tyy.dimo.exporter.R;

public final class ExporterPdfHeaderViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView coverImageView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView authorTextView;

  @NonNull
  public final TextView publisherTextView;

  @NonNull
  public final TextView publishDateTextView;

  private ExporterPdfHeaderViewBinding(@NonNull View rootView, @NonNull ImageView coverImageView, @NonNull TextView titleTextView, @NonNull TextView authorTextView, @NonNull TextView publisherTextView, @NonNull TextView publishDateTextView) {
    this.rootView = rootView;
    this.coverImageView = coverImageView;
    this.titleTextView = titleTextView;
    this.authorTextView = authorTextView;
    this.publisherTextView = publisherTextView;
    this.publishDateTextView = publishDateTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ExporterPdfHeaderViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The views are added to parent itself and parent becomes the root, so it must not be null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the result to parent. Calling this twice on one parent
    // adds a second set of views, and bind then finds whichever match comes first.
    inflater.inflate(R.layout.exporter_pdf_header_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ExporterPdfHeaderViewBinding bind(@NonNull View rootView) {
    int id;
    // id holds the ID last looked up, so breaking out of the labeled block leaves it naming the
    // missing view. For example, if title_text_view is absent, the message names that resource and
    // the cover image already found is dropped.
    missingId: {
      id = R.id.cover_image_view;
      ImageView coverImageView = ViewBindings.findChildViewById(rootView, id);
      if (coverImageView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.author_text_view;
      TextView authorTextView = ViewBindings.findChildViewById(rootView, id);
      if (authorTextView == null) {
        break missingId;
      }

      id = R.id.publisher_text_view;
      TextView publisherTextView = ViewBindings.findChildViewById(rootView, id);
      if (publisherTextView == null) {
        break missingId;
      }

      id = R.id.publish_date_text_view;
      TextView publishDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (publishDateTextView == null) {
        break missingId;
      }

      return new ExporterPdfHeaderViewBinding(rootView, coverImageView, titleTextView, authorTextView, publisherTextView, publishDateTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
