package com.talribex.community.share

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.talribex.community.DimoCommunity
import com.talribex.community.R

/** The "open in the Domo app" button: it asks to open the community app, or to download it. */
class OpenInAppButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatButton(context, attrs) {
    init {
        setText(R.string.open_in_domo_app)
        setOnClickListener { DimoCommunity.showOpenInAppDialog(context) }
    }

    companion object {
        /** The community app's own package, the first of the allowed ones. */
        val appPackageName: String get() = DimoCommunity.allowedPackages.first()

        /** The community site's download page. */
        val downloadUrl: String
            get() = DimoCommunity.instance.wwwBaseUri.buildUpon().appendPath("download").build().toString()

        fun Context.isAppInstalled(packageName: String): Boolean = try {
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
