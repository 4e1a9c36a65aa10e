/*
 * Maps the user's VIP type to an activity user type, and stores per-key state maps as JSON strings
 * in SharedPreferences.
 */
package sh.tyy.dalvotia.activity

import android.content.SharedPreferences
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import sh.tyy.dalvotia.service.model.ActivityInfo
import sh.tyy.dalvotia.usercenter.UserCenterManager
import sh.tyy.dalvotia.usercenter.model.VIPType

fun UserCenterManager.toActivityUserType(): ActivityInfo.ActivityUserType {
    return when (this.vipType) {
        VIPType.NONE -> ActivityInfo.ActivityUserType.NORMAL
        VIPType.SUBSCRIPTION -> ActivityInfo.ActivityUserType.VIP
        VIPType.PERMANENT -> ActivityInfo.ActivityUserType.PERMANENT
        // A null VIP type is treated like NONE.
        null -> ActivityInfo.ActivityUserType.NORMAL
    }
}

fun SharedPreferences.readStateMap(key: String, defaultValue: Map<String, Any>): Map<String, Any> {
    val json = this.getString(key, "")
    // Any parse exception or a non-map result yields defaultValue.
    return try {
        jacksonObjectMapper().readValue(json, Map::class.java) as? Map<String, Any> ?: defaultValue
    } catch (t: Exception) {
        defaultValue
    }
}

fun SharedPreferences.Editor.writeStateMap(key: String, value: Map<String, Any>): SharedPreferences.Editor {
    // This only stages the string; callers must still apply the returned editor.
    putString(key, jacksonObjectMapper().writeValueAsString(value))
    return this
}
