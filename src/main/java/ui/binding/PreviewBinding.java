/*
 * View binding for the preview layout. bind looks up eight required child views by id under a root
 * and keeps them in final fields. If any is absent it throws a NullPointerException that names the
 * first one missing in a fixed lookup order. inflate adds the layout into a given parent and then
 * binds against that parent, so getRoot returns the parent itself.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import sh.dimo.textcard.R;
import sh.dimo.textcard.TextElemView;

public final class PreviewBinding implements ViewBinding {
    /**
     * Root the views were found under; after inflate this is the parent that was passed in, not a
     * separately inflated view.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView attachmentImageView;

    @NonNull
    public final TextElemView authorTextElem;

    @NonNull
    public final View backgroundView;

    @NonNull
    public final TextElemView bookTextElem;

    @NonNull
    public final ImageView footerImageView;

    @NonNull
    public final LinearLayout linerGroupView;

    @NonNull
    public final TextElemView mainTextElem;

    @NonNull
    public final TextElemView subTextElem;

    /**
     * Private, so instances come only from bind, which has already found every view.
     */
    private PreviewBinding(@NonNull View rootView, @NonNull ImageView attachmentImageView,
            @NonNull TextElemView authorTextElem, @NonNull View backgroundView,
            @NonNull TextElemView bookTextElem, @NonNull ImageView footerImageView,
            @NonNull LinearLayout linerGroupView, @NonNull TextElemView mainTextElem,
            @NonNull TextElemView subTextElem) {
        this.rootView = rootView;
        this.attachmentImageView = attachmentImageView;
        this.authorTextElem = authorTextElem;
        this.backgroundView = backgroundView;
        this.bookTextElem = bookTextElem;
        this.footerImageView = footerImageView;
        this.linerGroupView = linerGroupView;
        this.mainTextElem = mainTextElem;
        this.subTextElem = subTextElem;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PreviewBinding bind(@NonNull View rootView) {
        // Name of the first required view that is missing from the layout.
        String missingId;
        // Labelled block: each failed lookup breaks out with missingId already set to that view's
        // name, which skips the constructor and reaches the throw below; only a run where all
        // eight lookups succeed returns.
        missingId: {
            missingId = "attachmentImageView";
            ImageView attachmentImageView = rootView.findViewById(R.id.attachment_image_view);
            if (attachmentImageView == null) {
                break missingId;
            }

            missingId = "authorTextElem";
            TextElemView authorTextElem = rootView.findViewById(R.id.author_text_elem);
            if (authorTextElem == null) {
                break missingId;
            }

            missingId = "backgroundView";
            View backgroundView = rootView.findViewById(R.id.background_view);
            if (backgroundView == null) {
                break missingId;
            }

            missingId = "bookTextElem";
            TextElemView bookTextElem = rootView.findViewById(R.id.book_text_elem);
            if (bookTextElem == null) {
                break missingId;
            }

            missingId = "footerImageView";
            ImageView footerImageView = rootView.findViewById(R.id.footer_image_view);
            if (footerImageView == null) {
                break missingId;
            }

            missingId = "linerGroupView";
            LinearLayout linerGroupView = rootView.findViewById(R.id.liner_group_view);
            if (linerGroupView == null) {
                break missingId;
            }

            missingId = "mainTextElem";
            TextElemView mainTextElem = rootView.findViewById(R.id.main_text_elem);
            if (mainTextElem == null) {
                break missingId;
            }

            missingId = "subTextElem";
            TextElemView subTextElem = rootView.findViewById(R.id.sub_text_elem);
            if (subTextElem == null) {
                break missingId;
            }

            return new PreviewBinding(rootView, attachmentImageView, authorTextElem,
                    backgroundView, bookTextElem, footerImageView, linerGroupView, mainTextElem,
                    subTextElem);
        }
        // Reached only through break; for example, if author_text_elem is absent, missingId is
        // "authorTextElem" and the message ends with that name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates into the parent and binds the parent, because LayoutInflater.inflate with a
     * non-null root attaches the layout and returns the root.
     */
    @NonNull
    public static PreviewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // @NonNull is not enforced at runtime, so this check fails early with a clear message
        // before anything is inflated.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.preview_view, parent);
        // findViewById searches the parent's whole subtree, which now includes the inflated
        // layout.
        return bind(parent);
    }
}
