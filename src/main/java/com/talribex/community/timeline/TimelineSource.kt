/*
 * Lists the two timeline sources, SEARCH and SUBDOMO, as plain enum constants.
 */
package com.talribex.community.timeline

enum class TimelineSource {
  SEARCH,
  SUBDOMO
}
