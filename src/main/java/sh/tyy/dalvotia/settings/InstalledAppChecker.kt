/*
 * Reports whether particular third-party apps are installed by scanning the package manager's
 * installed list for an exact package name.
 */
package sh.tyy.dalvotia.settings

import android.content.Context

object InstalledAppChecker {
    
    private fun isPackageInstalled(context: Context, packageName: String): Boolean {
        // A null package manager counts as not installed.
        val packageManager = context.packageManager ?: return false
        // Every check fetches the full installed list again and walks it linearly.
        val packageInfos = packageManager.getInstalledPackages(0)
        for (info in packageInfos) {
            if (info.packageName == packageName) {
                return true;
            }
        }

        return false;
    }

    fun isWeiboInstalled(context: Context): Boolean {
        return this.isPackageInstalled(context, "com.sina.weibo")
    }

    fun isQqInstalled(context: Context): Boolean {
        return this.isPackageInstalled(context, "com.tencent.mobileqq")
    }

    fun isAlipayInstalled(context: Context): Boolean {
        return this.isPackageInstalled(context, "com.eg.android.AlipayGphone")
    }
}
