/*
 * A single shared no-argument callback whose invoke does nothing.
 */
package com.talribex.community.search

internal object NoOpAction : () -> Unit {
  override operator fun invoke() {}
}
