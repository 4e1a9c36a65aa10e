/*
 * Binds the subdomo_rank_check_more_button_view_holder layout: a ConstraintLayout root with one
 * TextView, checkMoreButton. inflate inflates the layout and calls bind, which looks up that
 * single view and either builds the binding or throws naming the absent id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class SubdomoRankCheckMoreButtonBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView checkMoreButton;

    private SubdomoRankCheckMoreButtonBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView checkMoreButton) {
        this.rootView = rootView;
        this.checkMoreButton = checkMoreButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SubdomoRankCheckMoreButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SubdomoRankCheckMoreButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params; attachToRoot false keeps the returned view
        // as the ConstraintLayout root that bind casts.
        View root = inflater.inflate(R.layout.subdomo_rank_check_more_button_view_holder, parent,
                false);
        // Attaching needs a non-null parent, since addView is called on it as given.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SubdomoRankCheckMoreButtonBinding bind(@NonNull View rootView) {
        // With a single view there is no labelled block: the check throws in place, naming
        // check_more_button by its full resource name.
        int id = R.id.check_more_button;
        TextView checkMoreButton = ViewBindings.findChildViewById(rootView, id);
        if (checkMoreButton == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root must be a ConstraintLayout; any other class throws ClassCastException here.
        return new SubdomoRankCheckMoreButtonBinding((ConstraintLayout) rootView,
                checkMoreButton);
    }
}
