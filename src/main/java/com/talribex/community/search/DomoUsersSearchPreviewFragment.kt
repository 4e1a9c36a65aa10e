/*
 * Entry screen for searching users. As the query changes, a tip row appears that echoes the typed
 * text, and it is hidden again when the field is cleared. Tapping the tip or pressing the keyboard
 * search action navigates to user search with the current text. Cancel pops the back stack. The
 * view binding lives only between onCreateView and onDestroyView, and every listener reads it
 * through requireBinding.
 */
package com.talribex.community.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import app.ui.binding2.UsersSearchPreviewBinding
import com.talribex.community.R
import com.talribex.community.common.findNavController
import com.talribex.community.navigateToUsersSearch
import sh.tyy.tycore.common.setDebouncedClickListener

class DomoUsersSearchPreviewFragment : Fragment() {

    /**
     * Nullable so the fragment drops its view references when the view is destroyed;
     * requireBinding throws if it is used outside that window.
     */
    private var binding: UsersSearchPreviewBinding? = null

    private val requireBinding: UsersSearchPreviewBinding
        get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = UsersSearchPreviewBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        // Cleared before super so nothing can reach the binding after teardown begins.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding.searchView.setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            // Returning false leaves submit to the view's default handling; navigation on submit
            // comes from the editor action listener below.
            override fun onQueryTextSubmit(text: String): Boolean {
                return false
            }

            override fun onQueryTextChange(text: String): Boolean {
                if (text.isEmpty()) {
                    // INVISIBLE rather than GONE keeps the tip's layout space, so the screen does
                    // not shift when typing starts.
                    requireBinding.searchTipsView.visibility = View.INVISIBLE
                    return true
                }
                // Only changes visibility on the first non-empty text after being hidden.
                if (requireBinding.searchTipsView.visibility != View.VISIBLE) {
                    requireBinding.searchTipsView.visibility = View.VISIBLE
                }
                requireBinding.searchTipsText.text =
                    view.context.getString(R.string.domo_search_tips_text, text)
                return true
            }
        })
        requireBinding.searchTipsView.setDebouncedClickListener {
            findNavController()?.let {
                it.navigateToUsersSearch(requireBinding.searchView.text)
            }
        }
        requireBinding.cancelButton.setOnClickListener {
            findNavController()?.popBackStack()
        }
        // Shows a search key on the keyboard so the check below can match it.
        requireBinding.searchView.editText.imeOptions = EditorInfo.IME_ACTION_SEARCH
        requireBinding.searchView.editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                findNavController()?.let {
                    it.navigateToUsersSearch(requireBinding.searchView.text)
                }
            }
            // Returns true for every action, so other keyboard actions are consumed without doing
            // anything.
            true
        }
    }

}
