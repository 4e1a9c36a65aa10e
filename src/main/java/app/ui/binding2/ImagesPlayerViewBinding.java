/*
 * Wraps the images_player_view layout: a ConstraintLayout root holding a ViewPager2 inside a
 * NestedScrollableHost, a SpringDotsIndicator and a text page counter with their containers, and
 * an ImageView bound as aiParamsButton. inflate creates the layout, and bind checks and collects
 * the seven child views, throwing with the first missing id's name. Callers reach the pager,
 * indicators and button through public final fields set once by the constructor.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.talribex.community.R;
import com.talribex.community.custom.NestedScrollableHost;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

public final class ImagesPlayerViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView aiParamsButton;

    @NonNull
    public final SpringDotsIndicator indicatorsView;

    /**
     * Bound from id indicators_view_container, not from an id that matches the field name.
     */
    @NonNull
    public final LinearLayout indicatorsContainer;

    @NonNull
    public final LinearLayout pageIndicatorsContainer;

    @NonNull
    public final TextView pageIndicatorsTextView;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Bound from view_pager_container and typed as NestedScrollableHost, so the layout must
     * declare that class under this id.
     */
    @NonNull
    public final NestedScrollableHost viewPagerContainer;

    /**
     * Two LinearLayout parameters sit side by side, indicatorsContainer then
     * pageIndicatorsContainer; bind passes them in that order, and swapping them would still
     * compile.
     */
    private ImagesPlayerViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView aiParamsButton, @NonNull SpringDotsIndicator indicatorsView,
            @NonNull LinearLayout indicatorsContainer,
            @NonNull LinearLayout pageIndicatorsContainer, @NonNull TextView pageIndicatorsTextView,
            @NonNull ViewPager2 viewPager, @NonNull NestedScrollableHost viewPagerContainer) {
        this.rootView = rootView;
        this.aiParamsButton = aiParamsButton;
        this.indicatorsView = indicatorsView;
        this.indicatorsContainer = indicatorsContainer;
        this.pageIndicatorsContainer = pageIndicatorsContainer;
        this.pageIndicatorsTextView = pageIndicatorsTextView;
        this.viewPager = viewPager;
        this.viewPagerContainer = viewPagerContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImagesPlayerViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImagesPlayerViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the layout root, not the parent, goes to bind; the
        // parent only shapes the layout params.
        View root = inflater.inflate(R.layout.images_player_view, parent, false);
        // Attaching needs a non-null parent, as addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImagesPlayerViewBinding bind(@NonNull View rootView) {
        // The id being looked up is kept so a missing view can be named in the exception.
        int id;
        // findChildViewById is generic, so each result is cast to its local's type on assignment.
        // A view of another class under one of these ids throws ClassCastException rather than
        // taking the break. A null result triggers the break with id still naming that view.
        missingId: {
            id = R.id.ai_params_button;
            ImageView aiParamsButton = ViewBindings.findChildViewById(rootView, id);
            if (aiParamsButton == null) {
                break missingId;
            }

            id = R.id.indicators_view;
            SpringDotsIndicator indicatorsView = ViewBindings.findChildViewById(rootView, id);
            if (indicatorsView == null) {
                break missingId;
            }

            id = R.id.indicators_view_container;
            LinearLayout indicatorsContainer = ViewBindings.findChildViewById(rootView, id);
            if (indicatorsContainer == null) {
                break missingId;
            }

            id = R.id.page_indicators_container_view;
            LinearLayout pageIndicatorsContainer = ViewBindings.findChildViewById(rootView, id);
            if (pageIndicatorsContainer == null) {
                break missingId;
            }

            id = R.id.page_indicators_text_view;
            TextView pageIndicatorsTextView = ViewBindings.findChildViewById(rootView, id);
            if (pageIndicatorsTextView == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.view_pager_container;
            NestedScrollableHost viewPagerContainer = ViewBindings.findChildViewById(rootView, id);
            if (viewPagerContainer == null) {
                break missingId;
            }

            // Reached only with all seven views present; the root must be a ConstraintLayout or
            // the cast throws.
            return new ImagesPlayerViewBinding((ConstraintLayout) rootView, aiParamsButton,
                    indicatorsView, indicatorsContainer, pageIndicatorsContainer,
                    pageIndicatorsTextView, viewPager, viewPagerContainer);
        }
        // getResourceName yields the id's package:type/entry name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
