// Stand-in for DSBridge's DWebView (wendu.dsbridge), not served here: a WebView whose page calls
// the registered Java objects' @JavascriptInterface methods by "namespace.method" through the
// injected "_dsbridge" object, and gets their answers back through its callback.
package wendu.dsbridge

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebView
import org.json.JSONObject

/**
 * Unlike DSBridge's DWebView, this stub only carries calls from the page to Java: it has no
 * callHandler, so Java cannot call the page's JavaScript handlers.
 */
open class DWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    private val javaScriptNamespaceInterfaces = HashMap<String, Any>()
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        settings.javaScriptEnabled = true
        super.addJavascriptInterface(Bridge(), "_dsbridge")
    }

    /** Registers [obj]'s methods under [namespace] ("" or null: no prefix). */
    fun addJavascriptObject(obj: Any?, namespace: String?) {
        if (obj != null) javaScriptNamespaceInterfaces[namespace ?: ""] = obj
    }

    private fun answer(callback: String, value: Any?, done: Boolean) {
        val data = JSONObject.quote(JSONObject().put("data", value ?: JSONObject.NULL).toString())
        val script = "try{window.$callback(JSON.parse($data).data);" + (if (done) "delete window.$callback;" else "") + "}catch(e){}"
        mainHandler.post { evaluateJavascript(script, null) }
    }

    inner class Bridge {
        /** Runs the method named [methodName] with the "data" of [argStr]; async methods answer "_dscbstub". */
        @JavascriptInterface
        fun call(methodName: String, argStr: String?): String {
            val dot = methodName.lastIndexOf('.')
            val target = javaScriptNamespaceInterfaces[if (dot < 0) "" else methodName.substring(0, dot)]
            val name = methodName.substring(dot + 1)
            val args = if (argStr.isNullOrEmpty()) JSONObject() else JSONObject(argStr)
            val data = args.opt("data") ?: JSONObject.NULL
            val callback = args.optString("_dscbstub")
            val candidates = target?.javaClass?.methods.orEmpty()
                .filter { it.name == name && it.isAnnotationPresent(JavascriptInterface::class.java) }
            val async = candidates.firstOrNull { it.parameterTypes.size == 2 && it.parameterTypes[1] == CompletionHandler::class.java }
            val sync = candidates.firstOrNull { it.parameterTypes.size == 1 }
            return try {
                when {
                    async != null -> {
                        async.invoke(target, data, object : CompletionHandler<Any?> {
                            override fun complete(retValue: Any?) = answer(callback, retValue, true)
                            override fun complete() = answer(callback, null, true)
                            override fun setProgressData(value: Any?) = answer(callback, value, false)
                        })
                        result(0, null)
                    }
                    sync != null -> result(0, sync.invoke(target, data))
                    else -> result(-1, "Js bridge called, but can't find a corresponded JavascriptInterface method: $methodName")
                }
            } catch (e: Exception) {
                result(-1, e.cause?.toString() ?: e.toString())
            }
        }

        private fun result(code: Int, data: Any?) = JSONObject().put("code", code).put("data", data ?: JSONObject.NULL).toString()
    }
}
