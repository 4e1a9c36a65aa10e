/*
 * Binds the next cell layout, whose root is a ConstraintLayout, to eight child views: arrow,
 * detail text, dot, icon, lock icon, a right container, separator and main text. Both inflate
 * overloads build the view tree and pass it to bind, which looks up each child in a fixed order
 * and either returns a binding holding all of them or throws a NullPointerException naming the
 * first absent id.
 */
package databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import com.talribex.uikit.R;

public final class NextCellBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView arrowView;

    @NonNull
    public final TextView detailTextView;

    @NonNull
    public final View dotView;

    @NonNull
    public final ImageView iconImageView;

    @NonNull
    public final ImageView lockImageView;

    @NonNull
    public final ConstraintLayout rightContainer;

    @NonNull
    public final View separatorView;

    @NonNull
    public final TextView textView;

    private NextCellBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView arrowView,
            @NonNull TextView detailTextView,
            @NonNull View dotView,
            @NonNull ImageView iconImageView,
            @NonNull ImageView lockImageView,
            @NonNull ConstraintLayout rightContainer,
            @NonNull View separatorView,
            @NonNull TextView textView) {
        this.rootView = rootView;
        this.arrowView = arrowView;
        this.detailTextView = detailTextView;
        this.dotView = dotView;
        this.iconImageView = iconImageView;
        this.lockImageView = lockImageView;
        this.rightContainer = rightContainer;
        this.separatorView = separatorView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NextCellBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the result is detached and no parent layout parameters are generated for
        // its root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NextCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false is passed so the inflater only uses parent to generate layout parameters;
        // attachment happens below by hand, which fails with a NullPointerException if
        // attachToParent is true and parent is null.
        View view = inflater.inflate(R.layout.dimo_next_cell, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static NextCellBinding bind(@NonNull View rootView) {
        int id;
        // Every step assigns id before findViewById, so breaking out leaves id at the first
        // missing view; with lock_image_view absent, the first four lookups succeed and the error
        // names lock_image_view.
        missingId:
        {
            id = R.id.arrow_view;
            ImageView arrowView = rootView.findViewById(id);
            if (arrowView == null) {
                break missingId;
            }

            id = R.id.detail_text_view;
            TextView detailTextView = rootView.findViewById(id);
            if (detailTextView == null) {
                break missingId;
            }

            id = R.id.dot_view;
            View dotView = rootView.findViewById(id);
            if (dotView == null) {
                break missingId;
            }

            id = R.id.icon_image_view;
            ImageView iconImageView = rootView.findViewById(id);
            if (iconImageView == null) {
                break missingId;
            }

            id = R.id.lock_image_view;
            ImageView lockImageView = rootView.findViewById(id);
            if (lockImageView == null) {
                break missingId;
            }

            id = R.id.right_container;
            ConstraintLayout rightContainer = rootView.findViewById(id);
            if (rightContainer == null) {
                break missingId;
            }

            id = R.id.separator_view;
            View separatorView = rootView.findViewById(id);
            if (separatorView == null) {
                break missingId;
            }

            id = R.id.text_view;
            TextView textView = rootView.findViewById(id);
            if (textView == null) {
                break missingId;
            }

            // The cast assumes the root is a ConstraintLayout; binding any other view type throws
            // ClassCastException here, after all eight children were found.
            return new NextCellBinding((ConstraintLayout) rootView, arrowView, detailTextView,
                    dotView, iconImageView, lockImageView, rightContainer, separatorView, textView);
        }
        // getResourceName turns the numeric id into its resource name, so the exception text shows
        // a readable name instead of a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
