/*
 * Supplies the fragment's arguments Bundle each time it is called, and throws
 * IllegalStateException when those arguments are null.
 */
package com.talribex.community.search

import android.os.Bundle
import androidx.fragment.app.Fragment

internal class ArgumentsBundleProvider(private val fragment: Fragment) : () -> Bundle {
  override operator fun invoke() = fragment.arguments ?: error("Fragment $fragment has null arguments")
}
