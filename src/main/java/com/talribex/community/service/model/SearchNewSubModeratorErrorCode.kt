/*
 * Maps server error codes 8004 and 8005 to DomoErrorCode values, and localizedDescription looks up
 * each code's message string from the given Context.
 */
package com.talribex.community.service.model

import android.content.Context
import com.talribex.community.R

enum class SearchNewSubModeratorErrorCode(override val raw: Int): DomoErrorCode {
  USER_NOT_FOUND(8004),
  MASTER_MOD_PERMISSION_REQUIRED(8005)

  ;

  override fun localizedDescription(context: Context): String {
    return when (this) {
      USER_NOT_FOUND -> context.getString(R.string.domo_user_not_found)
      MASTER_MOD_PERMISSION_REQUIRED -> context.getString(R.string.domo_master_mod_permission_required)
    }
  }
}
