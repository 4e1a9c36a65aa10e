package com.talribex.community.createPost.aiArtwork.fragment

import androidx.lifecycle.Observer

/**
 * 把 Kotlin 函数当作 LiveData observer 使用。
 */
private class FunctionObserver<T>(private val function: (T) -> Unit) :
    Observer<T>, kotlin.jvm.internal.FunctionAdapter {
    override val functionDelegate: kotlin.Function<*>
        get() = function

    /**
     * Equality and hash follow the wrapped function, so two wrappers of the same function count as
     * one observer when added or removed.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> &&
                other is kotlin.jvm.internal.FunctionAdapter &&
                functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun onChanged(value: T) {
        function(value)
    }
}
