package sh.tyy.dalvotia.service

import okhttp3.ResponseBody
import org.lzh.framework.updatepluginlib.base.CheckWorker
import org.lzh.framework.updatepluginlib.model.CheckEntity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sh.tyy.dalvotia.service.model.VersionCheckBody

class UpdateChecker : CheckWorker() {
    override fun isAsync(): Boolean = true

    override fun asyncCheck(info: CheckEntity?) {
        // The request body is built only from fixed literals.
        VersionCheckRepository.createService().checkVersion(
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
                // The body is passed on as a raw string, unparsed; a missing body passes null.
                onResponse(response.body()?.string())
            }
        })
    }
}
