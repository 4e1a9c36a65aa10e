/*
 * Shows the users the current user follows, with an UNFOLLOW menu item per row and follow mode
 * off, backed by FollowingContactsLoader. After the base class builds its views, a shared
 * empty-state layout is inflated and given the following-specific image and text. It is then added
 * to rootView, filling it in both directions.
 */
package com.talribex.community.contacts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.ui.binding2.DomoCommonEmptyViewBinding
import com.talribex.community.R

class FollowingFragment() : BaseContactsListFragment<FollowingContactsLoader>() {

    private val dataSource = FollowingContactsLoader()

    /**
     * Set only in onCreateView, and createEmptyView returns it, so calling createEmptyView earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var emptyView: View

    override fun getPresenter(): FollowingContactsLoader {
        return dataSource
    }

    override fun createContactItems(): List<ContactMenuType> {
        return listOf(ContactMenuType.UNFOLLOW)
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

        // rootView is used only after super.onCreateView has returned.
        val emptyViewBinding = DomoCommonEmptyViewBinding.inflate(inflater, rootView, false)
        emptyView = emptyViewBinding.root

        val context = context
        // Without a context, the image and title stay as the layout defines them.
        if (context != null) {
            emptyViewBinding.imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.empty_following_contacts))
            emptyViewBinding.titleTextView.text = getString(R.string.empty_following_contacts)
        }

        rootView.addView(createEmptyView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        return view
    }

    override fun isFollowMode(): Boolean {
        return false
    }
}
