/*
 * Declares the GET request for activities, sending the platform name and language tag as query
 * parameters.
 */
package sh.tyy.dalvotia.service

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import sh.tyy.dalvotia.service.model.ActivityInfoResponse

interface ActivityService {
    @GET("activities")
    fun getActivities(
        @Query("platform") platform: String,
        @Query("lang") langCode: String
    ): Call<ActivityInfoResponse>
}
