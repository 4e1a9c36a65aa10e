// Stand-in for Alibaba OSS's OSSClient (com.alibaba.sdk.android.oss), a cloud storage SDK: uploads
// an object with a signed HTTP PUT to the endpoint it is given (bucket as a sub-domain, or as the
// first path segment for an IP address or localhost, as OSS does) with the STS token, retries as
// configured, and reports the result on a background thread, as the SDK does.
package com.alibaba.sdk.android.oss

import android.content.Context
import android.net.Uri
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.concurrent.thread

class OSSClient(
    context: Context,
    private val endpoint: String,
    private val credentialProvider: OSSFederationCredentialProvider,
    private val configuration: ClientConfiguration = ClientConfiguration(),
) {
    /**
     * Returns nothing in this stub, unlike the OSS SDK, which returns an OSSAsyncTask to cancel or
     * wait on, so an upload started here cannot be cancelled.
     */
    fun asyncPutObject(request: PutObjectRequest, callback: OSSCompletedCallback<PutObjectRequest, PutObjectResult>) {
        thread {
            var failure: Exception? = null
            for (attempt in 0..configuration.maxErrorRetry) {
                val result = try {
                    putObject(request)
                } catch (e: ServiceException) {
                    failure = e
                    if (e.statusCode in 400..499) break
                    continue
                } catch (e: Exception) {
                    failure = ClientException(e.toString(), e)
                    continue
                }
                callback.onSuccess(request, result)
                return@thread
            }
            callback.onFailure(request, failure as? ClientException, failure as? ServiceException)
        }
    }

    private fun objectUrl(request: PutObjectRequest): URL {
        val base = Uri.parse(if (endpoint.contains("://")) endpoint else "https://$endpoint")
        val host = base.host.orEmpty()
        val pathStyle = host == "localhost" || host.all { it.isDigit() || it == '.' } || host.contains(':')
        val builder = base.buildUpon()
        if (pathStyle) builder.appendPath(request.bucketName) else builder.encodedAuthority("${request.bucketName}.${base.encodedAuthority}")
        return URL(builder.appendEncodedPath(request.objectKey).build().toString())
    }

    /**
     * Failures other than a refused request leave this method as they are (an IOException, say),
     * unlike the OSS SDK, whose putObject wraps them in ClientException; here only asyncPutObject
     * wraps them.
     */
    fun putObject(request: PutObjectRequest): PutObjectResult {
        val token = credentialProvider.getFederationToken()
        val connection = objectUrl(request).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "PUT"
            connection.doOutput = true
            connection.connectTimeout = configuration.connectionTimeout
            connection.readTimeout = configuration.socketTimeout
            connection.setFixedLengthStreamingMode(request.uploadData.size)
            val contentType = request.metadata?.contentType ?: "application/octet-stream"
            val date = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).apply { timeZone = TimeZone.getTimeZone("GMT") }.format(Date())
            val toSign = "PUT\n\n$contentType\n$date\nx-oss-security-token:${token.securityToken}\n/${request.bucketName}/${request.objectKey}"
            val signature = if (token.tempSK.isEmpty()) "" else Base64.getEncoder().encodeToString(
                Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(token.tempSK.toByteArray(), "HmacSHA1")) }.doFinal(toSign.toByteArray()),
            )
            connection.setRequestProperty("Content-Type", contentType)
            connection.setRequestProperty("Date", date)
            connection.setRequestProperty("x-oss-security-token", token.securityToken)
            connection.setRequestProperty("Authorization", "OSS ${token.tempAK}:$signature")
            connection.outputStream.use { out ->
                val total = request.uploadData.size.toLong()
                var sent = 0
                while (sent < request.uploadData.size) {
                    val n = minOf(64 * 1024, request.uploadData.size - sent)
                    out.write(request.uploadData, sent, n)
                    sent += n
                    request.progressCallback?.onProgress(request, sent.toLong(), total)
                }
            }
            val status = connection.responseCode
            if (status !in 200..299) {
                val body = connection.errorStream?.bufferedReader()?.use { it.readText() }.orEmpty()
                throw ServiceException(status, "upload refused with HTTP $status", body)
            }
            return PutObjectResult(status, connection.getHeaderField("ETag"))
        } finally {
            connection.disconnect()
        }
    }
}
