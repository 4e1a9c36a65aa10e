/*
 * View binding for the phone login input box. inflate adds the layout's views into the given
 * parent, and bind then finds four required children under that parent, so the parent itself
 * becomes the binding's root. The fields give callers the area code label, the confirm button, the
 * phone EditText and the box container.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

import com.talribex.usercenter.R;

public final class PhoneLoginInputBoxBinding implements ViewBinding {
    /**
     * Holds whichever view bind received; when the binding comes from inflate, this is the parent.
     */
    @NonNull
    private final View root;

    @NonNull
    public final TextView areaCodeTextView;

    @NonNull
    public final TextView confirmButton;

    @NonNull
    public final EditText phoneEditText;

    @NonNull
    public final LinearLayout phoneInputBox;

    /**
     * Reached only from bind, once all four views have been found.
     */
    private PhoneLoginInputBoxBinding(@NonNull View rootView, @NonNull TextView areaCodeTextView, @NonNull TextView confirmButton, @NonNull EditText phoneEditText, @NonNull LinearLayout phoneInputBox) {
        this.root = rootView;
        this.areaCodeTextView = areaCodeTextView;
        this.confirmButton = confirmButton;
        this.phoneEditText = phoneEditText;
        this.phoneInputBox = phoneInputBox;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }

    @NonNull
    public static PhoneLoginInputBoxBinding bind(@NonNull View rootView) {
        // The children are looked up one after another, and the first null ends the chain with id
        // still set to that child. The exception then reports it by resource name.
        int id = R.id.area_code_text_view;
        TextView areaCodeTextView = rootView.findViewById(id);
        if (areaCodeTextView != null) {
            id = R.id.confirm_button;
            TextView confirmButton = rootView.findViewById(id);
            if (confirmButton != null) {
                id = R.id.phone_edit_text;
                EditText phoneEditText = rootView.findViewById(id);
                if (phoneEditText != null) {
                    id = R.id.phone_input_box;
                    LinearLayout phoneInputBox = rootView.findViewById(id);
                    if (phoneInputBox != null) {
                        return new PhoneLoginInputBoxBinding(rootView, areaCodeTextView, confirmButton, phoneEditText, phoneInputBox);
                    }
                }
            }
        }

        String id_name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(id_name));
    }

    @NonNull
    public static PhoneLoginInputBoxBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // parent cannot be null, because the views are attached to it and every lookup in bind
        // runs on it.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.phone_login_input_box, parent);
        return bind(parent);
    }
}
