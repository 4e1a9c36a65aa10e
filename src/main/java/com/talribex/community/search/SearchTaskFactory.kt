/*
 * Turns a query string into a TimerTask by delegating to the fragment's createTimerTask.
 */
package com.talribex.community.search

import java.util.TimerTask

internal class SearchTaskFactory (private val fragment: DomoSearchCollectionFragment) :
    (String) -> TimerTask {
  override operator fun invoke(it: String) = fragment.createTimerTask(it)
}
