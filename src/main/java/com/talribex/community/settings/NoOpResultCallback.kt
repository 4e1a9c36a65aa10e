/*
 * Result callback that ignores its Boolean result, for launchers whose outcome needs no handling.
 */
package com.talribex.community.settings

import androidx.activity.result.ActivityResultCallback

internal object NoOpResultCallback : ActivityResultCallback<Boolean> {
    override fun onActivityResult(result: Boolean) = Unit
}
