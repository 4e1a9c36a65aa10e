/*
 * Wraps a function so it can be registered as a LiveData Observer, and exposes the function as its
 * delegate for equality.
 */
package com.talribex.community.createPost.aiArtwork.fragment

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

/**
 * 把 Kotlin 函数当作 LiveData observer 使用。
 */
internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>,
    FunctionAdapter {
    override fun onChanged(value: T) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        // Two wrappers around the same function compare equal, and hashCode uses that same
        // delegate to stay consistent.
        return other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
