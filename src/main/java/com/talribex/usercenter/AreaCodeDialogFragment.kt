/*
 * Bottom-sheet picker that loads area codes from a bundled JSON asset and lists them in a
 * RecyclerView filtered by a search box. It returns the chosen code as a fragment result, then
 * dismisses. onCreateDialog inflates the binding and calls setupViews to build the adapter and
 * listeners. It then sets the content and forces the sheet to full screen height, expanded. The
 * adapter keeps the full list plus a filtered list that each search change replaces. Rows round
 * only the outer corners of the whole group, and dragging the list hides the keyboard.
 */
package com.talribex.usercenter

import android.app.Dialog
import android.content.Context
import android.graphics.Outline
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.AreaCodeItemBinding
import app.ui.binding.AreaCodePickerBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.talribex.usercenter.model.AreaCode
import platform.DimensionUtils

class AreaCodeDialogFragment : BottomSheetDialogFragment() {

    class AreaCodeViewHolder(
        private val binding: AreaCodeItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        var codeText: CharSequence?
            get() = binding.codeTextView.text
            set(value) {
                binding.codeTextView.text = value
            }

        var countryText: CharSequence?
            get() = binding.nameTextView.text
            set(value) {
                binding.nameTextView.text = value
            }

        /**
         * Uses isInvisible, so a hidden separator still takes up its space and row heights stay
         * equal.
         */
        var dividerHidden: Boolean
            get() = !binding.separatorView.isVisible
            set(value) {
                binding.separatorView.isInvisible = value
            }

    }

    class AreaCodeAdapter(
        private val areaCodes: List<AreaCode>,
        private val onItemClick: (AreaCode) -> Unit
    ) : RecyclerView.Adapter<AreaCodeViewHolder>() {

        /**
         * Starts as the full list, so every code shows before any search.
         */
        private var filteredCodes = areaCodes

        /**
         * True only when a non-empty query matched nothing; with no query, even an empty list (for
         * example after a failed asset load) does not count as empty here.
         */
        val isListEmpty get() = !query.isNullOrEmpty() && filteredCodes.isEmpty()

        private var query: String? = null

        override fun getItemCount(): Int = filteredCodes.size
        override fun onBindViewHolder(holder: AreaCodeViewHolder, position: Int) {
            // getOrNull skips binding for positions outside the current filtered list.
            val areaCode = filteredCodes.getOrNull(position) ?: return

            holder.countryText = areaCode.countryName(holder.itemView.context)
            holder.codeText = "+${areaCode.areaCode}"
            // The last row hides its divider because no row follows it.
            holder.dividerHidden = position == filteredCodes.size - 1

            holder.itemView.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(
                    view: View,
                    outline: Outline
                ) {
                    // Reads the row's current layout position when the outline is computed, not
                    // the position it was bound at. Example with radius r and row height h: a
                    // middle row gets the rect from -2r to h+2r, a first row from 0 to h+2r, and a
                    // last row from -2r to h.
                    val position = holder.layoutPosition

                    val radius = DimensionUtils.dpToPx(16)

                    // Push the rect past inner edges so only the first and last rows show rounded corners
                    outline.setRoundRect(
                        0,
                        if (position == 0) 0 else -2 * radius,
                        view.width,
                        view.height + if (position == filteredCodes.size - 1) 0 else 2 * radius,
                        radius.toFloat()
                    )
                }
            }

            holder.itemView.clipToOutline = true

            holder.itemView.setOnClickListener {
                // Looks the item up by its position at click time, so the row's current entry is
                // reported; taps outside the filtered list are ignored.
                val item = filteredCodes.getOrNull(holder.layoutPosition) ?: return@setOnClickListener
                onItemClick(item)
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ) = AreaCodeViewHolder(
            AreaCodeItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )

        /**
         * A null query restores the full list. Any other query keeps codes whose area code or
         * localized country name contains it, ignoring case. An empty string matches every code.
         * Example: "86" keeps any code containing 86.
         */
        fun filter(context: Context, query: String?) {
            this.query = query
            filteredCodes = if (query == null) {
                areaCodes
            } else {
                areaCodes.filter { code ->
                    code.areaCode.contains(query, ignoreCase = true) ||
                            code.countryName(context).contains(query, ignoreCase = true)
                }
            }
            // Rebinds every row, which also refreshes dividers and outlines for the new first and
            // last rows.
            notifyDataSetChanged()
        }
    }

