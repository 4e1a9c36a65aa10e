/*
 * Declares two POST endpoints on the Branchcn host, which BranchcnServiceProvider builds. One logs
 * an event and returns a BranchcnResult. The other posts a redeem event and returns a plain code
 * result.
 */
package com.talribex.community.service

import com.talribex.community.service.model.BranchcnLogRecEventBody
import com.talribex.community.service.model.BranchcnRedeemLogRecEventBody
import com.talribex.community.service.model.BranchcnResult
import com.talribex.community.service.model.DomoCodeResult

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface BranchcnService {
  /**
   * The trailing slash is part of the path, so the request goes to "/event/", not "/event".
   */
  @POST("/event/")
  fun logEvent(@Body body: BranchcnLogRecEventBody): Call<BranchcnResult>

  @POST("/event/redeem")
  fun redeem(@Body body: BranchcnRedeemLogRecEventBody): Call<DomoCodeResult>
}
