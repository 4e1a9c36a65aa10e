/*
 * View binding for the agreements dialog layout. bind looks up eight required child views by id
 * and keeps them in public final fields, and inflate adds the layout's views into a given parent
 * before binding. Because inflate binds the parent itself, getRoot then returns that parent rather
 * than a new view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

import com.talribex.usercenter.R;

public final class AgreementsAlertDialogBinding implements ViewBinding {
    /**
     * The view that bind was given; when the binding comes from inflate, this is the parent.
     */
    @NonNull
    private final View root;

    @NonNull
    public final TextView agreeButton;

    @NonNull
    public final LinearLayout buttonGroup;

    @NonNull
    public final TextView contentTextView;

    @NonNull
    public final LinearLayout contentView;

    @NonNull
    public final TextView disagreeButton;

    @NonNull
    public final View horizontalSeparator;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView title;

    /**
     * Private, so instances come only from bind, after every view has been confirmed present.
     */
    private AgreementsAlertDialogBinding(@NonNull View rootView, @NonNull TextView agreeButton, @NonNull LinearLayout buttonGroup, @NonNull TextView contentTextView, @NonNull LinearLayout contentView, @NonNull TextView disagreeButton, @NonNull View horizontalSeparator, @NonNull TextView subtitle, @NonNull TextView title) {
        this.root = rootView;
        this.agreeButton = agreeButton;
        this.buttonGroup = buttonGroup;
        this.contentTextView = contentTextView;
        this.contentView = contentView;
        this.disagreeButton = disagreeButton;
        this.horizontalSeparator = horizontalSeparator;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }

    @NonNull
    public static AgreementsAlertDialogBinding bind(@NonNull View rootView) {
        // The lookups run in a fixed order and stop at the first null. id always holds the last id
        // tried, so the exception below names the first missing view. Example: with no
        // button_group child, id stays at button_group and title is never searched.
        int id = R.id.agree_button;
        TextView agreeButton = rootView.findViewById(id);
        if (agreeButton != null) {
            id = R.id.button_group;
            LinearLayout buttonGroup = rootView.findViewById(id);
            if (buttonGroup != null) {
                id = R.id.content_text_view;
                TextView contentTextView = rootView.findViewById(id);
                if (contentTextView != null) {
                    id = R.id.content_view;
                    LinearLayout contentView = rootView.findViewById(id);
                    if (contentView != null) {
                        id = R.id.disagree_button;
                        TextView disagreeButton = rootView.findViewById(id);
                        if (disagreeButton != null) {
                            id = R.id.horizontal_separator;
                            View horizontalSeparator = rootView.findViewById(id);
                            if (horizontalSeparator != null) {
                                id = R.id.subtitle;
                                TextView subtitle = rootView.findViewById(id);
                                if (subtitle != null) {
                                    id = R.id.title;
                                    TextView title = rootView.findViewById(id);
                                    if (title != null) {
                                        return new AgreementsAlertDialogBinding(rootView, agreeButton, buttonGroup, contentTextView, contentView, disagreeButton, horizontalSeparator, subtitle, title);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // getResourceName turns the numeric id into its resource name for the message, so a
        // missing view fails with NullPointerException instead of yielding a binding with null
        // fields.
        String id_name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(id_name));
    }

    @NonNull
    public static AgreementsAlertDialogBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The parent is required because the two-argument inflate attaches the layout's views to
        // it, and bind then searches the parent rather than a detached root.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.ikuc_agreements_alert_dialog, parent);
        return bind(parent);
    }
}
