/*
 * Wraps avatar-mall actions: fetching mall data through the service bound to the user's token,
 * logging an analytics event before opening a help web page, and passing the mall page to
 * DimoCommunity. Fetch results arrive asynchronously through a private Retrofit callback that runs
 * either success or failure.
 */
package com.talribex.community.avatar

import android.app.Activity
import android.content.Context
import com.talribex.community.AnalyticsEvent
import com.talribex.community.DimoCommunity
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.AvatarMall
import com.talribex.community.service.model.DomoResult
import com.talribex.community.usercenter.HelpUrls
import com.talribex.community.usercenter.UserCenter
import com.talribex.community.web.DomoWebActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AvatarMallHelper {
    fun fetchAvatarMall(success: (AvatarMall) -> Unit, failure: () -> Unit) {
        // With no signed-in user or no token, the method returns without calling either lambda, so
        // a caller waiting on a result gets nothing.
        val token = UserCenter.instance.user?.token ?: return
        DomoServiceProvider.domoService(token).getAvatarMall().enqueue(AvatarMallCallback(success, failure))
    }

    fun openMoHelp(context: Context) {
        DimoCommunity.recommendTracker?.trackEvent(AnalyticsEvent.CLICK_MO_OF_ME.eventName, null)
        context.startActivity(
            DomoWebActivity.createIntent(
                context, HelpUrls.whatIsMoUrl.toString()
            )
        )
    }

    fun openMallPage(activity: Activity) {
        DimoCommunity.openMallPage(activity)
    }

    private class AvatarMallCallback(
        private val success: (AvatarMall) -> Unit,
        private val failure: () -> Unit
    ) : Callback<DomoResult<AvatarMall>> {
        override fun onResponse(call: Call<DomoResult<AvatarMall>>, response: Response<DomoResult<AvatarMall>>) {
            // An error response has a null body, and data may be null; both cases fall to failure.
            // also returns the non-null data, so the elvis branch is skipped after success.
            response.body()?.data?.also { success.invoke(it) } ?: failure.invoke()
        }

        override fun onFailure(call: Call<DomoResult<AvatarMall>>, t: Throwable) {
            failure.invoke()
        }
    }
}
