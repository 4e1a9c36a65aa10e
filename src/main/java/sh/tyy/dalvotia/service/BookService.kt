/*
 * Declares the signed search request: count and start are sent as limit and skip, and the
 * signature and nonce go out as headers; null paging values are left out.
 */
package sh.tyy.dalvotia.service

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import sh.tyy.dalvotia.service.model.DoubanResponse

interface BookService {
    @GET("book/search")
    fun queryBooks(
        @Query("q") text: String,
        @Query("limit") count: Int? = null,
        @Query("skip") start: Int? = null,
        @Query("sign_version") signVersion: Int = 2,
        @Header("sign") sign: String,
        @Header("nonce") nonce: String,
    ): Call<DoubanResponse>
}