    private class AreaCodeSheetOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(
            view: View,
            outline: Outline
        ) {
            outline.setRoundRect(
                0,
                0,
                view.width,
                view.height,
                DimensionUtils.dpToPx(16).toFloat()
            )
        }
    }

    companion object {
        const val TAG = "AreaCode"
        /**
         * Key under which the selection is posted with setFragmentResult; the bundle holds the
         * chosen code under RESULT_KEY.
         */
        const val REQUEST_KEY = "areaCode"
        const val RESULT_KEY = "areaCode"
    }

    private var _binding: AreaCodePickerBinding? = null

    /**
     * Valid only from onCreateDialog until onDestroy; throws outside that window.
     */
    private val binding get() = _binding!!

    private var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>? = null

    private lateinit var adapter: AreaCodeAdapter

    /**
     * Clearing focus first stops the search view from reopening the keyboard.
     */
    private fun hideKeyboard() {
        val searchView = binding.searchView
        searchView.clearFocus()
        val inputMethodManager = searchView.context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(searchView.windowToken, 0)
    }

    /**
     * Reads the whole asset into a buffer sized by available() and parses it with Gson as an array
     * of AreaCode. Any exception is logged and gives an empty list, so the picker shows no rows.
     */
    private fun loadAreaCodes(): List<AreaCode> {
        return try {
            val inputStream = requireContext().assets.open("area-code-info.json")
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            val json = String(buffer, Charsets.UTF_8)
            val gson = Gson()
            gson.fromJson(json, Array<AreaCode>::class.java).toList()
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "open area-code-info.json file error: $e")
            emptyList()
        }
    }

    /**
     * Needs _binding to be set, which is why onCreateDialog calls it after inflating.
     */
    private fun setupViews() {
        binding.recyclerView.layoutManager = LinearLayoutManager(
            requireContext(), LinearLayoutManager.VERTICAL, false
        )

        // Picking a row posts the code, then closes the sheet.
        adapter = AreaCodeAdapter(loadAreaCodes()) {
            setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to it.areaCode))
            dismiss()
        }

        binding.recyclerView.adapter = adapter

        // Passes adapter.isListEmpty as the check for when the empty view applies.
        binding.recyclerView.setEmptyView(binding.emptyView) {
            adapter.isListEmpty
        }

        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submit does no filtering of its own; the list is already filtered on each text
            // change.
            override fun onQueryTextSubmit(query: String) = false

            override fun onQueryTextChange(newText: String): Boolean {
                adapter.filter(binding.root.context, newText)
                return false
            }

        })

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                when (newState) {
                    // Hides the keyboard as soon as the user starts dragging the list.
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        hideKeyboard()
                    }
                }
            }
        })
    }

    /**
     * All setup runs only when the dialog is a BottomSheetDialog; otherwise _binding stays null.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = super.onCreateDialog(savedInstanceState).also { dialog ->
        (dialog as? BottomSheetDialog)?.let { sheetDialog ->
            _binding = AreaCodePickerBinding.inflate(LayoutInflater.from(context))

            val container = binding.root.findViewById<View>(R.id.container_view)
            container.outlineProvider = AreaCodeSheetOutlineProvider()
            container.clipToOutline = true

            binding.closeButton.setOnClickListener {
                sheetDialog.dismiss()
            }

            setupViews()

            sheetDialog.setContentView(binding.root)

            val bottomSheetInternal = sheetDialog.findViewById<View>(
                com.google.android.material.R.id.design_bottom_sheet
            )

            if (bottomSheetInternal != null) {
                // Clearing the sheet's own background lets the rounded container's corners show,
                // and MATCH_PARENT lets the sheet fill the screen.
                bottomSheetInternal.background = null
                bottomSheetInternal.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

                bottomSheetBehavior = sheetDialog.behavior

                val displayMetrics = DisplayMetrics().also {
                    val windowManager = sheetDialog.context
                        .getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    windowManager.defaultDisplay.getMetrics(it)
                }

                // With the peek height at the full display height, even the collapsed state shows
                // the whole sheet. Because it is not hideable, it cannot be swiped away; closing
                // it is left to the close button or a selection.
                bottomSheetBehavior?.peekHeight = displayMetrics.heightPixels
                bottomSheetBehavior?.isHideable = false
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            } else {
                Log.e(TAG, "not found design_bottom_sheet")
            }

            val window = sheetDialog.window

            // Keeps the keyboard hidden when the sheet opens, even though it contains a search
            // view.
            window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Drops the binding so its views are not held after the fragment is destroyed.
        _binding = null
    }
}
