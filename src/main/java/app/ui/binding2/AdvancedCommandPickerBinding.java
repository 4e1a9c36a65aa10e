/*
 * Holds typed references to the child views of the advanced_command_picker_view_holder layout,
 * whose root must be a LinearLayout. Both inflate overloads inflate that layout and pass its root
 * to bind. bind looks up nine views by id, throws if any is absent, and otherwise hands them to
 * the private constructor. bind can also wrap a root inflated elsewhere, so it is the one place
 * where the layout's ids and view types are checked against this class; a renamed id or changed
 * view type in the layout must be mirrored here.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.common.DomoPickerItemView;

public final class AdvancedCommandPickerBinding implements ViewBinding {
    /**
     * Kept private and reached through getRoot, whose return type narrows the ViewBinding contract
     * from View to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView countText;

    @NonNull
    public final DomoPickerItemView horizontalItem;

    @NonNull
    public final LinearLayout itemsContainerView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final DomoPickerItemView verticalItem;

    @NonNull
    public final LinearLayout vipButton;

    @NonNull
    public final TextView vipButtonText;

    @NonNull
    public final ImageView vipIcon;

    @NonNull
    public final LinearLayout vipUserRemainingCountContainer;

    private AdvancedCommandPickerBinding(@NonNull LinearLayout rootView,
            @NonNull TextView countText, @NonNull DomoPickerItemView horizontalItem,
            @NonNull LinearLayout itemsContainerView, @NonNull TextView titleText,
            @NonNull DomoPickerItemView verticalItem, @NonNull LinearLayout vipButton,
            @NonNull TextView vipButtonText, @NonNull ImageView vipIcon,
            @NonNull LinearLayout vipUserRemainingCountContainer) {
        this.rootView = rootView;
        this.countText = countText;
        this.horizontalItem = horizontalItem;
        this.itemsContainerView = itemsContainerView;
        this.titleText = titleText;
        this.verticalItem = verticalItem;
        this.vipButton = vipButton;
        this.vipButtonText = vipButtonText;
        this.vipIcon = vipIcon;
        this.vipUserRemainingCountContainer = vipUserRemainingCountContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdvancedCommandPickerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so nothing is attached and the caller places the returned root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdvancedCommandPickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given to the inflater only so it can build layout params for the root.
        // attachToRoot stays false so the returned view is the layout's root rather than the
        // parent, and attaching is done by hand below.
        View root = inflater.inflate(R.layout.advanced_command_picker_view_holder, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it directly
        // and a null parent throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdvancedCommandPickerBinding bind(@NonNull View rootView) {
        // The id being looked up is kept so a missing view can be named in the exception.
        int id;
        // Each step sets id before its lookup and breaks out of this labelled block on a miss, so
        // after the block id holds the first absent view in this order. For example, with
        // count_text_view found and horizontal_item missing, the message names horizontal_item and
        // later ids are never checked. findChildViewById searches rootView's descendants.
        missingId: {
            id = R.id.count_text_view;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            id = R.id.horizontal_item;
            DomoPickerItemView horizontalItem = ViewBindings.findChildViewById(rootView, id);
            if (horizontalItem == null) {
                break missingId;
            }

            id = R.id.items_container_view;
            LinearLayout itemsContainerView = ViewBindings.findChildViewById(rootView, id);
            if (itemsContainerView == null) {
                break missingId;
            }

            id = R.id.title_text_view;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.vertical_item;
            DomoPickerItemView verticalItem = ViewBindings.findChildViewById(rootView, id);
            if (verticalItem == null) {
                break missingId;
            }

            id = R.id.vip_button;
            LinearLayout vipButton = ViewBindings.findChildViewById(rootView, id);
            if (vipButton == null) {
                break missingId;
            }

            id = R.id.vip_button_text_view;
            TextView vipButtonText = ViewBindings.findChildViewById(rootView, id);
            if (vipButtonText == null) {
                break missingId;
            }

            id = R.id.vip_icon_image_view;
            ImageView vipIcon = ViewBindings.findChildViewById(rootView, id);
            if (vipIcon == null) {
                break missingId;
            }

            id = R.id.vip_user_remaining_count_container_view;
            LinearLayout vipUserRemainingCountContainer = ViewBindings.findChildViewById(rootView, id);
            if (vipUserRemainingCountContainer == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeed; the cast still throws ClassCastException
            // if the bound root is not a LinearLayout.
            return new AdvancedCommandPickerBinding((LinearLayout) rootView, countText,
                    horizontalItem, itemsContainerView, titleText, verticalItem, vipButton,
                    vipButtonText, vipIcon, vipUserRemainingCountContainer);
        }
        // Runs only after a break; getResourceName turns the int id into its package:type/entry
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
