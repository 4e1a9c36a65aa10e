/*
 * Gives typed fields for six views of the community detail header, whose layout has no root of its
 * own. inflate adds the layout's views straight into the given parent, and bind then looks them up
 * beneath that parent. The parent becomes the binding's root, so getRoot() returns the caller's
 * ViewGroup rather than a newly built view. bind can also wrap any existing view that already
 * holds these six ids.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.common.DomoExpandableTextView;
import com.talribex.community.communityDetail.CommunityActionButton;
import com.talribex.uikit.RoundImageView;

public final class CommunityDetailHeaderViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final CommunityActionButton actionButton;

    @NonNull
    public final TextView communityNameTextView;

    @NonNull
    public final ConstraintLayout detailInfoView;

    @NonNull
    public final DomoExpandableTextView expandableTextView;

    @NonNull
    public final RoundImageView iconImageView;

    @NonNull
    public final TextView membersCountTextView;

    private CommunityDetailHeaderViewBinding(@NonNull View rootView,
            @NonNull CommunityActionButton actionButton, @NonNull TextView communityNameTextView,
            @NonNull ConstraintLayout detailInfoView,
            @NonNull DomoExpandableTextView expandableTextView, @NonNull RoundImageView iconImageView,
            @NonNull TextView membersCountTextView) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.communityNameTextView = communityNameTextView;
        this.detailInfoView = detailInfoView;
        this.expandableTextView = expandableTextView;
        this.iconImageView = iconImageView;
        this.membersCountTextView = membersCountTextView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * This overload always attaches, so there is no parentless variant and no attach flag. Each
     * call appends another set of the layout's views to parent.
     */
    @NonNull
    public static CommunityDetailHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        if (parent == null) throw new NullPointerException("parent");
        // parent is non-null, so this two-argument inflate attaches the views to it. The return
        // value is not needed, because bind works on parent directly.
        inflater.inflate(R.layout.community_detail_header_view, parent);
        return bind(parent);
    }

    @NonNull
    public static CommunityDetailHeaderViewBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id still in "id".
        int id;
        // The lookups run in this fixed order, so when several views are absent the exception
        // names the first one. For example, with both the action button and the icon missing, it
        // reports action_button.
        missingId: {
            id = R.id.action_button;
            CommunityActionButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.community_name_text_view;
            TextView communityNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (communityNameTextView == null) {
                break missingId;
            }

            id = R.id.detail_info_view;
            ConstraintLayout detailInfoView = ViewBindings.findChildViewById(rootView, id);
            if (detailInfoView == null) {
                break missingId;
            }

            id = R.id.expandable_text_view;
            DomoExpandableTextView expandableTextView = ViewBindings.findChildViewById(rootView, id);
            if (expandableTextView == null) {
                break missingId;
            }

            id = R.id.icon_image_view;
            RoundImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
            if (iconImageView == null) {
                break missingId;
            }

            id = R.id.members_count_text_view;
            TextView membersCountTextView = ViewBindings.findChildViewById(rootView, id);
            if (membersCountTextView == null) {
                break missingId;
            }

            // Reached only when all six lookups succeed. rootView is stored uncast, so any View
            // type is accepted as the root.
            return new CommunityDetailHeaderViewBinding(rootView, actionButton, communityNameTextView,
                    detailInfoView, expandableTextView, iconImageView, membersCountTextView);
        }
        // Reached only through a break. id then holds the missing view's id, and getResourceName
        // turns it into the full resource name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
