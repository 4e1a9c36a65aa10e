/*
 * Binds a LinearLayout-rooted layout to an ImageView, two TextViews and a separator View. inflate
 * produces a root, detached or attached on request, and passes it to bind. bind checks each child
 * id in turn and constructs the binding only when all four are present. A missing child ends in a
 * NullPointerException naming that child's resource.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

/**
 * View binding for the {@code subdomo_rules_display_view_holder} layout.
 */
public final class RulesDisplayViewHolderBinding implements ViewBinding {
    /**
     * bind casts the view it receives to LinearLayout, so it must be given the layout's top view,
     * not a parent or a child.
     */
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final ImageView arrowView;

    @NonNull
    public final TextView ruleDescriptionTextView;

    @NonNull
    public final TextView ruleTitleTextView;

    @NonNull
    public final View separatorView;

    private RulesDisplayViewHolderBinding(@NonNull LinearLayout root,
            @NonNull ImageView arrowView, @NonNull TextView ruleDescriptionTextView,
            @NonNull TextView ruleTitleTextView, @NonNull View separatorView) {
        this.root = root;
        this.arrowView = arrowView;
        this.ruleDescriptionTextView = ruleDescriptionTextView;
        this.ruleTitleTextView = ruleTitleTextView;
        this.separatorView = separatorView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the root is detached and its layout parameters are not resolved
     * against any container.
     */
    @NonNull
    public static RulesDisplayViewHolderBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RulesDisplayViewHolderBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent is used only for layout parameters here. attachToRoot stays false, so the
        // returned view is the inflated root itself rather than the parent.
        View root = inflater.inflate(R.layout.subdomo_rules_display_view_holder, parent, false);
        // Passing true also requires a non-null parent; otherwise addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RulesDisplayViewHolderBinding bind(@NonNull View rootView) {
        // Looks up each required child; leaves the block with the id of the first missing one.
        int id;
        // id always names the last lookup attempted, which after a break is the missing one.
        missingId: {
            id = R.id.arrow_view;
            ImageView arrowView = ViewBindings.findChildViewById(rootView, id);
            if (arrowView == null) {
                break missingId;
            }

            id = R.id.rule_description_text_view;
            TextView ruleDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (ruleDescriptionTextView == null) {
                break missingId;
            }

            id = R.id.rule_title_text_view;
            TextView ruleTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (ruleTitleTextView == null) {
                break missingId;
            }

            id = R.id.separator_view;
            View separatorView = ViewBindings.findChildViewById(rootView, id);
            if (separatorView == null) {
                break missingId;
            }

            return new RulesDisplayViewHolderBinding((LinearLayout) rootView, arrowView,
                    ruleDescriptionTextView, ruleTitleTextView, separatorView);
        }
        // Gives e.g. "Missing required view with ID: com.talribex.community:id/arrow_view".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
