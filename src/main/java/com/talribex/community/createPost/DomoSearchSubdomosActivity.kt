/*
 * Lets the user search subdomos by name and hand the chosen one back to the caller as an activity
 * result. Typing schedules a delayed search through SubdomoRepository, and the delayed task only
 * fires if the search text has not changed since. Results go into SubdomoAdapter while
 * StateViewSwitcher shows the empty or error view. Tapping a member-only subdomo the user hasn't
 * joined opens a join dialog instead of returning it. SubdomoPickerContract launches this screen
 * and reads the result back from EXTRA_SUBDOMO.
 */
package com.talribex.community.createPost

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.activity.result.contract.ActivityResultContract
import com.talribex.community.AnalyticsEvent
import com.talribex.community.DimoCommunity
import com.talribex.community.LoadState
import com.talribex.community.NetworkErrorHelpActivity
import com.talribex.community.R
import com.talribex.community.StateViewSwitcher
import com.talribex.community.service.model.PostingLimitType
import com.talribex.community.service.model.SubdomoBase
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.ToastBuilder
import app.ui.binding2.SearchSubdomosActivityBinding
import platform.DimensionUtils
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely
import java.util.TimerTask

class DomoSearchSubdomosActivity : Activity(), SubdomoAdapter.OnSubdomoClickListener,
    StateViewSwitcher.StateDataSource {

    private lateinit var binding: SearchSubdomosActivityBinding

    private val adapter = SubdomoAdapter(this)

    private val repository = SubdomoRepository()

    private val stateSwitcher = StateViewSwitcher()

    private var toast: Toast? = null

    private lateinit var networkErrorView: View

    private lateinit var emptyView: View


    private fun setupEmptyAndErrorViews() {
        // 初始化空视图
        emptyView = layoutInflater.inflate(R.layout.empty_not_join_community, binding.errorContainerView, false)
        emptyView.findViewById<android.widget.TextView>(R.id.empty_not_join_community_button).visibility = View.GONE
        emptyView.findViewById<android.widget.TextView>(R.id.empty_not_join_community_text).text = getString(R.string.not_find_any_subdomo)
        binding.errorContainerView.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        emptyView.setOnClickListener(::onEmptyClick)

        // 初始化错误视图
        networkErrorView = layoutInflater.inflate(R.layout.network_error_view, binding.errorContainerView, false)
        // Retry runs the search right away with the current text, skipping the debounce.
        networkErrorView.findViewById<View>(R.id.empty_signal_anomaly_button).setDebouncedClickListener {
            search(binding.searchView.text)
        }
        
        // 设置"传送到帮助中心"的点击事件
        networkErrorView.findViewById<View>(R.id.travel_to_help).setDebouncedClickListener {
            // 记录帮助页面访问事件
            DimoCommunity.recommendTracker?.trackEvent(AnalyticsEvent.VIEW_NETWORK_ERROR_HELP.eventName, null)
            
            // 跳转到帮助页面
            val intent = Intent(this, NetworkErrorHelpActivity::class.java)
            startActivity(intent)
        }
        
        // The empty and error views fill the whole container and are shown or hidden by the state
        // switcher through findViewForState.
        networkErrorView.setOnClickListener(::onErrorClick)
        binding.errorContainerView.addView(networkErrorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun onEmptyClick(view: View) {
    }

    private fun onErrorClick(view: View) {
    }

    private fun setupSearchView() {
        binding.searchRecyclerView.adapter = adapter
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Clearing the text empties the list without scheduling a search; the load state
                // is left as it was.
                if (newText.isEmpty()) {
                    adapter.items = emptyList()
                    return false
                }

                // Each change schedules a search 500 ms later; searchTask drops it if the text has
                // changed by then.
                repository.scheduleDebouncedTask(newText, 500, { searchTask(it) })

                return true
            }
        })

        // Pressing the keyboard action goes through the same 500 ms debounced path as typing.
        binding.searchView.editText.setOnEditorActionListener { _, _, _ ->
            val query = binding.searchView.text
            if (query.isEmpty()) {
                return@setOnEditorActionListener false
            }
            repository.scheduleDebouncedTask(query, 500, { searchTask(it) })
            true
        }

        binding.cancelButton.setOnClickListener { finish() }
    }

    /**
     * TimerTask runs off the main thread, so the work moves to the UI thread, where the text is
     * compared again. If the user typed "ab" then "abc", the "ab" task finds "abc" in the box and
     * does nothing.
     */
    private fun searchTask(query: String) = object : TimerTask() {
        override fun run() {
            runOnUiThread { if (binding.searchView.text == query) search(query) }
        }
    }

    private fun search(query: String) {
        repository.searchSubdomos(
            query,
            {
                // An empty result switches to the empty view, and anything else to the plain list.
                // The adapter is filled either way.
                stateSwitcher.state = if (it.isEmpty()) LoadState.EMPTY else LoadState.NORMAL
                adapter.items = it
            },
            {
                stateSwitcher.state = LoadState.ERROR
                showToast(getString(R.string.common_error_network), ToastBuilder.ToastStyle.ERROR)
            }
        )
    }

    private fun showToast(text: String, style: ToastBuilder.ToastStyle) {
        // The previous toast is cancelled first so repeated errors don't queue up one after
        // another.
        toast?.cancel()
        toast = ToastBuilder(this)
            .setStyle(style)
            .setText(text)
            .build()
        toast?.show()
    }


    override fun onStateChanged(oldState: LoadState, newState: LoadState) {
    }

    override fun onItemClick(subdomoId: String) {
        val subdomo = adapter.items.firstOrNull { it.id == subdomoId } ?: return
        // A member-only subdomo can't be posted to until it is joined, so the dialog offers
        // joining, which goes through joinSubdomo.
        if (subdomo.postingLimit == PostingLimitType.MEMBER_ONLY && !subdomo.joined) {
            DialogStyleFactory.createBuilder(this)
                    .setTitle(R.string.domo_alert_post_create_only_member_title)
                    .setMessage(R.string.domo_alert_post_create_only_member_desc)
                    .setPositiveButton(R.string.domo_alert_action_join_subdomo) { _, _ -> joinSubdomo(subdomoId) }
                    .setNegativeButton(R.string.domo_alert_action_back) { _, _ -> }
                    .create()
                    .showSafely()
            return
        }

        val result = Intent()
        // The subdomo goes back whole as a parcelable extra, and SubdomoPickerContract.parseResult
        // reads it under the same key.
        result.putExtra(EXTRA_SUBDOMO, subdomo)
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    override fun findViewForState(state: LoadState): View? {
        return when (state) {
            // Normal and loading states give no overlay view.
            LoadState.NORMAL, LoadState.LOADING -> null
            LoadState.EMPTY -> emptyView
            LoadState.ERROR -> networkErrorView
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setupSearchView and setupEmptyAndErrorViews, which both
        // read it.
        binding = SearchSubdomosActivityBinding.inflate(layoutInflater)
        DimensionUtils.setStatusBarColor(this, R.color.domo_background)
        setContentView(binding.root)
        setupSearchView()
        stateSwitcher.setDataSource(this)
        // findViewForState returns the lateinit empty and error views, so they are inflated here
        // before applyVisibility runs.
        setupEmptyAndErrorViews() // 调用初始化错误视图的方法
        stateSwitcher.applyVisibility()
    }

    override fun onDestroy() {
        repository.dispose()
        super.onDestroy()
    }


    fun joinSubdomo(subdomoId: String) {
        val subdomo = adapter.items.firstOrNull { it.id == subdomoId } ?: return
        // joined is set before the request so the item already shows as joined; the error callback
        // sets it back to false.
        subdomo.joined = true
        repository.joinSubdomo(
            subdomoId,
            {
                showToast(getString(R.string.join_success), ToastBuilder.ToastStyle.NORMAL)
                // After a successful join the change is broadcast, and the joined subdomo is
                // returned just like a normal pick.
                repository.broadcastSubdomoChange(this, subdomoId)
                val result = Intent()
                result.putExtra(EXTRA_SUBDOMO, subdomo)
                setResult(Activity.RESULT_OK, result)
                finish()
            },
            {
                showToast(getString(R.string.common_error_network), ToastBuilder.ToastStyle.ERROR)
                subdomo.joined = false
            }
        )
    }

    class SubdomoPickerContract : ActivityResultContract<Unit, SubdomoBase?>() {
        override fun createIntent(context: Context, input: Unit): Intent =
            Intent(context, DomoSearchSubdomosActivity::class.java)

        override fun parseResult(resultCode: Int, data: Intent?): SubdomoBase? {
            // A cancelled pick or a result with no data gives null.
            return if (resultCode == Activity.RESULT_OK && data != null) {
                data.getParcelableExtra<SubdomoBase>(EXTRA_SUBDOMO)
            } else null
        }
    }

    companion object {
        private const val EXTRA_SUBDOMO = "extra_subdomo"
    }
}
