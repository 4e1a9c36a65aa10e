/*
 * Declares a one-method listener whose implementers supply onRefresh, taking no arguments and
 * returning nothing.
 */
package com.talribex.community.timeline

interface TimelineListener {
  fun onRefresh()
}
