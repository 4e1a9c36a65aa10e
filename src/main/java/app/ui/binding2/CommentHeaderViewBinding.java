/*
 * Binds eight views of the comment_header_view layout, which this class inflates straight into a
 * parent supplied by the caller. The detached inflate used by most other bindings here inflates
 * first and attaches afterwards. Here, inflate attaches the layout to parent and then binds parent
 * itself. That makes parent the root returned by getRoot and the view that all eight IDs are
 * searched under. bind checks the IDs in declaration order and throws a NullPointerException
 * naming the first one it cannot find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

/**
 * Instances come only from bind, because the constructor is private. The fields are final, so one
 * binding always points at the same views.
 */
public final class CommentHeaderViewBinding implements ViewBinding {
    /**
     * Typed as a plain View because the root is whatever container the caller passed. No layout
     * class is assumed and no cast is made.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView avatarImageView;
    @NonNull
    public final TextView dateTextView;
    @NonNull
    public final TextView moderatorTextView;
    @NonNull
    public final ImageView moreButton;
    @NonNull
    public final ImageView stickyImageView;
    @NonNull
    public final TextView titleSeparatorTextView;
    @NonNull
    public final TextView userNameTextView;
    @NonNull
    public final ImageView vipIconImageView;

    /**
     * Every argument has already passed the null check in bind, so the fields can be read without
     * further checks.
     */
    private CommentHeaderViewBinding(@NonNull View rootView, @NonNull ImageView avatarImageView, @NonNull TextView dateTextView,
                                     @NonNull TextView moderatorTextView, @NonNull ImageView moreButton, @NonNull ImageView stickyImageView,
                                     @NonNull TextView titleSeparatorTextView, @NonNull TextView userNameTextView,
                                     @NonNull ImageView vipIconImageView) {
        this.rootView = rootView;
        this.avatarImageView = avatarImageView;
        this.dateTextView = dateTextView;
        this.moderatorTextView = moderatorTextView;
        this.moreButton = moreButton;
        this.stickyImageView = stickyImageView;
        this.titleSeparatorTextView = titleSeparatorTextView;
        this.userNameTextView = userNameTextView;
        this.vipIconImageView = vipIconImageView;
    }

    /**
     * @return always this.rootView
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * @param rootView will be returned by {@link CommentHeaderViewBinding#getRoot()}.
     */
    @NonNull
    public static CommentHeaderViewBinding bind(@NonNull View rootView) {
        // The lookups run under the container rather than under a dedicated header root. If that
        // container already held another view with one of these IDs, the first match in child
        // order is the one bound.
        int id = R.id.avatar_image_view;
        ImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
        if (avatarImageView == null) {
            // The message carries the full resource name, for example ending in
            // id/avatar_image_view, which makes a missing view easy to find in the layout.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.date_text_view;
        TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
        if (dateTextView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.moderator_text_view;
        TextView moderatorTextView = ViewBindings.findChildViewById(rootView, id);
        if (moderatorTextView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.more_button;
        ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
        if (moreButton == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.sticky_image_view;
        ImageView stickyImageView = ViewBindings.findChildViewById(rootView, id);
        if (stickyImageView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.title_separator_text_view;
        TextView titleSeparatorTextView = ViewBindings.findChildViewById(rootView, id);
        if (titleSeparatorTextView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.user_name_text_view;
        TextView userNameTextView = ViewBindings.findChildViewById(rootView, id);
        if (userNameTextView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.vip_icon_image_view;
        ImageView vipIconImageView = ViewBindings.findChildViewById(rootView, id);
        if (vipIconImageView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // No cast is applied, so bind accepts a root of any View subclass.
        return new CommentHeaderViewBinding(rootView, avatarImageView, dateTextView,
                moderatorTextView, moreButton, stickyImageView,
                titleSeparatorTextView, userNameTextView, vipIconImageView);
    }

    /**
     * Inflate the layout and add it to parent.
     */
    @NonNull
    public static CommentHeaderViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Checks the parameter at run time despite the annotation. A null parent fails here with
        // the message "parent" before anything is inflated.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null root and no attach flag, the inflater attaches the inflated layout to
        // parent. The View it returns is ignored.
        inflater.inflate(R.layout.comment_header_view, parent);
        // Binding parent rather than the inflated view means the lookups start from the container
        // the header now lives in.
        return bind(parent);
    }
}
