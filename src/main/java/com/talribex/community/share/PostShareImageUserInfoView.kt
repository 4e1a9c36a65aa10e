/*
 * Fills the author row of the share card with the prefixed username and the post's creation date.
 * The date is formatted as year-month-day in the device's default locale and inserted into a
 * string resource.
 */
package com.talribex.community.share

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.talribex.community.R
import com.talribex.community.common.withUPrefix
import com.talribex.community.service.model.PostShareImage
import app.ui.binding2.PostShareImageUserInfoViewBinding
import java.text.SimpleDateFormat
import java.util.Locale

class PostShareImageUserInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = PostShareImageUserInfoViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * One formatter per view is reused by every setData call; its pattern always gives four-digit
     * year, two-digit month and two-digit day.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    fun setData(post: PostShareImage) {
        binding.userNameTextView.text = post.username.withUPrefix()
        binding.createTimeTextView.text = context.getString(R.string.share_image_post_create_time, dateFormat.format(post.createdAt))
    }
}
