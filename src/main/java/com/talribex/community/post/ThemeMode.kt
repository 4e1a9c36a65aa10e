/*
 * Two theme modes, day and night, chosen as one enum value.
 */
package com.talribex.community.post

enum class ThemeMode {
  DAY,
  NIGHT
}
