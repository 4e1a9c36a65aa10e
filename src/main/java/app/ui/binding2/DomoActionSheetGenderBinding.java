/*
 * Binds the gender action sheet layout, whose LinearLayout root holds a cancel entry and five
 * choice entries, all TextViews. inflate builds the tree and hands its root to bind. bind finds
 * each entry by id and throws a NullPointerException naming the first one that is absent.
 * contentLayout is the root itself, so it and getRoot() are the same object.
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

public final class DomoActionSheetGenderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView cancelButton;

    @NonNull
    public final TextView femaleButton;

    /**
     * Not looked up by id. bind sets it to the root view, so it is the same object getRoot()
     * returns.
     */
    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView maleButton;

    @NonNull
    public final TextView nonBinaryButton;

    @NonNull
    public final TextView transgenderManButton;

    @NonNull
    public final TextView transgenderWomanButton;

    private DomoActionSheetGenderBinding(@NonNull LinearLayout rootView,
            @NonNull TextView cancelButton, @NonNull TextView femaleButton,
            @NonNull LinearLayout contentLayout, @NonNull TextView maleButton,
            @NonNull TextView nonBinaryButton, @NonNull TextView transgenderManButton,
            @NonNull TextView transgenderWomanButton) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.femaleButton = femaleButton;
        this.contentLayout = contentLayout;
        this.maleButton = maleButton;
        this.nonBinaryButton = nonBinaryButton;
        this.transgenderManButton = transgenderManButton;
        this.transgenderWomanButton = transgenderWomanButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DomoActionSheetGenderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DomoActionSheetGenderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here. Attaching happens below, so attachToParent true
        // needs a non-null parent, since addView is called on it.
        View root = inflater.inflate(R.layout.domo_action_sheet_gender, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DomoActionSheetGenderBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id still in "id".
        int id;
        missingId: {
            // Checked in this order, so if both cancel_button and male are absent, the message
            // names cancel_button. The ids used here are female, male and so on, not the field
            // names.
            id = R.id.cancel_button;
            TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.female;
            TextView femaleButton = ViewBindings.findChildViewById(rootView, id);
            if (femaleButton == null) {
                break missingId;
            }

            // The root is cast rather than looked up. A root that is not a LinearLayout throws
            // ClassCastException here, before the remaining ids are checked.
            LinearLayout contentLayout = (LinearLayout) rootView;

            id = R.id.male;
            TextView maleButton = ViewBindings.findChildViewById(rootView, id);
            if (maleButton == null) {
                break missingId;
            }

            id = R.id.non_binary;
            TextView nonBinaryButton = ViewBindings.findChildViewById(rootView, id);
            if (nonBinaryButton == null) {
                break missingId;
            }

            id = R.id.transgender_man;
            TextView transgenderManButton = ViewBindings.findChildViewById(rootView, id);
            if (transgenderManButton == null) {
                break missingId;
            }

            id = R.id.transgender_woman;
            TextView transgenderWomanButton = ViewBindings.findChildViewById(rootView, id);
            if (transgenderWomanButton == null) {
                break missingId;
            }

            // rootView is cast a second time for the root field, which yields the same object as
            // contentLayout.
            return new DomoActionSheetGenderBinding((LinearLayout) rootView, cancelButton,
                    femaleButton, contentLayout, maleButton, nonBinaryButton, transgenderManButton,
                    transgenderWomanButton);
        }
        // id still holds the missing view's id from the last assignment before the break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
