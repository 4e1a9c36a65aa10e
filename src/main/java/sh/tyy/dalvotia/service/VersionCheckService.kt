/*
 * Declares the version-check POST: the body is serialized by the Gson converter and the reply
 * stays an unparsed ResponseBody.
 */
package sh.tyy.dalvotia.service

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import sh.tyy.dalvotia.service.model.VersionCheckBody

interface VersionCheckService {
    @POST("check-version")
    fun checkVersion(@Body body: VersionCheckBody): Call<ResponseBody>
}
