/*
 * Receives WeChat callbacks through the Umeng base activity and adds a per-id view cache that
 * findCachedViewById fills on first lookup and clearViewCache empties.
 */
package sh.tyy.dalvotia.wxapi

import android.view.View
import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity : WXCallbackActivity(){

    val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedViewById(id: Int): View? {
        viewCache[id] ?: findViewById<View>(id).also { currentView ->
            if(currentView != null) {
                viewCache[id] = currentView
            }else{
                // Missing views are not cached, so a later call tries findViewById again.
                return null
            }
        }
        return viewCache[id]
    }

}
