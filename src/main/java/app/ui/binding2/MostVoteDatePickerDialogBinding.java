/*
 * Binds a dialog layout with today, this week, this month and this year choices plus a cancel
 * entry, all TextViews inside a LinearLayout root. inflate builds the tree and hands the root to
 * bind. bind resolves the five entries by id and throws a NullPointerException naming the first
 * missing one. contentLayout is the cast root, the same object getRoot() returns.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;

public final class MostVoteDatePickerDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView cancelButton;

    /**
     * Set from the root in bind, not found by id.
     */
    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView thisMonthItem;

    @NonNull
    public final TextView thisWeekItem;

    @NonNull
    public final TextView thisYearItem;

    @NonNull
    public final TextView todayItem;

    /**
     * Private. Only bind calls it, after all five lookups succeed.
     */
    private MostVoteDatePickerDialogBinding(@NonNull LinearLayout rootView,
            @NonNull TextView cancelButton, @NonNull LinearLayout contentLayout,
            @NonNull TextView thisMonthItem, @NonNull TextView thisWeekItem,
            @NonNull TextView thisYearItem, @NonNull TextView todayItem) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.contentLayout = contentLayout;
        this.thisMonthItem = thisMonthItem;
        this.thisWeekItem = thisWeekItem;
        this.thisYearItem = thisYearItem;
        this.todayItem = todayItem;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MostVoteDatePickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MostVoteDatePickerDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent gives layout params only. attachToParent true needs a non-null parent, since
        // addView is then called on it.
        View root = inflater.inflate(R.layout.most_vote_date_picker_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MostVoteDatePickerDialogBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id still in "id".
        int id;
        missingId: {
            // Lookups go cancel, month, week, year, today. So with this_week_item and today_item
            // both missing, the message names this_week_item.
            id = R.id.cancel_button;
            TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            // The root is cast after cancel_button is found. A root that is not a LinearLayout
            // throws ClassCastException here instead of the missing-view error for any later id.
            LinearLayout contentLayout = (LinearLayout) rootView;

            id = R.id.this_month_item;
            TextView thisMonthItem = ViewBindings.findChildViewById(rootView, id);
            if (thisMonthItem == null) {
                break missingId;
            }

            id = R.id.this_week_item;
            TextView thisWeekItem = ViewBindings.findChildViewById(rootView, id);
            if (thisWeekItem == null) {
                break missingId;
            }

            id = R.id.this_year_item;
            TextView thisYearItem = ViewBindings.findChildViewById(rootView, id);
            if (thisYearItem == null) {
                break missingId;
            }

            id = R.id.today_item;
            TextView todayItem = ViewBindings.findChildViewById(rootView, id);
            if (todayItem == null) {
                break missingId;
            }

            return new MostVoteDatePickerDialogBinding((LinearLayout) rootView, cancelButton,
                    contentLayout, thisMonthItem, thisWeekItem, thisYearItem, todayItem);
        }
        // Reached only by a break, with id still set to the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
