/*
 * Shows the followers list with no row menu items and follow mode on, backed by its own
 * FollowersSource. onCreateView lets the base class build its views first. It then inflates a
 * shared empty-state layout, fills in the followers image and text, and adds that layout to
 * rootView at full size.
 */
package com.talribex.community.contacts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.ui.binding2.DomoCommonEmptyViewBinding
import com.talribex.community.R

class EmptyFollowersFragment() : BaseContactsListFragment<FollowersSource>() {

    private val dataSource = FollowersSource()

    /**
     * Assigned only in onCreateView, so calling createEmptyView before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var emptyView: View

    override fun getPresenter(): FollowersSource {
        return dataSource
    }

    override fun createContactItems(): List<ContactMenuType> {
        return emptyList()
    }

    override fun createEmptyView(): View {
        return emptyView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // Inflated without attaching so that it can be added below with explicit MATCH_PARENT
        // width and height.
        val emptyViewBinding = DomoCommonEmptyViewBinding.inflate(inflater, rootView, false)
        emptyView = emptyViewBinding.root

        val context = context
        // When the fragment has no context, the empty view keeps the image and title defined in
        // its layout.
        if (context != null) {
            emptyViewBinding.imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.empty_followers_contacts))
            emptyViewBinding.titleTextView.text = context.getString(R.string.empty_followers_contacts)
        }

        rootView.addView(createEmptyView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        return view
    }

    override fun isFollowMode(): Boolean {
        return true
    }
}
