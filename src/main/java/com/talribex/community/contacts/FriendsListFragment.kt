/*
 * Shows a friends list built on BaseContactsListFragment, with a FriendsLoader as its presenter
 * and a context menu offering delete friend and unfollow. onCreateView first lets the base class
 * build its views. It then inflates an empty-state view with a friends image and text and adds it
 * to rootView, filling the parent.
 */
package com.talribex.community.contacts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.ui.binding2.DomoCommonEmptyViewBinding
import com.talribex.community.R

class FriendsListFragment: BaseContactsListFragment<FriendsLoader>() {

    private val loader = FriendsLoader()

    override fun getPresenter(): FriendsLoader = loader

    override fun isFollowMode(): Boolean = false

    override fun createContactItems(): List<ContactMenuType> =
        listOf(ContactMenuType.DELETE_FRIEND, ContactMenuType.UNFOLLOW)

    lateinit var emptyView: View

    override fun createEmptyView(): View {
        return emptyView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        // rootView is used right after super.onCreateView, so it relies on the base class having
        // set it there. emptyView is lateinit and assigned only here, so calling createEmptyView
        // before this point would throw.
        val emptyBinding = DomoCommonEmptyViewBinding.inflate(inflater, rootView, false)
        emptyView = emptyBinding.root
        context?.let {
            emptyBinding.imageView.apply {
                val drawable = ContextCompat.getDrawable(it, R.drawable.empty_friends_contacts)
                setImageDrawable(drawable)
            }
            emptyBinding.titleTextView.apply {
                text = getString(R.string.empty_friends_contacts)
            }
        }
        rootView.addView(createEmptyView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return root
    }
}
