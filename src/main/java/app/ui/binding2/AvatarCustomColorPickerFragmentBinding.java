/*
 * Gives typed access to the back button, the color list and the toolbar of the
 * avatar_custom_color_picker_fragment layout. inflate builds the tree, optionally adds it to a
 * parent, and hands the root to bind. bind finds the three children by ID in a fixed order and
 * throws a NullPointerException carrying the resource name of the first one that is absent. It
 * then wraps the root as a ConstraintLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

/**
 * A view binding class for avatar_custom_color_picker_fragment.xml
 */
public final class AvatarCustomColorPickerFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final Toolbar toolbar;

    private AvatarCustomColorPickerFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
                                                   @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * @param rootLayout will be returned by {@link AvatarCustomColorPickerFragmentBinding#getRoot()}.
     */
    @NonNull
    public static AvatarCustomColorPickerFragmentBinding bind(@NonNull View rootLayout) {
        // Each failed lookup ends bind immediately, so any later IDs are never checked.
        int id = R.id.back_button;
        ImageView backButton = ViewBindings.findChildViewById(rootLayout, id);
        if (backButton == null) {
            String missingId = rootLayout.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.recycler_view;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootLayout, id);
        if (recyclerView == null) {
            String missingId = rootLayout.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The toolbar field is filled from the ID tool_bar. If that ID is renamed in the layout,
        // this line must change, not the field name.
        id = R.id.tool_bar;
        Toolbar toolbar = ViewBindings.findChildViewById(rootLayout, id);
        if (toolbar == null) {
            String missingId = rootLayout.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The layout root must be a ConstraintLayout. Otherwise this cast throws
        // ClassCastException after all three lookups have succeeded.
        return new AvatarCustomColorPickerFragmentBinding((ConstraintLayout) rootLayout,
                backButton, recyclerView, toolbar);
    }

    @NonNull
    public static AvatarCustomColorPickerFragmentBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Gives a detached root inflated with no parent, so the root's layout_ attributes are not
        // applied.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static AvatarCustomColorPickerFragmentBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The tree is inflated against parent only so it gets LayoutParams. Attaching it is left
        // to addView, which throws NullPointerException when attachToParent is true and parent is
        // null.
        View root = layoutInflater.inflate(R.layout.avatar_custom_color_picker_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
