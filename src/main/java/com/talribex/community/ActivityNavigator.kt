package com.talribex.community

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/** Small helpers the screens share for the activity they run in. */
object ActivityNavigator {
    fun dismissKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** The packages of the community's own apps. */
    fun appPackageNames(): List<String> = DimoCommunity.allowedPackages
}
