/*
 * Binds a layout made of a single TextView. inflate builds it and bind casts the root without any
 * child lookups, so there is no missing-id error path.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import com.talribex.community.R;

/**
 * The layout root is itself the TextView, so expandableTextView and getRoot() return the same object.
 */
public final class DomoExpandableTextViewBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView expandableTextView;

    /**
     * Private, so bind is the only way to build a binding, and both arguments always come from the
     * same cast.
     */
    private DomoExpandableTextViewBinding(@NonNull TextView rootView, @NonNull TextView expandableTextView) {
        this.rootView = rootView;
        this.expandableTextView = expandableTextView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static DomoExpandableTextViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DomoExpandableTextViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent gives layout params only, and the flag below decides attaching. attachToParent
        // true therefore needs a non-null parent.
        View root = inflater.inflate(R.layout.domo_expandable_text_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DomoExpandableTextViewBinding bind(@NonNull View rootView) {
        // A null view throws here with the name rootView. A view of any other type throws
        // ClassCastException at the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        TextView expandableTextView = (TextView) rootView;

        return new DomoExpandableTextViewBinding((TextView) rootView, expandableTextView);
    }
}
