/*
 * Lists the platforms in a horizontal RecyclerView backed by SharePlatformAdapter, with a cancel
 * button below. The view holds no selection logic itself: setListener passes platform taps on to
 * the adapter's listener, and the cancel tap calls onCancel, which does nothing while it is unset.
 */
package com.talribex.community.share

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding2.DomoSharePlatformBinding
import com.talribex.community.R

/** The row of platforms a share image goes to, with a cancel button below. */
class DomoSharePlatformView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding = DomoSharePlatformBinding.inflate(LayoutInflater.from(context), this, true)
    private val adapter = SharePlatformAdapter()
    var onCancel: (() -> Unit)? = null

    init {
        binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.adapter = adapter
        binding.cancelButton.setText(R.string.domo_cancel)
        binding.cancelButton.setOnClickListener { onCancel?.invoke() }
    }

    fun setListener(listener: SharePlatformAdapter.Listener) = adapter.setListener(listener)
}
