/*
 * Provides a popup menu built from any list of SortType values and, through its companion, a
 * bottom-sheet picker for a TimePeriodOption. The popup uses each sort type's name as the item ID
 * and rebuilds its items on every show so the passed type is marked selected. On a tap it finds
 * the matching type by name, reports it through onClickSortType and closes. The date picker wires
 * four rows to fixed TimePeriodOption values; each row reports its choice and then closes the
 * sheet, while cancel only closes it.
 */
package com.talribex.community.popMenu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.build.HorizontalGravity
import app.build.MenuData
import app.build.PopMenuWindow
import app.build.VerticalGravity
import app.ui.binding2.MostVoteDatePickerDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talribex.community.R
import platform.DimensionUtils
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.showSafely

class SortPickerPopMenu(private val context: Context,
                        private val sortTypes: List<SortType>,
                        private val onClickSortType: (SortType) -> Unit) {

    private val popupMenu: PopMenuWindow = PopMenuWindow(context)

    init {
        popupMenu.setOnItemClickListener { menuData ->
            val menuIdValue = menuData.menuID
            // An ID that matches no listed type returns early, so neither the callback nor the
            // dismiss below runs.
            val sortType = sortTypes.find { it.name == menuIdValue } ?: return@setOnItemClickListener

            onClickSortType(sortType)
            popupMenu.dismiss()
        }
    }

    private fun populateMenu(sortType: SortType) {
        popupMenu.setMenus(listOf(sortTypes.map {
            MenuData(
                it.name,
                it.getLabel(context),
                it.getMenuIcon(context),
                if (sortType == it) ContextCompat.getDrawable(context, R.drawable.cell_selected) else null
            )
        }.toMutableList()))
    }

    fun show(view: View, sortType: SortType) {
        populateMenu(sortType)

        // Calling show while the popup is open closes it instead of reopening it.
        if (popupMenu.isShowing()) {
            popupMenu.dismiss()
        } else {
            popupMenu.showAtAnchor(view, DimensionUtils.dpToPx(0), DimensionUtils.dpToPx(8), VerticalGravity.TOP, HorizontalGravity.START)
        }
    }

    companion object {
        fun showDatePicker(context: Context, pickerDateCallback: (date: TimePeriodOption) -> Unit) {
            val dialog = BottomSheetDialog(context)
            val binding = MostVoteDatePickerDialogBinding.inflate(LayoutInflater.from(context), null, false)

            // Reports the chosen period before closing, so the caller gets it even though the
            // sheet then goes away.
            val dismissCallback: (date: TimePeriodOption) -> Unit = {
                pickerDateCallback(it)
                dialog.dismissSafely()
            }

            // Cancel closes the sheet without invoking pickerDateCallback.
            binding.cancelButton.setOnClickListener {
                dismissDialog(dialog, it)
            }
            binding.todayItem.setOnClickListener {
                onTodayClicked(dismissCallback, it)
            }
            binding.thisWeekItem.setOnClickListener {
                onThisWeekClicked(dismissCallback, it)
            }
            binding.thisMonthItem.setOnClickListener {
                onThisMonthClicked(dismissCallback, it)
            }
            binding.thisYearItem.setOnClickListener {
                onThisYearClicked(dismissCallback, it)
            }

            dialog.setContentView(binding.root)
            // Clears the background of the view that holds the layout once setContentView has
            // attached it; any exception is printed and the sheet is shown anyway.
            try {
                val parent = binding.root.parent
                val parentView = if (parent is ViewGroup) parent else null
                parentView?.run {
                    setBackgroundResource(android.R.color.transparent)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            dialog.showSafely()
        }

        private fun dismissDialog(dialog: BottomSheetDialog, view: View) {
            dialog.dismissSafely()
        }

        private fun onTodayClicked(callback: (date: TimePeriodOption) -> Unit, view: View) {
            callback(TimePeriodOption.TODAY)
        }

        private fun onThisWeekClicked(callback: (date: TimePeriodOption) -> Unit, view: View) {
            callback(TimePeriodOption.THIS_WEEK)
        }

        private fun onThisMonthClicked(callback: (date: TimePeriodOption) -> Unit, view: View) {
            callback(TimePeriodOption.THIS_MONTH)
        }

        private fun onThisYearClicked(callback: (date: TimePeriodOption) -> Unit, view: View) {
            callback(TimePeriodOption.THIS_YEAR)
        }
    }
}
