/*
 * Holds direct references to the sixteen required child views of the
 * domo_custom_color_picker_base_fragment layout, plus its ConstraintLayout root. The inflate
 * overloads build the view tree and hand the root to bind. bind looks up each child in a fixed
 * order, stops at the first one missing and reports it by resource name. Only bind reaches the
 * private constructor, so a holder exists only when every field is non-null. The six history item
 * views are separate required fields, not a collection, so each is found and stored on its own.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talribex.community.R;
import com.talribex.community.avatar.SaturationBrightnessPickerView;

public final class CustomColorPickerBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout root;

  @androidx.annotation.NonNull
  public final ImageView collapsedArrowButton;

  @androidx.annotation.NonNull
  public final ConstraintLayout colorPickerContainerView;

  @androidx.annotation.NonNull
  public final ConstraintLayout colorTextContainerView;

  @androidx.annotation.NonNull
  public final TextView colorTextView;

  /**
   * The Guideline is looked up and required like every other child, so removing it from the layout
   * makes bind throw.
   */
  @androidx.annotation.NonNull
  public final Guideline guide;

  /**
   * The six historyItem fields are bound by their own ids rather than read from this container, so
   * they do not depend on the container's child order.
   */
  @androidx.annotation.NonNull
  public final LinearLayout historyGridView;

  /**
   * historyItem0 through historyItem5 are six fixed slots with no list or index over them. Code
   * that treats them as a sequence must map positions to these fields itself. A seventh slot would
   * need a new field, a new constructor parameter and a new lookup in bind.
   */
  @androidx.annotation.NonNull
  public final View historyItem0;

  @androidx.annotation.NonNull
  public final View historyItem1;

  @androidx.annotation.NonNull
  public final View historyItem2;

  @androidx.annotation.NonNull
  public final View historyItem3;

  @androidx.annotation.NonNull
  public final View historyItem4;

  @androidx.annotation.NonNull
  public final View historyItem5;

  @androidx.annotation.NonNull
  public final SeekBar hueSeekBar;

  @androidx.annotation.NonNull
  public final TextView saveButton;

  /**
   * findChildViewById returns a generic type, and the assignment casts it. A view with this id
   * that is of another class fails there with ClassCastException, not with the missing-view
   * exception.
   */
  @androidx.annotation.NonNull
  public final SaturationBrightnessPickerView sbPickerView;

  @androidx.annotation.NonNull
  public final FrameLayout topContainerView;

  /**
   * Only bind calls this, and only after all sixteen lookups succeed, so no argument is null. The
   * argument order in bind must match this list exactly. Neighbours share types, so a swapped pair
   * would still compile: six Views, two TextViews, and three ConstraintLayouts counting root.
   */
  private CustomColorPickerBinding(@androidx.annotation.NonNull ConstraintLayout root,
      @androidx.annotation.NonNull ImageView collapsedArrowButton,
      @androidx.annotation.NonNull ConstraintLayout colorPickerContainerView,
      @androidx.annotation.NonNull ConstraintLayout colorTextContainerView,
      @androidx.annotation.NonNull TextView colorTextView, @androidx.annotation.NonNull Guideline guide,
      @androidx.annotation.NonNull LinearLayout historyGridView,
      @androidx.annotation.NonNull View historyItem0, @androidx.annotation.NonNull View historyItem1,
      @androidx.annotation.NonNull View historyItem2, @androidx.annotation.NonNull View historyItem3,
      @androidx.annotation.NonNull View historyItem4, @androidx.annotation.NonNull View historyItem5,
      @androidx.annotation.NonNull SeekBar hueSeekBar, @androidx.annotation.NonNull TextView saveButton,
      @androidx.annotation.NonNull SaturationBrightnessPickerView sbPickerView,
      @androidx.annotation.NonNull FrameLayout topContainerView) {
    this.root = root;
    this.collapsedArrowButton = collapsedArrowButton;
    this.colorPickerContainerView = colorPickerContainerView;
    this.colorTextContainerView = colorTextContainerView;
    this.colorTextView = colorTextView;
    this.guide = guide;
    this.historyGridView = historyGridView;
    this.historyItem0 = historyItem0;
    this.historyItem1 = historyItem1;
    this.historyItem2 = historyItem2;
    this.historyItem3 = historyItem3;
    this.historyItem4 = historyItem4;
    this.historyItem5 = historyItem5;
    this.hueSeekBar = hueSeekBar;
    this.saveButton = saveButton;
    this.sbPickerView = sbPickerView;
    this.topContainerView = topContainerView;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static CustomColorPickerBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static CustomColorPickerBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A non-null parent only supplies layout params, and the
    // return value stays the layout root that bind expects.
    View root = inflater.inflate(R.layout.domo_custom_color_picker_base_fragment, parent, false);
    // A true attachToParent with a null parent ends in a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static CustomColorPickerBinding bind(@androidx.annotation.NonNull View rootView) {
    // Each id is stored before its lookup so the first missing view can be named.
    int id;
    // Sixteen lookups run in id-name order. The first null breaks out to the throw after this
    // block, so later ids are not checked.
    missingId: {
      id = R.id.collapsed_arrow_button;
      ImageView collapsedArrowButton = ViewBindings.findChildViewById(rootView, id);
      if (collapsedArrowButton == null) {
        break missingId;
      }

      id = R.id.color_picker_container_view;
      ConstraintLayout colorPickerContainerView = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerContainerView == null) {
        break missingId;
      }

      id = R.id.color_text_container_view;
      ConstraintLayout colorTextContainerView = ViewBindings.findChildViewById(rootView, id);
      if (colorTextContainerView == null) {
        break missingId;
      }

      id = R.id.color_text_view;
      TextView colorTextView = ViewBindings.findChildViewById(rootView, id);
      if (colorTextView == null) {
        break missingId;
      }

      id = R.id.guide;
      Guideline guide = ViewBindings.findChildViewById(rootView, id);
      if (guide == null) {
        break missingId;
      }

      id = R.id.history_grid_view;
      LinearLayout historyGridView = ViewBindings.findChildViewById(rootView, id);
      if (historyGridView == null) {
        break missingId;
      }

      id = R.id.history_item_0;
      View historyItem0 = ViewBindings.findChildViewById(rootView, id);
      if (historyItem0 == null) {
        break missingId;
      }

      id = R.id.history_item_1;
      View historyItem1 = ViewBindings.findChildViewById(rootView, id);
      if (historyItem1 == null) {
        break missingId;
      }

      id = R.id.history_item_2;
      View historyItem2 = ViewBindings.findChildViewById(rootView, id);
      if (historyItem2 == null) {
        break missingId;
      }

      id = R.id.history_item_3;
      View historyItem3 = ViewBindings.findChildViewById(rootView, id);
      if (historyItem3 == null) {
        break missingId;
      }

      id = R.id.history_item_4;
      View historyItem4 = ViewBindings.findChildViewById(rootView, id);
      if (historyItem4 == null) {
        break missingId;
      }

      id = R.id.history_item_5;
      View historyItem5 = ViewBindings.findChildViewById(rootView, id);
      if (historyItem5 == null) {
        break missingId;
      }

      id = R.id.hue_seek_bar;
      SeekBar hueSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (hueSeekBar == null) {
        break missingId;
      }

      id = R.id.save_button;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.sb_picker_view;
      SaturationBrightnessPickerView sbPickerView = ViewBindings.findChildViewById(rootView, id);
      if (sbPickerView == null) {
        break missingId;
      }

      id = R.id.top_container_view;
      FrameLayout topContainerView = ViewBindings.findChildViewById(rootView, id);
      if (topContainerView == null) {
        break missingId;
      }

      // rootView itself is cast, not looked up, so the layout root must be a ConstraintLayout.
      return new CustomColorPickerBinding((ConstraintLayout) rootView, collapsedArrowButton,
          colorPickerContainerView, colorTextContainerView, colorTextView, guide, historyGridView,
          historyItem0, historyItem1, historyItem2, historyItem3, historyItem4, historyItem5,
          hueSeekBar, saveButton, sbPickerView, topContainerView);
    }
    // Example: every view up to history_item_2 is found, but history_item_3 is missing. id holds
    // R.id.history_item_3 when the block is left, so the message names it, and history_item_4
    // onward are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
