/*
 * Holds a numeric response code and the list of synced clock-in items.
 */
package sh.tyy.dalvotia.clockin.model

import sh.tyy.dalvotia.sync.model.SyncClockInItem

data class ClockInResult(
  val code: Int,
  val response: List<SyncClockInItem>
)
