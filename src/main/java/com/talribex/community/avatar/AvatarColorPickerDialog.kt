/*
 * A colour sheet that loads the stored history newest first and applies the starting colour once
 * the dialog's window has run its pending work. Saving sends the current colour to the host editor
 * and closes the sheet, while live changes are ignored.
 */
package com.talribex.community.avatar

import android.os.Bundle
import com.talribex.community.CommunityPreferences
import com.talribex.community.common.DomoCustomColorPickerBaseFragment
import sh.tyy.tycore.common.dismissSafely

/**
 * The avatar editor's custom colour sheet: opens on the class's current colour and hands the saved
 * colour to [AvatarEditorActivity.applyColor] for that customizable class; recent colours are kept in
 * [CommunityPreferences.avatarColorPickerHistory].
 */
class AvatarColorPickerDialog : DomoCustomColorPickerBaseFragment() {

    /**
     * Null if the sheet was built without newInstance; applyColor then receives null.
     */
    private val customizableClassName: String?
        get() = arguments?.getString(EXTRA_CUSTOMIZABLE_CLASS)

    override fun initView() {
        super.initView()
        setHistoryColors(CommunityPreferences.avatarColorPickerHistory.reversed())
        // Posted to the decor view, so the starting colour is applied after the dialog's view is
        // set up rather than during initView.
        dialog?.window?.decorView?.post {
            parseInitialColor()?.let { applyColor(it) }
        }
    }

    /**
     * Intentionally empty: the editor only changes on save.
     */
    override fun onHsbValueChanged(newHSBValue: HSBValue?) {
    }

    override fun onPickerRequested() {
        dialog?.dismissSafely()
    }

    override fun onSaveRequested() {
        // With no current value nothing is applied and the sheet stays open.
        val color = getCurrentValue()?.toColorInt() ?: return
        (activity as? AvatarEditorActivity)?.applyColor(color, customizableClassName)
        dialog?.dismissSafely()
    }

    override fun onColorSelected(color: Int) {
        val history = CommunityPreferences.avatarColorPickerHistory.toMutableList()
        // A colour already in the history keeps its place; it is not moved to the newest slot.
        if (history.contains(color)) return
        history.add(color)
        // At most six are kept: with six stored, adding a seventh drops the oldest.
        CommunityPreferences.avatarColorPickerHistory = history.takeLast(6)
        setHistoryColors(CommunityPreferences.avatarColorPickerHistory.reversed())
    }

    companion object {
        private const val EXTRA_CUSTOMIZABLE_CLASS = "extra_customizable_class"

        fun newInstance(color: String?, customizableClassName: String?): AvatarColorPickerDialog {
            return AvatarColorPickerDialog().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_COLOR, color)
                    putString(EXTRA_CUSTOMIZABLE_CLASS, customizableClassName)
                }
            }
        }
    }
}
