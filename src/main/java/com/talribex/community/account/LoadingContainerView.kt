/*
 * Custom ConstraintLayout that inflates the purchase order detail loading layout into itself. It
 * rounds both placeholder containers to 16dp corners once, at construction.
 */
package com.talribex.community.account

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding2.PurchaseOrderDetailLoadingViewBinding
import com.talribex.uikit.view.clipToRoundedOutline
import platform.DimensionUtils.dp

class LoadingContainerView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    // attachToRoot is true, so the inflated views become children of this layout.
    private val binding =
        PurchaseOrderDetailLoadingViewBinding.inflate(
            LayoutInflater.from(context),
            this,
            true,
        )

    init {
        binding.loadingContainerView1.clipToRoundedOutline(16.dp)
        binding.loadingContainerView2.clipToRoundedOutline(16.dp)
    }
}
