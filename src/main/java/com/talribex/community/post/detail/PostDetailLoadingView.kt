/*
 * Full-screen loading overlay that inflates the loading layout into itself and paints the app
 * background color behind it. The binding is public so callers can reach its views.
 */
package com.talribex.community.post.detail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.binding2.LoadingViewBinding
import com.talribex.community.R

class PostDetailLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    val binding = LoadingViewBinding.inflate(LayoutInflater.from(context), this)

    init {
        setBackgroundResource(R.color.domo_background)
    }
}
