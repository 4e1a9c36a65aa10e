/*
 * Fetches the signed-in user's products, a flash sale and a booking sale from ProductService,
 * keyed by the user's shimoID and a language code. Each fetch first reads UserCenterManager.user,
 * and if there is no user or no shimoID it returns without calling success or failure. The nested
 * Callback classes map Retrofit replies onto the caller's lambdas. A body flagged isSuccess yields
 * its response payload, any other reply yields a generic unknown error, and transport failures
 * pass their Throwable through.
 */
package sh.tyy.dalvotia.service

import sh.tyy.dalvotia.service.model.BookingSale
import sh.tyy.dalvotia.service.model.FlashSale
import sh.tyy.dalvotia.service.model.UserBookingSaleResponse
import sh.tyy.dalvotia.service.model.UserFlashSaleResponse
import sh.tyy.dalvotia.service.model.UserProducts
import sh.tyy.dalvotia.service.model.UserProductsResponse
import sh.tyy.dalvotia.usercenter.UserCenterManager
import sh.tyy.dalvotia.usercenter.service.UserCenterService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object UserSaleRepository {

    fun fetchUserProducts(
        langCode: String,
        success: (UserProducts) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        // Returning here leaves the caller with no callback at all, so code waiting on success or
        // failure gets neither while signed out.
        val user = UserCenterManager.user ?: return
        val shimoID = user.shimoID ?: return
        // A fresh service with no token is built for each request.
        ProductServiceProvider.createProductService().userProducts(shimoID, langCode)
            .enqueue(UserProductsCallback(success, failure))
    }

    fun fetchFlashSale(
        id: String,
        langCode: String,
        success: (FlashSale) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        val user = UserCenterManager.user ?: return
        val shimoID = user.shimoID ?: return
        ProductServiceProvider.createProductService().userFlashSale(shimoID, id, langCode)
            .enqueue(FlashSaleCallback(success, failure))
    }

    fun fetchBookingSale(
        id: String,
        langCode: String,
        success: (BookingSale) -> Unit,
        failure: (Int?, Throwable) -> Unit
    ) {
        val user = UserCenterManager.user ?: return
        val shimoID = user.shimoID ?: return
        ProductServiceProvider.createProductService().userBookingSale(shimoID, id, langCode)
            .enqueue(BookingSaleCallback(success, failure))
    }

    class UserProductsCallback(
        private val success: (UserProducts) -> Unit,
        private val failure: (Throwable) -> Unit
    ) : Callback<UserProductsResponse> {

        override fun onResponse(call: Call<UserProductsResponse>, response: Response<UserProductsResponse>) {
            // A non-2xx reply has a null body in Retrofit, so it also ends in unknownError and its
            // HTTP status is lost; only BookingSaleCallback keeps the status.
            if (response.body()?.isSuccess == true) {
                // The !! cannot fail, because the check above proved that body() is non-null.
                success(response.body()!!.response)
            } else {
                failure(UserCenterService.ErrorFactory.unknownError())
            }
        }

        override fun onFailure(call: Call<UserProductsResponse>, t: Throwable) {
            failure(t)
        }
    }

    class FlashSaleCallback(
        private val success: (FlashSale) -> Unit,
        private val failure: (Throwable) -> Unit
    ) : Callback<UserFlashSaleResponse> {
        override fun onResponse(call: Call<UserFlashSaleResponse>, response: Response<UserFlashSaleResponse>) {
            if (response.body()?.isSuccess == true) {
                success(response.body()!!.response)
            } else {
                failure(UserCenterService.ErrorFactory.unknownError())
            }
        }

        override fun onFailure(call: Call<UserFlashSaleResponse>, t: Throwable) {
            failure(t)
        }
    }

    class BookingSaleCallback(
        private val success: (BookingSale) -> Unit,
        private val failure: (Int?, Throwable) -> Unit
    ) : Callback<UserBookingSaleResponse> {
        override fun onResponse(
            call: Call<UserBookingSaleResponse>,
            response: Response<UserBookingSaleResponse>
        ) {
            if (response.body()?.isSuccess == true) {
                success(response.body()!!.response)
            } else {
                // The HTTP status goes along with the error, e.g. 404 for an error reply, or 200
                // when the server answers normally but isSuccess is false.
                failure(response.code(), UserCenterService.ErrorFactory.unknownError())
            }
        }

        override fun onFailure(call: Call<UserBookingSaleResponse>, t: Throwable) {
            // Transport and parsing failures have no HTTP status, so the code is null.
            failure(null, t)
        }
    }

}
