package cool.domo.avatar.model

import android.net.Uri

import com.google.gson.annotations.SerializedName

import kotlin.ranges.ClosedRange

/**
 * Represents a static asset contributing its layers to the avatar
 * @param imageUri URI, preferably to an SVG, of the image
 * @param layer the integer or a range (if the assets contributes multiple layers) occupied by the asset
 *              starting from background (layer 0) to foreground (the last layer)
 */
data class AvatarAsset(@SerializedName("image_url") val imageUri: Uri, val layer: ClosedRange<Int>) {
  /**
   * A single layer becomes a one-element range, e.g. 3 becomes 3..3. Conflicts include shared
   * endpoints, so 0..2 and 2..4 conflict.
   */
  constructor(imageUri: Uri, layer: Int): this(imageUri, layer..layer)

  /**
   * Two assets are *layer conflict* if any of their layers is replaceable by each other.
   * @param other the other instance of assets
   */
  fun isLayerConflict(other: AvatarAsset): Boolean {
    // other: |------|
    // ours:      |------|
    // or:
    // ours: |------|
    // other:      |------|
    // or:
    // ours:      |--|
    // other: |------|
    // or:
    // other:      |--|
    // ours: |------|
    // or:
    // ours:     |----|
    // other: |--------|
    //
    // or:
    // ours: |----|
    // other:     |----|
    // all of which can be simplified by the following, which includes equality as well
    return layer.overlaps(other.layer)
  }
}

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
