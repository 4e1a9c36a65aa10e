/*
 * Shows a bottom bar with four tappable items and passes each tap to one optional Listener. It
 * also keeps two flags the host can read back: whether select-all is on and whether the
 * content-tag item is shown. Taps never change either flag; the host decides the new state and
 * pushes it through the two setters.
 */
package com.talribex.community.managerCenter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding2.ManagerCenterBottomMenuBinding

class ManagerCenterBottomMenu @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding =
        ManagerCenterBottomMenuBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Taps map by position to numbered callbacks: select-all to first, delete-all to second,
        // pass-all to third and content tag to fourth. With no listener set, a tap does nothing.
        binding.itemSelectAll.setOnClickListener { onFirstClick(it) }
        binding.itemDeleteAll.setOnClickListener { onSecondClick(it) }
        binding.itemPassAll.setOnClickListener { onThirdClick(it) }
        binding.itemContentTag.setOnClickListener { onFourthClick(it) }
    }

    interface Listener {
        fun onFirstItemClicked()
        fun onSecondItemClicked()
        fun onThirdItemClicked()
        fun onFourthItemClicked()
    }

    private var listener: Listener? = null

    /**
     * Starts false and is changed only by setSelectedAll, so it reads back whatever the host last
     * set.
     */
    private var selectedAll: Boolean = false

    /**
     * Starts true, so a first call of setShowContentTag(true) returns early and leaves the item's
     * inflated visibility untouched.
     */
    private var showContentTag: Boolean = true

    private fun onFirstClick(view: View) {
        listener?.onFirstItemClicked()
    }

    private fun onSecondClick(view: View) {
        listener?.onSecondItemClicked()
    }

    private fun onThirdClick(view: View) {
        listener?.onThirdItemClicked()
    }

    private fun onFourthClick(view: View) {
        listener?.onFourthItemClicked()
    }

    fun isSelectedAll() = selectedAll

    fun isShowContentTag() = showContentTag

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setSelectedAll(selectedAll: Boolean) {
        // There is no equality check here, so the flag and the item are written on every call.
        this.selectedAll = selectedAll
        binding.itemSelectAll.isSelectedAll = selectedAll
    }

    fun setShowContentTag(showContentTag: Boolean) {
        if (this.showContentTag == showContentTag) return
        this.showContentTag = showContentTag
        // GONE rather than INVISIBLE, so the hidden item also gives up its space in the layout.
        binding.itemContentTag.visibility = if (showContentTag) {
            VISIBLE
        } else {
            GONE
        }
    }
}
