package sh.tyy.dalvotia.service

import okhttp3.ResponseBody
import org.lzh.framework.updatepluginlib.base.c_2
import rc.a_2
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sh.tyy.dalvotia.service.model.VersionCheckBody

class UpdateChecker : c_2() {
    override fun l(): Boolean = true

    override fun b(info: a_2?) {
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
                d(t)
            }

            override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>) {
                // The body is passed on as a raw string, unparsed; a missing body passes null.
                e(response.body()?.string())
            }
        })
    }
}
