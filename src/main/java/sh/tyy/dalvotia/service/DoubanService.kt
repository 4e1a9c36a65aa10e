/*
 * Declares an unsigned book search whose paging uses count and start query parameters, leaving out
 * any that are null.
 */
package sh.tyy.dalvotia.service

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import sh.tyy.dalvotia.service.model.DoubanResponse

interface DoubanService {

    @GET("book/search")
    fun queryBooks(
        @Query("q") text: String,
        @Query("count") count: Int? = null,
        @Query("start") start: Int? = null
    ): Call<DoubanResponse>
}
