/*
 * Sends a link to the right handler. App callback URIs go to the system, and links whose host
 * matches tb.cn, taobao.com or tmall.com go to an installed com.taobao.taobao or
 * com.tmall.wireless app. Any other http(s) link opens in the system browser or DimoWebActivity.
 * The callback gets true when a branch handled the link.
 */
package dalvotia.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import sh.tyy.dalvotia.web.DimoWebActivity

object TaobaoLinkOpener {
    const val TAG = "DimoOpen"

    /**
     * Returns false unless one of the two packages is installed and the host contains one of the
     * three domains as a substring, so m.tb.cn passes.
     */
    private fun Context.isTaobaoUri(uri: Uri): Boolean {
        if (this.isPackageInstalled("com.taobao.taobao").not() &&
            this.isPackageInstalled("com.tmall.wireless").not()
        ) {
            return false
        }
        val host = uri.host ?: return false
        if (host.isEmpty()) {
            return false
        }
        return host.contains("tb.cn") ||
                host.contains("taobao.com") ||
                host.contains("tmall.com")
    }

    /**
     * Accepts a matching scheme or host. open also requires isTaobaoUri, so the host test decides
     * in the end.
     */
    private fun Uri.isTaobaoScheme(): Boolean {
        val scheme = this.scheme
        if (!scheme.isNullOrEmpty() && (scheme.contains("taobao") || scheme.contains("tmall"))) {
            return true
        }
        val host = this.host ?: return false
        if (host.isEmpty()) {
            return false
        }
        return host.contains("tb.cn") ||
                host.contains("tmall.com") ||
                host.contains("taobao.com")
    }

    private fun Uri.isDimoCallback(): Boolean {
        return this.scheme == "shimonote" && this.host == "x-callback-url"
    }

    private fun Context.isPackageInstalled(pkgName: String): Boolean {
        // 获取PackageInfo，有异常则返回null
        val packageInfo: PackageInfo? = try {
            this.packageManager.getPackageInfo(pkgName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            null
        }
        return packageInfo != null
    }

    private fun Context.openInBrowserOrWeb(uri: Uri) {
        // Only the exact value 1 picks the system browser, and the flag is stripped first.
        // Otherwise the unchanged URI goes to DimoWebActivity as the url extra.
        if (uri.getParam(LinkParam.EXTERNAL_BROWSER) == "1") {
            val ret = uri.removeParam(LinkParam.EXTERNAL_BROWSER)
            this.startActivity(Intent(Intent.ACTION_VIEW, ret))
        } else {
            val intent = Intent(this, DimoWebActivity::class.java)
            intent.putExtra("url", uri.toString())
            this.startActivity(intent)
        }
    }

    fun open(activity: Activity, uri: Uri, callback: ((Boolean) -> Void)? = null) {
        if (uri.isDimoCallback()) {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
            } catch (e: Exception) {
                Log.e(TAG, "start $uri fail")
            }
            // Reported as handled even if startActivity threw.
            callback?.invoke(true)
            return
        }
        if (uri.isTaobaoScheme() && activity.isTaobaoUri(uri)) {
            try {
                var ret: Uri = uri.removeParam(LinkParam.EXTERNAL_BROWSER)
                if (ret.host == "item.taobao.com" && activity.isPackageInstalled("com.taobao.taobao")) {
                    // 来自于手机淘宝，尝试直接打开手机淘宝
                    val intent = Intent()
                    intent.setAction("android.intent.action.VIEW")
                    intent.setData(ret)
                    intent.setClassName(
                        "com.taobao.taobao",
                        "com.taobao.tao.detail.activity.DetailActivity"
                    );
                    activity.startActivity(intent)
                    callback?.invoke(true)
                    return
                } else {
                    // Without an id parameter nothing launches and control falls through to the
                    // http branch.
                    val id: String? = ret.getQueryParameter("id")
                    id?.let {
                        val intent = Intent()
                        intent.setAction("android.intent.action.VIEW")
                        if (activity.isPackageInstalled("com.taobao.taobao")) {
                            intent.setClassName(
                                "com.taobao.taobao",
                                "com.taobao.tao.detail.activity.DetailActivity"
                            )
                        } else {
                            // Reaching here means com.tmall.wireless is installed, since
                            // isTaobaoUri required one of the two packages.
                            ret = Uri.parse("tmall://tmallclient/?action=item:id=$id")
                        }
                        intent.setData(ret)
                        activity.startActivity(intent)
                        callback?.invoke(true)
                        return
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (uri.scheme?.contains("http") == true) {
            activity.openInBrowserOrWeb(uri)
            callback?.invoke(true)
            return
        }
        callback?.invoke(false)
    }
}
