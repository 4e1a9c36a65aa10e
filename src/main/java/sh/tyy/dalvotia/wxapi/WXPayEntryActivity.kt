/*
 * Receives WeChat pay results and passes them on inside the app as a local broadcast. onCreate
 * builds the API handle with the secondary app id and hands it the launch intent. onNewIntent does
 * the same for later intents, so it relies on onCreate having set wxApi first. onResp acts only on
 * pay responses: it broadcasts their error code and description, then closes the screen.
 */
package sh.tyy.dalvotia.wxapi

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import dalvotia.app.AppInfo
import sh.tyy.dalvotia.common.BaseActivity

class WXPayEntryActivity : BaseActivity(), IWXAPIEventHandler{

    private lateinit var wxApi: IWXAPI
    companion object{

        private const val TAG = "WXPayEntryActivity"
        const val WXPayResultAction = "sh.tyy.dalvotia.broadcast.wechat.pay.result"
        /**
         * Receivers read the pay result's integer error code under this extra key.
         */
        const val ErrorCodeExtra = "PayErrorCode"
        const val ErrorDescExtra = "PayErrorDesc"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wxApi = WXAPIFactory.createWXAPI(this, AppInfo.thirdLoginConfig.wechatSecondaryAppId)
        try {
            // Any exception thrown while the intent is handled is printed, and the activity stays
            // open.
            wxApi.handleIntent(intent, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so that later getIntent calls return it instead of the launch one.
        setIntent(intent)
        wxApi.handleIntent(intent,this)
    }

    override fun onReq(req: BaseReq) {
        //do nothing
    }

    override fun onResp(resp: BaseResp) {
        Log.i(TAG, "onPayFinish, errCode = " + resp.errCode);
        if(resp.type == ConstantsAPI.COMMAND_PAY_BY_WX){
            val localBroadcastManager = LocalBroadcastManager.getInstance(this)
            val intent = Intent().apply {
                action = WXPayResultAction
                putExtra(ErrorCodeExtra, resp.errCode)
                putExtra(ErrorDescExtra, resp.errStr)
            }
            localBroadcastManager.sendBroadcast(intent)
            // Only pay responses close the activity; other response types leave it open.
            finish()
        }
    }

}
