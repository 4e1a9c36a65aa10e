/*
 * View binding for the area code list item. bind finds three required children under a
 * ConstraintLayout root, and inflate builds the layout detached and then binds its root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import com.talribex.usercenter.R;

public final class AreaCodeItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextView codeTextView;

    @NonNull
    public final TextView nameTextView;

    @NonNull
    public final View separatorView;

    private AreaCodeItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView codeTextView, @NonNull TextView nameTextView, @NonNull View separatorView) {
        this.root = rootView;
        this.codeTextView = codeTextView;
        this.nameTextView = nameTextView;
        this.separatorView = separatorView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static AreaCodeItemBinding bind(@NonNull View rootView) {
        // The first missing child stops the chain. id then still holds that child's id, which the
        // exception reports by resource name.
        int id = R.id.code_text_view;
        TextView codeTextView = rootView.findViewById(id);
        if (codeTextView != null) {
            id = R.id.name_text_view;
            TextView nameTextView = rootView.findViewById(id);
            if (nameTextView != null) {
                id = R.id.separator_view;
                View separatorView = rootView.findViewById(id);
                if (separatorView != null) {
                    // This cast requires the root view to be a ConstraintLayout; any other root
                    // throws ClassCastException here.
                    return new AreaCodeItemBinding((ConstraintLayout) rootView, codeTextView, nameTextView, separatorView);
                }
            }
        }

        String id_name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(id_name));
    }

    @NonNull
    public static AreaCodeItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the item is inflated without parent layout parameters and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AreaCodeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false still lets parent supply the layout parameters. The view is
        // added by hand only when attachToParent is set, and bind always receives the inflated
        // root.
        View root = inflater.inflate(R.layout.area_code_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}
