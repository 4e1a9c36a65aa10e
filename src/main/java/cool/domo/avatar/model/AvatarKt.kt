@file:JvmName("AvatarAssetKt")

package cool.domo.avatar.model

/**
 * Two closed ranges overlap if *any* of their ranges overlaps with the other
 * ```
 *                  |------|  This
 *                |--| |------| |----|
 *                  |------|
 *            |----| | |------| |-----|
 *                  |------|
 *              |-----------------|
 * ```
 */
infix fun ClosedRange<Int>.overlaps(other: ClosedRange<Int>): Boolean {
  // Ranges that only touch count as overlapping, e.g. 1..3 and 3..5 give true, while 1..2 and 4..5
  // give false.
  val thisStart = this.start
  val thisEnd = this.endInclusive
  val otherStart = other.start
  val otherEnd = other.endInclusive

  // The first four terms use strict comparisons, and the trailing equality checks cover shared or
  // equal endpoints.
  return thisStart < otherStart && otherStart < thisEnd && thisEnd < otherEnd ||
    (thisStart > otherStart) && (thisStart < otherEnd) && (thisEnd > otherEnd) ||
    (thisStart < otherStart && thisEnd > otherEnd) ||
    (thisStart > otherStart && thisStart < otherEnd && thisEnd < otherEnd) ||
    (thisStart == otherStart) || (thisEnd == otherStart) || (thisStart == otherEnd) || (thisEnd == otherEnd)
}
