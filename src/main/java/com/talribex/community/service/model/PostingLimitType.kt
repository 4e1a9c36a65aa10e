/*
 * Posting restriction levels, each with a localized label for display.
 */
package com.talribex.community.service.model

import android.content.Context
import com.talribex.community.R

/**
 * 发帖限制 enum model
 */
enum class PostingLimitType(val raw: String){

    EVERYONE("EVERYONE"),
    MOD_ONLY("MOD_ONLY"),
    MEMBER_ONLY("MEMBER_ONLY");


    /**
     * EVERYONE returns an empty string, so that level shows no label; the other levels resolve
     * string resources. Gson uses the constant names, which equal raw.
     */
    fun localizedName(context : Context) :String{
        return when(this){
            EVERYONE -> ""
            MOD_ONLY -> context.getString(R.string.posting_limit_mod_type)
            MEMBER_ONLY -> context.getString(R.string.posting_limit_member_type)
        }
    }



}
