/*
 * Binds the privacy settings screen, whose ConstraintLayout root holds a toolbar, a personalized
 * ads row with a title and a Switch, and a container with a NextCell. inflate builds the tree and
 * passes its root to bind. bind finds the six views by id in a fixed order and throws a
 * NullPointerException naming the first one that is absent. The root itself is not looked up; it
 * is cast when the binding is built.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.uikit.next.NextCell;

public final class DomoPrivacySettingsActivityBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout aboutPersonalizedAdsContainer;

    @NonNull
    public final NextCell cellAboutPersonalizedAds;

    @NonNull
    public final ConstraintLayout personalizedAdsContainer;

    /**
     * This is android.widget.Switch, so a different switch class in the layout makes the typed
     * assignment in bind throw ClassCastException.
     */
    @NonNull
    public final Switch personalizedAdsSwitch;

    @NonNull
    public final TextView personalizedAdsTitleView;

    /**
     * This is the androidx.appcompat Toolbar, so the layout has to use that class and not the
     * platform Toolbar, or the assignment in bind throws.
     */
    @NonNull
    public final Toolbar toolbar;

    /**
     * Private. bind is the only caller, and it calls this only after every lookup has returned
     * non-null.
     */
    private DomoPrivacySettingsActivityBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout aboutPersonalizedAdsContainer,
            @NonNull NextCell cellAboutPersonalizedAds,
            @NonNull ConstraintLayout personalizedAdsContainer,
            @NonNull Switch personalizedAdsSwitch, @NonNull TextView personalizedAdsTitleView,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.aboutPersonalizedAdsContainer = aboutPersonalizedAdsContainer;
        this.cellAboutPersonalizedAds = cellAboutPersonalizedAds;
        this.personalizedAdsContainer = personalizedAdsContainer;
        this.personalizedAdsSwitch = personalizedAdsSwitch;
        this.personalizedAdsTitleView = personalizedAdsTitleView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DomoPrivacySettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DomoPrivacySettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent gives layout params only. Attaching is done below, so attachToParent true needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.domo_privacy_settings_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DomoPrivacySettingsActivityBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id still in "id".
        int id;
        missingId: {
            // Checks run in this order, so if the toolbar and this container are both absent, the
            // message names about_personalized_ads_container.
            id = R.id.about_personalized_ads_container;
            LinearLayout aboutPersonalizedAdsContainer = ViewBindings.findChildViewById(rootView, id);
            if (aboutPersonalizedAdsContainer == null) {
                break missingId;
            }

            // The id name differs from the field name (cell_about_personalized_ads versus
            // cellAboutPersonalizedAds). Renaming either one does not rename the other.
            id = R.id.cell_about_personalized_ads;
            NextCell cellAboutPersonalizedAds = ViewBindings.findChildViewById(rootView, id);
            if (cellAboutPersonalizedAds == null) {
                break missingId;
            }

            id = R.id.personalized_ads_container;
            ConstraintLayout personalizedAdsContainer = ViewBindings.findChildViewById(rootView, id);
            if (personalizedAdsContainer == null) {
                break missingId;
            }

            id = R.id.personalized_ads_switch;
            Switch personalizedAdsSwitch = ViewBindings.findChildViewById(rootView, id);
            if (personalizedAdsSwitch == null) {
                break missingId;
            }

            id = R.id.personalized_ads_title_view;
            TextView personalizedAdsTitleView = ViewBindings.findChildViewById(rootView, id);
            if (personalizedAdsTitleView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Reached only when all six views are found. The ConstraintLayout cast is the last
            // step, so a root of another type throws ClassCastException only after every child
            // check has passed.
            return new DomoPrivacySettingsActivityBinding((ConstraintLayout) rootView,
                    aboutPersonalizedAdsContainer, cellAboutPersonalizedAds, personalizedAdsContainer,
                    personalizedAdsSwitch, personalizedAdsTitleView, toolbar);
        }
        // getResourceName gives the full resource name of the id held at the break, and the
        // message ends with that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
