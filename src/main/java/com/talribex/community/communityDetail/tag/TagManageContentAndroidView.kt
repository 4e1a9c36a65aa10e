/*
 * Hosts a Compose tag-management screen inside a classic Android View, so screens that use the
 * View system can embed it. Callers push the tag list and the load state through plain properties
 * that write into Compose snapshot state, and each write recomposes Content. Content draws the top
 * bar first, then picks one body from the load state. User actions in each body are forwarded to
 * whatever listener was last given to setListener.
 */
package com.talribex.community.communityDetail.tag

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talribex.community.LoadState
import com.talribex.community.R
import com.talribex.community.common.compose.DomoTopAppBar
import com.talribex.community.common.compose.NetworkErrorView
import com.talribex.community.common.compose.DomoLoadingAndroidView
import com.talribex.community.common.compose.TipsCallbacks
import com.talribex.community.service.model.SubdomoTagOut
import androidx.compose.material.MaterialTheme as DimoCommunityTheme

class TagManageContentAndroidView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr) {
    private val tagsState: MutableState<List<SubdomoTagOut>> = mutableStateOf(emptyList())
    // Starts at NORMAL, so before any state is set the screen shows the normal body with the empty
    // tag list.
    private val pageStateHolder: MutableState<LoadState> =
        mutableStateOf(LoadState.NORMAL)

    // Writing goes through snapshot state with the default structural-equality policy, so
    // assigning a list equal to the current one does not trigger recomposition.
    var tags: List<SubdomoTagOut>
        get() {
            return tagsState.value
        }
        set(tags) {
            tagsState.value = tags
        }

    var pageState: LoadState
        get() = pageStateHolder.value
        set(pageState) {
            pageStateHolder.value = pageState
        }

    // A plain field, not snapshot state, so changing it does not by itself cause recomposition.
    private var listener: TagManageListener? = null

    @Composable
    override fun Content() {
        DimoCommunityTheme {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = MaterialTheme.colors.background
            ) {
                // Keep the content below the status bar
                val current = LocalDensity.current
                // Converts the status-bar top inset from pixels to dp using the current density;
                // for example, 72 px at density 3.0 gives 24.dp of top padding.
                val topPadding = with(current) {
                    WindowInsets.statusBars.getTop(current).toDp()
                }
                Column(
                    modifier = Modifier
                        .background(colorResource(R.color.domo_window_background_color))
                        .padding(top = topPadding)
                ) {
                    // Receives the listener value read at composition time, so a listener set
                    // later reaches the bar only after something else recomposes.
                    DomoTopAppBar(
                        stringResource(R.string.domo_content_tag),
                        R.color.domo_window_background_color,
                        R.drawable.manager_center_help_icon,
                        listener
                    )
                    // Reading pageState here subscribes Content to the state, so each change swaps
                    // the body below the bar.
                    when (pageState) {
                        LoadState.NORMAL -> {
                            // Like the top bar, this body gets the listener as it was when
                            // composition ran.
                            TagManageFragmentContent(
                                Modifier.padding(top = 8.dp),
                                tags,
                                listener
                            )
                        }

                        LoadState.EMPTY -> {
                            SubdomoTagsEmptyView(
                                Modifier
                                    .padding(horizontal = 8.dp)
                                    .background(
                                        colorResource(R.color.domo_background),
                                        RoundedCornerShape(16.dp)
                                    ),
                                onClickCreateButton = {
                                    listener?.onShow()
                                }
                            )
                        }

                        LoadState.ERROR -> {
                            NetworkErrorView(
                                Modifier.padding(60.dp),
                                onReload = {
                                    listener?.onRetry()
                                }
                            )
                        }

                        LoadState.LOADING -> {
                            DomoLoadingAndroidView(
                                Modifier
                                    .fillMaxSize()
                                    .background(colorResource(R.color.domo_window_background_color))
                                    .padding(top = 12.dp)
                            )
                        }

                        else -> {
                        }
                    }
                }
            }
        }
    }

    // Replaces the listener without recomposing; the click lambdas pick it up right away, but the
    // top bar and normal body keep their old value.
    fun setListener(listener: TagManageListener?) {
        this.listener = listener
    }

    // Joins the tip and tag-action callbacks with onRetry, so one object serves every body and the
    // top bar.
    interface TagManageListener : TipsCallbacks, TagActionListener {
        fun onRetry()
    }
}
