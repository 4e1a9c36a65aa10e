/*
 * Wraps the report_type_section_header layout, whose root is itself a TextView, so the binding
 * holds no child fields and getRoot returns that TextView. inflate inflates the layout, and bind
 * only null-checks and casts the root.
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

public final class ReportTypeSectionHeaderBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private ReportTypeSectionHeaderBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ReportTypeSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReportTypeSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.report_type_section_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReportTypeSectionHeaderBinding bind(@NonNull View rootView) {
        // Casting null would succeed, so without this guard a binding with a null root could be
        // built.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not a TextView; there are no children to look
        // up.
        return new ReportTypeSectionHeaderBinding((TextView) rootView);
    }
}
