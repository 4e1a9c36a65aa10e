/*
 * Binds the input dialog layout's title, edit text, confirm and cancel buttons and three separator
 * views to fields. inflate attaches the layout directly into the given parent and then binds
 * against that parent, so the parent itself becomes the binding root. bind searches for all seven
 * views in a fixed order and throws a NullPointerException naming the first missing id.
 */
package databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

import com.talribex.uikit.R;

public final class InputDialogBinding implements ViewBinding {
    /**
     * Returned by getRoot; when the binding comes from inflate, this is the parent passed in, not
     * a view from the layout.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final View buttonSeparatorView;

    @NonNull
    public final TextView cancelButton;

    @NonNull
    public final TextView confirmButton;

    @NonNull
    public final EditText editText;

    @NonNull
    public final View editTextSeparatorView;

    @NonNull
    public final View headerSeparatorView;

    @NonNull
    public final TextView titleTextView;

    private InputDialogBinding(@NonNull View rootView,
            @NonNull View buttonSeparatorView,
            @NonNull TextView cancelButton,
            @NonNull TextView confirmButton,
            @NonNull EditText editText,
            @NonNull View editTextSeparatorView,
            @NonNull View headerSeparatorView,
            @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.buttonSeparatorView = buttonSeparatorView;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.editText = editText;
        this.editTextSeparatorView = editTextSeparatorView;
        this.headerSeparatorView = headerSeparatorView;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static InputDialogBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The NonNull annotation is not enforced at runtime, so this check turns a null parent
        // into an immediate NullPointerException with the message parent before inflation starts.
        if (parent == null) {
            throw new NullPointerException("parent");
        }

        // The two-argument inflate with a non-null root attaches the inflated content to parent,
        // so binding the parent afterwards finds the new views among its descendants.
        inflater.inflate(R.layout.dimo_input_dialog, parent);
        return bind(parent);
    }

    @NonNull
    public static InputDialogBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before every lookup, so a break leaves it at the first absent view; if
        // edit_text is missing, the three ids before it resolve and the error names edit_text.
        missingId:
        {
            id = R.id.button_separator_view;
            View buttonSeparatorView = rootView.findViewById(id);
            if (buttonSeparatorView == null) {
                break missingId;
            }

            id = R.id.cancel_button;
            TextView cancelButton = rootView.findViewById(id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.confirm_button;
            TextView confirmButton = rootView.findViewById(id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.edit_text;
            EditText editText = rootView.findViewById(id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.edit_text_separator_view;
            View editTextSeparatorView = rootView.findViewById(id);
            if (editTextSeparatorView == null) {
                break missingId;
            }

            id = R.id.header_separator_view;
            View headerSeparatorView = rootView.findViewById(id);
            if (headerSeparatorView == null) {
                break missingId;
            }

            id = R.id.title_text_view;
            TextView titleTextView = rootView.findViewById(id);
            if (titleTextView == null) {
                break missingId;
            }

            return new InputDialogBinding(rootView, buttonSeparatorView, cancelButton,
                    confirmButton, editText, editTextSeparatorView, headerSeparatorView, titleTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
