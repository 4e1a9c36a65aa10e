/*
 * Holds the root LinearLayout of the image action sheet layout and its camera, cancel and photo
 * library TextViews. Both inflate overloads end in bind, which either returns a binding with all
 * three views or throws a NullPointerException naming the first missing id.
 */
package databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import com.talribex.uikit.R;

public final class ImageActionSheetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView cameraButton;

    @NonNull
    public final TextView cancelButton;

    @NonNull
    public final TextView photoLibraryButton;

    private ImageActionSheetBinding(@NonNull LinearLayout rootView,
            @NonNull TextView cameraButton,
            @NonNull TextView cancelButton,
            @NonNull TextView photoLibraryButton) {
        this.rootView = rootView;
        this.cameraButton = cameraButton;
        this.cancelButton = cancelButton;
        this.photoLibraryButton = photoLibraryButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageActionSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, so parent only supplies layout parameters, then adds the view by
     * hand when attachToParent is set; passing true with a null parent fails at addView.
     */
    @NonNull
    public static ImageActionSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View view = inflater.inflate(R.layout.dimo_image_action_sheet, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ImageActionSheetBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching, so breaking out of this block leaves id
        // holding the first view not found; for example, if cancel_button is absent, camera_button
        // is found first, and the break carries cancel_button's id to the error.
        missingId:
        {
            id = R.id.camera_button;
            TextView cameraButton = rootView.findViewById(id);
            if (cameraButton == null) {
                break missingId;
            }

            id = R.id.cancel_button;
            TextView cancelButton = rootView.findViewById(id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.photo_library_button;
            TextView photoLibraryButton = rootView.findViewById(id);
            if (photoLibraryButton == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root view is not a LinearLayout.
            return new ImageActionSheetBinding((LinearLayout) rootView,
                    cameraButton, cancelButton, photoLibraryButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
