/*
 * A bottom sheet for picking the brush colour in the AI artwork reference-image painter, built on
 * the shared custom colour picker base. On open it shows the saved colour history newest first and
 * preselects the initial colour or the palette's first colour. The picker and save actions hand a
 * colour to the hosting painter activity and then dismiss the sheet. Selecting a colour adds it to
 * a history of at most six colours kept in CommunityPreferences.
 */
package com.talribex.community.createPost.aiArtwork

import android.os.Bundle
import com.talribex.community.CommunityPreferences
import com.talribex.community.common.DomoCustomColorPickerBaseFragment
import sh.tyy.tycore.common.dismissSafely

/**
 * AI作画画笔颜色选择底部弹窗
 *
 * 基于共享的 [DomoCustomColorPickerBaseFragment] 实现：
 * - 打开时预选传入的初始颜色，没有时预选默认色板的第一个颜色
 * - 选择的颜色会记入最近使用的颜色历史
 */
class AIArtworkPaintColorPickerBottomFragment : DomoCustomColorPickerBaseFragment() {

    override fun initView() {
        super.initView()
        // History is stored oldest first, so it is reversed to show the newest colour first.
        setHistoryColors(CommunityPreferences.paintColorPickerHistory.reversed())
        // Posted to the decor view so the colour is applied after the current initialisation step
        // has finished.
        dialog?.window?.decorView?.post {
            val initialColor = parseInitialColor()
            if (initialColor != null) {
                applyColor(initialColor)
            } else {
                AIArtworkColorPalette.colors.getOrNull(0)?.let { applyColor(it) }
            }
        }
    }

    override fun onHsbValueChanged(value: HSBValue?) {
    }

    /** 取色器：将初始颜色交给画板并关闭弹窗 */
    override fun onPickerRequested() {
        // With no initial colour the painter is not told anything, but the sheet still closes.
        val color = parseInitialColor()
        if (color != null) {
            (activity as? AIArtworkReferenceImagePainterActivity)?.selectColor(color, false)
        }
        dialog?.dismissSafely()
    }

    /** 保存：将当前颜色交给画板并关闭弹窗 */
    override fun onSaveRequested() {
        // With no current value this returns early and the sheet stays open.
        val color = getCurrentValue()?.toColorInt() ?: return
        (activity as? AIArtworkReferenceImagePainterActivity)?.selectColor(color, true)
        dialog?.dismissSafely()
    }

    override fun onColorSelected(color: Int) {
        // Adds the color to the history
        val history = CommunityPreferences.paintColorPickerHistory.toMutableList()
        // A colour already in the history keeps its old position; it is not moved to the newest
        // end.
        if (history.contains(color)) {
            // Already in history, don't duplicate
            return
        }
        history.add(color)
        // Keep the last 6 colors
        CommunityPreferences.paintColorPickerHistory = history.takeLast(6)
        setHistoryColors(CommunityPreferences.paintColorPickerHistory.reversed())
    }

    companion object {
        /**
         * 创建实例
         * @param color 可选的初始颜色，用于在弹窗打开时预选颜色
         */
        fun newInstance(color: String?): AIArtworkPaintColorPickerBottomFragment {
            return AIArtworkPaintColorPickerBottomFragment().apply {
                arguments = Bundle().apply {
                    // A null colour is stored as a null string argument.
                    putString("extra_color", color)
                }
            }
        }

    }
}
