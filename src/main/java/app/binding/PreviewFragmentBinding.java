package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.talribex.photopicker.R;

/**
 * A view binding class for the view preview_fragment.xml.
 */
public final class PreviewFragmentBinding implements ViewBinding {
    @NonNull
    public final ViewPager2 viewPager2;

    /**
     * The root of preview_fragment must be a ConstraintLayout, because bind casts rootView to it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    private PreviewFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPager2 viewPager2) {
        this.rootView = rootView;
        this.viewPager2 = viewPager2;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Create a PreviewFragmentBinding instance with a root view.
     */
    @NonNull
    public static PreviewFragmentBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be reported by resource name.
        int id;
        // If view_pager_2 is missing, id still holds it when the block is left, and the message
        // names that resource.
        missingId: {
            id = R.id.view_pager_2;
            ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
            if (viewPager2 == null) {
                break missingId;
            }

            // The cast is the only check on the root's type and throws ClassCastException on
            // mismatch.
            return new PreviewFragmentBinding((ConstraintLayout) rootView, viewPager2);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Create a PreviewFragmentBinding instance with a LayoutInflater.
     */
    @NonNull
    public static PreviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return PreviewFragmentBinding.inflate(inflater, null, false);
    }

    /**
     * Create a PreviewFragmentBinding instance with a LayoutInflater and its parent.
     */
    @NonNull
    public static PreviewFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attached) {
        // attachToRoot is false, so parent only provides layout params.
        View rootView = inflater.inflate(R.layout.preview_fragment, parent, false);
        if (attached) {
            // Throws NullPointerException when attached is true and parent is null.
            parent.addView(rootView);
        }
        return PreviewFragmentBinding.bind(rootView);
    }
}
