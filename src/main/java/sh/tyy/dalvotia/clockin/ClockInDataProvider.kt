/*
 * Supplies the per-day clock-in state and icon that calendar cells display.
 */
package sh.tyy.dalvotia.clockin

import android.graphics.drawable.Drawable
import java.util.Date

interface ClockInDataProvider {
    fun isActivatedDate(date: Date): Boolean
    fun isCheckableDate(date: Date): Boolean
    fun getIconForDate(date: Date): Drawable?
}
