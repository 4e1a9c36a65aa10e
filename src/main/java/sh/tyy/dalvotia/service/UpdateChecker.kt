/*
 * Plugs a version check into the update plugin. The plugin runs this checker asynchronously, and
 * the checker posts a fixed version body through the check-version service. It then hands the raw
 * response text back to the plugin, which passes it to the parser to build an Update. configure
 * must run at startup to register the checker, parser and dialog notifier together. A network
 * failure goes to onError, while any HTTP response, even an error status, goes on as text or null.
 */
package sh.tyy.dalvotia.service

import android.app.Application
import com.google.gson.Gson
import okhttp3.ResponseBody
import org.lzh.framework.updatepluginlib.UpdateConfig
import org.lzh.framework.updatepluginlib.base.UpdateParser
import org.lzh.framework.updatepluginlib.model.Update
import org.lzh.framework.updatepluginlib.base.CheckWorker
import org.lzh.framework.updatepluginlib.model.CheckEntity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sh.tyy.dalvotia.service.model.VersionCheckBody
import sh.tyy.dalvotia.service.model.VersionCheckResponse
import sh.tyy.dalvotia.upgrade.UpdateDialogFactory

class UpdateChecker : CheckWorker() {
    override fun isAsync(): Boolean = true

    override fun asyncCheck(info: CheckEntity?) {
        VersionCheckRepository.createCheckVersionService().checkVersion(
            VersionCheckBody(
                370,
                "6.14.1",
                "sh.tyy.dalvotia",
                "official"
            )
        ).enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                onError(t)
            }

            override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>) {
                // A non-2xx reply has a null body, so the parser gets null; Gson returns null for
                // null input, so the result is no update.
                onResponse(response.body()?.string())
            }
        })
    }

    companion object {
        /** Sets the update plugin up with this checker, the parser of its answer and the update dialog. */
        fun configure(application: Application) {
            UpdateConfig.getConfig().init(application)
                .setCheckWorker(UpdateChecker::class.java)
                .setUpdateParser(VersionCheckParser)
                .setCheckNotifier(UpdateDialogFactory())
        }
    }

    /** Reads the check-version answer (VersionCheckResponse); a failed answer means no update. */
    object VersionCheckParser : UpdateParser() {
        override fun parse(response: String?): Update? {
            // The chain returns null, meaning no update, when the text is null or empty, when the
            // success flag is false, or when the inner response is missing.
            val model = Gson().fromJson(response, VersionCheckResponse::class.java)?.takeIf { it.isSuccess }?.response ?: return null
            return Update().apply {
                versionCode = model.versionCode
                versionName = model.versionName
                updateContent = model.updateContent
                updateUrl = model.updateUrl
                // Only a forced value of exactly 1 makes the update mandatory; 0 or any other
                // number leaves it optional.
                isForced = model.forced == 1
            }
        }
    }
}
