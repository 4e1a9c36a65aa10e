/*
 * Navigation arguments for the comment detail screen: a required comment id and a header flag that
 * defaults to false. Both are written to and read from either a Bundle or a SavedStateHandle under
 * the same two keys, so a value written by one to* method can be read back by the matching from*
 * method. The readers reject a missing or null comment id with IllegalArgumentException and fall
 * back to false when the flag key is absent.
 */
package com.talribex.community.post.detail.commentDetail

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class CommentDetailFragmentArgs(
    val commentId: String,
    val showOriginPostHeader: Boolean = false
) : NavArgs {

    /**
     * Builds a new handle on each call, holding both values.
     */
    @Suppress("CanBeVal", "LocalVariableName")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("comment_id", this.commentId)
        result.set("show_origin_post_header", this.showOriginPostHeader)
        return result
    }

    /**
     * Writes both keys every time, so reading the result back never takes the default path.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("comment_id", this.commentId)
        result.putBoolean("show_origin_post_header", this.showOriginPostHeader)
        return result
    }

    companion object {
        @Suppress("DEPRECATION")
        @JvmStatic
        fun fromBundle(bundle: Bundle): CommentDetailFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.setClassLoader(CommentDetailFragmentArgs::class.java.classLoader)
            val _arg_commentId: String?
            if (bundle.containsKey("comment_id")) {
                _arg_commentId = bundle.getString("comment_id")
                if (_arg_commentId == null) {
                    throw IllegalArgumentException("Argument \"comment_id\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"comment_id\" is missing and does not have an android:defaultValue")
            }
            val _arg_showOriginPostHeader: Boolean
            // Bundle{"comment_id"="42"} with no flag key yields CommentDetailFragmentArgs("42",
            // false).
            _arg_showOriginPostHeader = if (bundle.containsKey("show_origin_post_header")) {
                bundle.getBoolean("show_origin_post_header")
            } else {
                false
            }
            return CommentDetailFragmentArgs(_arg_commentId, _arg_showOriginPostHeader)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CommentDetailFragmentArgs {
            val _arg_commentId: String?
            if (savedStateHandle.contains("comment_id")) {
                // The value is read untyped and held as String?, so only null is checked here.
                _arg_commentId = savedStateHandle["comment_id"]
                if (_arg_commentId == null) {
                    throw IllegalArgumentException("Argument \"comment_id\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"comment_id\" is missing and does not have an android:defaultValue")
            }
            val _arg_showOriginPostHeader: Boolean
            // Unlike the Bundle path, a flag key that is present but holds null throws instead of
            // reading as false.
            _arg_showOriginPostHeader = if (savedStateHandle.contains("show_origin_post_header")) {
                val showOriginPostHeader: Boolean? = savedStateHandle["show_origin_post_header"]
                if (showOriginPostHeader == null) {
                    throw IllegalArgumentException("Argument \"show_origin_post_header\" of type boolean does not support null values")
                }
                showOriginPostHeader
            } else {
                false
            }
            return CommentDetailFragmentArgs(_arg_commentId, _arg_showOriginPostHeader)
        }
    }
}
