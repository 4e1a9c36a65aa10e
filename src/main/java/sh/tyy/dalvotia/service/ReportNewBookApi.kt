/*
 * Declares the Retrofit endpoint that posts a missing-book report as a request body and returns a
 * call typed to the report response.
 */
package sh.tyy.dalvotia.service

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import sh.tyy.dalvotia.service.model.ReportNewBookBody
import sh.tyy.dalvotia.service.model.ReportNewBookResponse

interface ReportNewBookApi {

    @POST("submit-missing-book")
    fun submitMissingBook(@Body body: ReportNewBookBody): Call<ReportNewBookResponse>
}
