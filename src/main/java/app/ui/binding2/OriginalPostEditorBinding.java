/*
 * Binds the original_post_editor_activity layout, rooted at a RelativeLayout. It exposes the
 * toolbar, a PostContentSelectorView, a PostEditorPublishButton, a ViewPager2, a header separator,
 * the subdomo container with its icon, name and rules views, and a userArrows image. The inflate
 * overloads inflate the layout and call bind. bind looks up eleven children by id in a fixed order
 * and either passes them to the private constructor or throws naming the first absent id. All
 * references are final, so a rebuilt layout needs a new binding.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.talribex.community.R;
import com.talribex.community.createPost.PostContentSelectorView;
import com.talribex.community.createPost.PostEditorPublishButton;

public final class OriginalPostEditorBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Typed as plain View, so any view class under header_separator_view satisfies bind; only its
     * presence is checked.
     */
    @NonNull
    public final View headerSeparator;

    @NonNull
    public final PostContentSelectorView postTypePickerView;

    @NonNull
    public final PostEditorPublishButton publishButton;

    @NonNull
    public final ConstraintLayout subdomoContainerView;

    @NonNull
    public final ImageView subdomoIconImageView;

    /**
     * Bound from subdomo_name_container_view, while subdomoName below comes from
     * subdomo_name_text; the field names do not follow the ids exactly.
     */
    @NonNull
    public final LinearLayout subdomoNameContainer;

    @NonNull
    public final TextView subdomoName;

    @NonNull
    public final TextView subdomoRulesTextView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ImageView userArrows;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Several neighbouring parameters share a type (subdomoName and subdomoRulesTextView are both
     * TextView; subdomoIconImageView and userArrows are both ImageView). A swap would compile and bind the
     * wrong view, so bind must match this order.
     */
    private OriginalPostEditorBinding(@NonNull RelativeLayout rootView,
            @NonNull View headerSeparator, @NonNull PostContentSelectorView postTypePickerView,
            @NonNull PostEditorPublishButton publishButton,
            @NonNull ConstraintLayout subdomoContainerView, @NonNull ImageView subdomoIconImageView,
            @NonNull LinearLayout subdomoNameContainer, @NonNull TextView subdomoName,
            @NonNull TextView subdomoRulesTextView, @NonNull Toolbar toolbar,
            @NonNull ImageView userArrows, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.headerSeparator = headerSeparator;
        this.postTypePickerView = postTypePickerView;
        this.publishButton = publishButton;
        this.subdomoContainerView = subdomoContainerView;
        this.subdomoIconImageView = subdomoIconImageView;
        this.subdomoNameContainer = subdomoNameContainer;
        this.subdomoName = subdomoName;
        this.subdomoRulesTextView = subdomoRulesTextView;
        this.toolbar = toolbar;
        this.userArrows = userArrows;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OriginalPostEditorBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the returned binding's root is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OriginalPostEditorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so bind receives the RelativeLayout root; a parent, when
        // present, only supplies layout params for it.
        View root = inflater.inflate(R.layout.original_post_editor_activity, parent, false);
        // When attaching, parent must be non-null, as addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OriginalPostEditorBinding bind(@NonNull View rootView) {
        // The id being looked up is kept so a missing view can be named in the exception.
        int id;
        // Each lookup sets id, then breaks out of this block on null, so only the first absent
        // view is reported. For example, if subdomo_name_text is missing, the six earlier views
        // were found and subdomo_rules_text_view onward are never looked up.
        missingId: {
            id = R.id.header_separator_view;
            View headerSeparator = ViewBindings.findChildViewById(rootView, id);
            if (headerSeparator == null) {
                break missingId;
            }

            id = R.id.post_type_picker_view;
            PostContentSelectorView postTypePickerView = ViewBindings.findChildViewById(rootView, id);
            if (postTypePickerView == null) {
                break missingId;
            }

            id = R.id.publish_button;
            PostEditorPublishButton publishButton = ViewBindings.findChildViewById(rootView, id);
            if (publishButton == null) {
                break missingId;
            }

            id = R.id.subdomo_container_view;
            ConstraintLayout subdomoContainerView = ViewBindings.findChildViewById(rootView, id);
            if (subdomoContainerView == null) {
                break missingId;
            }

            id = R.id.subdomo_icon_image_view;
            ImageView subdomoIconImageView = ViewBindings.findChildViewById(rootView, id);
            if (subdomoIconImageView == null) {
                break missingId;
            }

            id = R.id.subdomo_name_container_view;
            LinearLayout subdomoNameContainer = ViewBindings.findChildViewById(rootView, id);
            if (subdomoNameContainer == null) {
                break missingId;
            }

            id = R.id.subdomo_name_text;
            TextView subdomoName = ViewBindings.findChildViewById(rootView, id);
            if (subdomoName == null) {
                break missingId;
            }

            id = R.id.subdomo_rules_text_view;
            TextView subdomoRulesTextView = ViewBindings.findChildViewById(rootView, id);
            if (subdomoRulesTextView == null) {
                break missingId;
            }

            // The toolbar id is searched among rootView's descendants; findChildViewById never
            // matches the root itself.
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.user_arrows;
            ImageView userArrows = ViewBindings.findChildViewById(rootView, id);
            if (userArrows == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The argument order mirrors the constructor; the cast requires a RelativeLayout root
            // and throws ClassCastException otherwise.
            return new OriginalPostEditorBinding((RelativeLayout) rootView, headerSeparator,
                    postTypePickerView, publishButton, subdomoContainerView, subdomoIconImageView,
                    subdomoNameContainer, subdomoName, subdomoRulesTextView, toolbar, userArrows,
                    viewPager);
        }
        // Reached only through a break; id still holds the failed lookup, turned into a readable
        // resource name here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
