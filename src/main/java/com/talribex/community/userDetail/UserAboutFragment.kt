/*
 * Reads the profile's user id from its arguments, requests that user's detail from the Domo
 * service when the view is created and on each refresh, and writes three mo counts into the view.
 * A result that arrives after the view is destroyed is dropped, because bind checks the binding
 * first.
 */
package com.talribex.community.userDetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.ui.binding2.UserDetailAboutFragmentBinding
import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.UserDetail
import com.talribex.community.timeline.TimelineListener
import com.talribex.community.usercenter.HelpUrls
import com.talribex.community.usercenter.UserCenter
import com.talribex.community.web.DomoWebActivity
import sh.tyy.tycore.common.setDebouncedClickListener

/**
 * The About tab of a user's profile (and of the Me tab): the user's mo in total, from posts and
 * from comments, read from /user/detail.
 */
class UserAboutFragment : Fragment(), TimelineListener {
    private var binding: UserDetailAboutFragmentBinding? = null
    /**
     * Read from the arguments on each use, and requireArguments throws if the fragment was created
     * without arguments, as happens when newInstance is not used.
     */
    private val userId get() = requireArguments().getInt(ARG_USER_ID)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = UserDetailAboutFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.whatIsMoButton?.setDebouncedClickListener {
            startActivity(DomoWebActivity.createIntent(it.context, HelpUrls.whatIsMoUrl.toString()))
        }
        // The first load runs here, after the binding exists and the help button's listener is
        // set.
        onRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onRefresh() {
        // Ids of zero or below (no signed-in user) send no request.
        if (userId <= 0) return
        // The signed-in user's token is passed, or null when no one is signed in, and the
        // requested user may be someone other than the signed-in one.
        DomoServiceProvider.domoService(UserCenter.getInstance().user?.token)
            .getUserDetail(userId)
            .enqueue(object : DomoBaseApiCallback<DomoResult<UserDetail>>() {
                override fun onSuccess(body: DomoResult<UserDetail>) {
                    bind(body.data)
                }

                // A failed request leaves the counts as the layout already shows them.
                override fun onError(t: Throwable) {}
            })
    }

    private fun bind(user: UserDetail) {
        // The response can arrive after onDestroyView, when binding is null.
        val binding = binding ?: return
        binding.totalMoText.text = user.mo.toString()
        binding.createPostMoCountText.text = user.postMo.toString()
        binding.commentMoCountText.text = user.commentMo.toString()
    }

    companion object {
        private const val ARG_USER_ID = "user_id"

        fun newInstance(userId: Int) = UserAboutFragment().apply {
            arguments = bundleOf(ARG_USER_ID to userId)
        }
    }
}
