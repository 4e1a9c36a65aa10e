/*
 * Declares the clock-in POST endpoint, with the user ID in the path, ClockInBody as the request
 * body and ClockInResult as the reply.
 */
package sh.tyy.dalvotia.clockin

import retrofit2.Call
import sh.tyy.dalvotia.clockin.model.ClockInBody
import sh.tyy.dalvotia.clockin.model.ClockInResult
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface ClockInService {
    @POST("book/clock-in/{user_id}")
    fun clockIn(@Path("user_id") userId: String, @Body body: ClockInBody): Call<ClockInResult>
}
