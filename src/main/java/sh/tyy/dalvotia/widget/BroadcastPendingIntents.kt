/*
 * Wraps an intent in a broadcast PendingIntent that replaces the extras of a matching pending
 * intent, and adds the immutable flag from API 23, the first level that has it.
 */
package sh.tyy.dalvotia.widget

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

/**
 * The lint check is silenced because the branch for older releases cannot pass any mutability
 * flag.
 */
@SuppressLint("UnspecifiedImmutableFlag")
fun createBroadcast(context: Context, requestCode: Int, intent: Intent): PendingIntent {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        PendingIntent.getBroadcast(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
    else {
        PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }
}
