/*
 * Holds one process-wide preset that any caller can read or replace.
 */
package com.talribex.community.cache

object AIArtworkPresetCache {
    var preset: AIArtworkPreset? = null
}
