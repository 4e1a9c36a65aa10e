/*
 * Supplies the fragment's arguments bundle on demand and throws IllegalStateException if the
 * fragment has no arguments set.
 */
package com.talribex.community.post.detail

import android.os.Bundle
import androidx.fragment.app.Fragment

class NavArgsBundleProvider(private val fragment: Fragment) : () -> Bundle {
    override fun invoke(): Bundle {
        return fragment.arguments
            ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
