/*
 * Shows the chosen album bucket as a title and an open/closed arrow icon over a fixed background
 * drawable. Its binding layout is inflated directly into this ConstraintLayout.
 */
package com.talribex.photopicker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.BucketCheckedBinding

internal class BucketCheckedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = BucketCheckedBinding.inflate(LayoutInflater.from(context), this)

    /**
     * 设置相册选择框标题文本内容
     */
    var title: CharSequence?
        get() = binding.bucketCheckedNameTextView.text
        set(value) {
            binding.bucketCheckedNameTextView.text = value
        }

    /**
     * 设置相册展开合并图标是否为展开状态。展开时，图标呈现“展开”形状；合并时图标呈现“合并”形状。
     */
    var isOpened: Boolean = false
        set(value) {
            field = value
            // The icon image is never swapped: the closed state mirrors the same image vertically
            // with scaleY -1, so the drawable itself must show the open shape.
            binding.bucketCheckedIconImageView.scaleY = if (value) 1F else -1F
        }

    init {
        setBackgroundResource(R.drawable.dimo_photo_picker_bucket_checked_view_background)
    }

}
