/*
 * Subclasses load one page of timeline posts, filtered by keyword, optional date range and
 * category, and report through onSuccess or onError; E is covariant, so a subtype fetcher fits
 * wherever a base fetcher is expected.
 */
package com.talribex.community

import com.talribex.community.service.model.PostTimelineBase
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

abstract class BasePostFetcher<out E: PostTimelineBase> {
    protected val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())

    abstract fun fetchData(page: Int, keyword: String,
                           startDate: Date? = null, endDate: Date? = null, category: String? = null,
                           onSuccess: (List<E>) -> Unit, onError: (Throwable) -> Unit, tag: String? = null)
}
