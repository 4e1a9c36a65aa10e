/*
 * Declares three GET endpoints, each keyed by a dimo_id path segment. Two fetch a user's
 * flash-sale or booking-sale state for one activity, and the third fetches the user's products.
 * Every call sends a lang query, plus a platform query that is "2" when the caller omits it.
 */
package sh.tyy.dalvotia.service

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import sh.tyy.dalvotia.service.model.UserBookingSaleResponse
import sh.tyy.dalvotia.service.model.UserFlashSaleResponse
import sh.tyy.dalvotia.service.model.UserProductsResponse

interface ProductService {

    /**
     * Retrofit URL-encodes both path values, so a slash inside an id does not add a path segment.
     */
    @GET("user/{dimo_id}/flash-sale/{activity_id}")
    fun userFlashSale(
        @Path("dimo_id") dimoID: String,
        @Path("activity_id") id: String,
        @Query("lang") langCode: String,
        @Query("platform") platform: String = "2"
    ): Call<UserFlashSaleResponse>

    @GET("user/{dimo_id}/booking-sale/{activity_id}")
    fun userBookingSale(
        @Path("dimo_id") dimoID: String,
        @Path("activity_id") id: String,
        @Query("lang") langCode: String,
        @Query("platform") platform: String = "2"
    ): Call<UserBookingSaleResponse>

    @GET("user/{dimo_id}/products")
    fun userProducts(
        @Path("dimo_id") dimoID: String,
        @Query("lang") langCode: String,
        @Query("platform") platform: String = "2"
    ): Call<UserProductsResponse>
}
