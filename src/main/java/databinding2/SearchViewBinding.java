/*
 * Binds the search view layout's close button ImageView and EditText, inflating the layout into a
 * required parent that then serves as the binding root. bind finds close_button before edit_text
 * and throws a NullPointerException naming the first missing id.
 */
package databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

import com.talribex.uikit.R;

public final class SearchViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final EditText editText;

    private SearchViewBinding(@NonNull View rootView,
            @NonNull ImageView closeButton,
            @NonNull EditText editText) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.editText = editText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Annotations do not stop a null argument at runtime, so this check fails fast with the
        // message parent before anything is inflated.
        if (parent == null) {
            throw new NullPointerException("parent");
        }

        // A non-null root means the layout is attached to parent, and bind then searches parent,
        // so getRoot returns parent rather than an inflated view.
        inflater.inflate(R.layout.dimo_search_view, parent);
        return bind(parent);
    }

    @NonNull
    public static SearchViewBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.close_button;
            ImageView closeButton = rootView.findViewById(id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.edit_text;
            EditText editText = rootView.findViewById(id);
            if (editText == null) {
                break missingId;
            }

            return new SearchViewBinding(rootView, closeButton, editText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
