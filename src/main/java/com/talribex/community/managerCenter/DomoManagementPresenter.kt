/*
 * Loads one page of moderation-queue posts for the signed-in user. fetchPosts reads the token from
 * UserCenter, builds a request on the service for that token with the filters and optional date
 * range, and queues it; the outcome reaches the caller only through the success or failure lambda.
 */
package com.talribex.community.managerCenter

import androidx.compose.runtime.internal.StabilityInferred
import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.ModPostTimeline
import com.talribex.community.timeline.PostActions
import com.talribex.community.usercenter.UserCenter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@StabilityInferred(parameters = 0)
class DomoManagementPresenter : PostActions() {
    /**
     * Dates are sent in the device's default time zone with a numeric zone offset such as +0000,
     * which has no colon; each presenter keeps one formatter.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())

    fun fetchPosts(subdomoId: String?, page: Int, startDate: Date? = null, endDate: Date? = null, sort: String, processStatuses: List<String>, success: (List<ModPostTimeline>) -> Unit, failure: () -> Unit) {
        // With no user or no token nothing is sent, and neither lambda is ever called.
        UserCenter
            .instance
            .user
            ?.token
            ?.let { token ->
                DomoServiceProvider
                    .domoService(token)
                    .listModQueuePosts(
                        subdomoId = subdomoId,
                        offset = page,
                        limit = 20,
                        sort = sort,
                        processStatuses = processStatuses,
                        gteDate = startDate?.let { dateFormat.format(it) },
                        lteDate = endDate?.let { dateFormat.format(it) }
                    )
                    .enqueue(
                        object : DomoBaseApiCallback<DomoResult<List<ModPostTimeline>>>() {
                            override fun onError(t: Throwable) {
                                failure()
                            }

                            override fun onSuccess(body: DomoResult<List<ModPostTimeline>>) {
                                // Only the data list of the result is handed on.
                                success(body.data)
                            }
                        }
                    )
            }
    }
}
