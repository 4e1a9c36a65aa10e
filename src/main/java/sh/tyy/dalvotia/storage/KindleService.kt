/*
 * Fetches Kindle clippings for a Kindle code in two HTTP steps and then parses them.
 * fetchKindleClipping first asks the Kindle host for a download URL, sending the device id. It
 * then downloads that URL and parses the text with ClippingParser on a background coroutine,
 * handing clippings and languages to the completion on the main dispatcher. Any failure stops the
 * chain and calls the completion once, with empty results and a Throwable that carries the
 * KindleError message. isValidKindleCode checks a code's format without any network call.
 */
package sh.tyy.dalvotia.storage

import android.content.res.Resources
import app.clipping.Clipping
import app.clipping.ClippingParser
import app.clipping.Language
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import retrofit2.http.Url
import service.ServiceHost
import service.ServiceType
import sh.tyy.dalvotia.service.model.KindleDownloadInfo
import sh.tyy.tycore.DeviceIdHelper
import sh.tyy.tycore.TyCore

object KindleService {
	interface KindleApi {
		@GET("/download")
		fun getDownloadInfo(
			@Query("id") kindleId: String,
			@Header("device-id") deviceId: String
		): Call<KindleDownloadInfo>

		/**
		 * Takes an absolute URL, which Retrofit uses in place of the base URL.
		 */
		@GET
		fun downloadFile(@Url fileUrl: String): Call<ResponseBody>
	}

	/**
	 * The !! makes the first use of KindleService throw if no Kindle host is configured.
	 */
	private val kindleBaseUrl = ServiceHost[ServiceType.Kindle]!!

	/**
	 * Builds a fresh Retrofit client on each call; no client is shared between requests.
	 */
	private fun createApi(): KindleApi {
		return Retrofit.Builder()
			.baseUrl(kindleBaseUrl)
			.addConverterFactory(GsonConverterFactory.create())
			.build()
			.create(KindleApi::class.java)
	}

	private fun downloadClippingFile(fileUrl: String, callback: (content: String?, error: KindleError?) -> Unit) {
		createApi().downloadFile(fileUrl).enqueue(object : Callback<ResponseBody> {
			override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
				callback.invoke(null, KindleError.NET_WORK)
			}

			override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>) {
				// A non-success status reaches the callback as an error with no content.
				if (!response.isSuccessful) {
					callback.invoke(null, KindleError.NET_WORK)
					return
				}
				// Reads the whole body into a String; a missing body gives null content with no
				// error.
				val body = response.body()?.string()
				callback.invoke(body, null)
			}
		})
	}

	private fun requestDownloadUrl(kindleId: String, callback: (url: String?, error: KindleError?) -> Unit) {
		createApi().getDownloadInfo(kindleId, DeviceIdHelper.getDeviceId(TyCore.instance.context))
			.enqueue(object : Callback<KindleDownloadInfo> {
				override fun onFailure(call: Call<KindleDownloadInfo>?, t: Throwable?) {
					callback.invoke(null, KindleError.NET_WORK)
				}

				override fun onResponse(
					call: Call<KindleDownloadInfo>?,
					response: Response<KindleDownloadInfo>
				) {
					// Only 403 and 404 map to specific errors. Other failure statuses are reported
					// as a network error.
					if (response.code() == 403) {
						callback.invoke(null, KindleError.FILE_EXPIRED)
						return
					}

					if (response.code() == 404) {
						callback.invoke(null, KindleError.FILE_NOT_EXIST)
						return
					}

					if (!response.isSuccessful) {
						callback.invoke(null, KindleError.NET_WORK)
						return
					}

					// A success with no body or no URL yields a null url and no error.
					val downloadInfo = response.body()
					callback.invoke(downloadInfo?.downloadURL, null)
				}
			})
	}

	fun fetchKindleClipping(
		kindleID: String,
		res: Resources,
		completion: (kindles: List<Clipping>, languageSet: Set<Language>, t: Throwable?) -> Unit
	) {
		KindleService.requestDownloadUrl(kindleID) { url, err ->
			if (err != null) {
				// On this error path the completion runs directly inside the Retrofit callback,
				// not through the coroutine below.
				return@requestDownloadUrl completion(emptyList(), emptySet(), Throwable(err.toMessage(res)))
			}

			// Reached only after a lookup without error; a null url is passed on as an empty
			// string.
			KindleService.downloadClippingFile(url ?: "") { raw, errr ->
				if (errr != null) {
					return@downloadClippingFile completion(emptyList(), emptySet(), Throwable(errr.toMessage(res)))
				}

				// Parsing runs off the main thread; the nested launch switches to Main, so the
				// success completion runs on the main dispatcher.
				GlobalScope.launch {
					val clippingFile = ClippingParser.parse(raw ?: "")
					launch(Dispatchers.Main) {
						completion(clippingFile.clippings, clippingFile.languages, null)
					}
				}
			}
		}
	}


	/**
	 * True only for exactly eight uppercase ASCII letters or digits: AB12CD34 passes, while
	 * ab12cd34 and AB12CD3 fail. Null or empty input returns false before the regex runs.
	 */
	fun isValidKindleCode(kindleCode: String?): Boolean {
		if (kindleCode.isNullOrEmpty()) {
			return false
		}

		return Regex("^[A-Z0-9]{8}$").matches(kindleCode)
	}
}
