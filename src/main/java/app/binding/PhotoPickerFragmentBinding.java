/*
 * Collects the picker screen's two toolbars, two bucket views, two action buttons and gallery
 * container into final fields under one ConstraintLayout root. bind finds all seven children by id
 * in declaration order and builds the binding only when each one is present. Otherwise it throws
 * with the resource name of the first absent id. inflate creates the root, using parent layout
 * params when a parent is given, attaches it only on request, and always ends in bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.photopicker.BucketCheckedView;
import com.talribex.photopicker.BucketPickerView;
import com.talribex.photopicker.R;

/**
 * A view binding class for the view photo_picker_fragment.xml.
 */
public final class PhotoPickerFragmentBinding implements ViewBinding {
    /**
     * actionBar and bottomToolbar are both Toolbar; their ids, not their place in the layout,
     * decide which field gets which view.
     */
    @NonNull
    public final Toolbar actionBar;

    /**
     * The bottom_toolbar id resolves to a FrameLayout in SelectPreviewProviderBinding; here the
     * view under it must be a Toolbar.
     */
    @NonNull
    public final Toolbar bottomToolbar;

    @NonNull
    public final BucketCheckedView bucketCheckedView;

    @NonNull
    public final BucketPickerView bucketPickerView;

    /**
     * complete_button is also a FrameLayout in SelectPreviewProviderBinding; in this layout it
     * must be a TextView, like previewButton.
     */
    @NonNull
    public final TextView completeButton;

    @NonNull
    public final FragmentContainerView galleryContainerView;

    @NonNull
    public final TextView previewButton;

    @NonNull
    private final ConstraintLayout rootView;

    private PhotoPickerFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar actionBar, @NonNull Toolbar bottomToolbar, @NonNull BucketCheckedView bucketCheckedView, @NonNull BucketPickerView bucketPickerView, @NonNull TextView completeButton, @NonNull FragmentContainerView galleryContainerView, @NonNull TextView previewButton) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.bottomToolbar = bottomToolbar;
        this.bucketCheckedView = bucketCheckedView;
        this.bucketPickerView = bucketPickerView;
        this.completeButton = completeButton;
        this.galleryContainerView = galleryContainerView;
        this.previewButton = previewButton;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Create a PhotoPickerFragmentBinding instance with a root view.
     */
    @NonNull
    public static PhotoPickerFragmentBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be reported by resource name.
        int id;
        // Each failed lookup breaks out with id set to that view, so if both complete_button and
        // preview_button are absent, only complete_button appears in the message.
        missingId: {
            id = R.id.action_bar;
            Toolbar actionBar = ViewBindings.findChildViewById(rootView, id);
            if (actionBar == null) {
                break missingId;
            }

            id = R.id.bottom_toolbar;
            Toolbar bottomToolbar = ViewBindings.findChildViewById(rootView, id);
            if (bottomToolbar == null) {
                break missingId;
            }

            id = R.id.bucket_checked_view;
            // The BucketCheckedView type is enforced by this assignment; another view class under
            // this id throws ClassCastException rather than the missing-view NullPointerException.
            BucketCheckedView bucketCheckedView = ViewBindings.findChildViewById(rootView, id);
            if (bucketCheckedView == null) {
                break missingId;
            }

            id = R.id.bucket_picker_view;
            BucketPickerView bucketPickerView = ViewBindings.findChildViewById(rootView, id);
            if (bucketPickerView == null) {
                break missingId;
            }

            id = R.id.complete_button;
            TextView completeButton = ViewBindings.findChildViewById(rootView, id);
            if (completeButton == null) {
                break missingId;
            }

            id = R.id.gallery_container_view;
            FragmentContainerView galleryContainerView = ViewBindings.findChildViewById(rootView,
                    id);
            if (galleryContainerView == null) {
                break missingId;
            }

            id = R.id.preview_button;
            TextView previewButton = ViewBindings.findChildViewById(rootView, id);
            if (previewButton == null) {
                break missingId;
            }

            // The root cast comes only after all seven children were found; a non-ConstraintLayout
            // root throws ClassCastException here.
            return new PhotoPickerFragmentBinding((ConstraintLayout) rootView, actionBar,
                    bottomToolbar, bucketCheckedView, bucketPickerView, completeButton,
                    galleryContainerView, previewButton);
        }
        // getResourceName turns the failing id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Create a PhotoPickerFragmentBinding instance with a LayoutInflater.
     */
    @NonNull
    public static PhotoPickerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent and false attach give a detached root with no parent layout params.
        return PhotoPickerFragmentBinding.inflate(inflater, null, false);
    }

    /**
     * Create a PhotoPickerFragmentBinding instance with a LayoutInflater and its parent.
     */
    @NonNull
    public static PhotoPickerFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attached) {
        // attachToRoot stays false so bind always receives the layout root; addView adds it only
        // when attached is true, which requires a non-null parent.
        View rootView = inflater.inflate(R.layout.photo_picker_fragment, parent, false);
        if (attached) {
            parent.addView(rootView);
        }
        return PhotoPickerFragmentBinding.bind(rootView);
    }
}
