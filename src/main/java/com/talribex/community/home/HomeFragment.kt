/*
 * Sends back presses through a nested navigation host. A callback registered in onCreate pops the
 * NavController found on the binding's navHostFragment, and passes the press to the Activity only
 * once that stack is empty.
 */
package com.talribex.community.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.Navigation
import com.talribex.community.BaseNavFragment
import app.ui.binding2.DomoAiHomeNaviFragmentBinding

class HomeFragment : BaseNavFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    private var binding: DomoAiHomeNaviFragmentBinding? = null
    private val requireBinding: DomoAiHomeNaviFragmentBinding get() = binding!!

    /** 首页不单独提供导航宿主容器。 */
    override val navHostFragment: FragmentContainerView? get() = null

    override fun isViewBound(): Boolean = true

    private var backPressedCallback: OnBackPressedCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // 子导航无法回退时，交还给 Activity 处理返回
                val isBack = Navigation.findNavController(requireBinding.navHostFragment).popBackStack()
                if (!isBack){
                    // Disabled around the Activity call so that the dispatcher does not send this
                    // same press back into this callback, then re-enabled for later presses.
                    backPressedCallback?.isEnabled = false
                    activity?.onBackPressed()
                    backPressedCallback?.isEnabled = true
                }
            }
        }.also {
            // Tied to the fragment's lifecycle, so it only intercepts presses while the fragment
            // is started.
            requireActivity().onBackPressedDispatcher.addCallback(this, it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = DomoAiHomeNaviFragmentBinding.inflate(inflater, container, false)

        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }


}
