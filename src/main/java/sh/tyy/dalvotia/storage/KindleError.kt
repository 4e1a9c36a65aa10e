/*
 * Error kinds from the Kindle download flow, each turned into a localized message by toMessage.
 */
package sh.tyy.dalvotia.storage

import android.content.res.Resources
import dalvotia.app.R

enum class KindleError {
	PARSING,
	FILE_EXPIRED,
	FILE_NOT_EXIST,
	NET_WORK;

	/**
	 * The when is exhaustive, so adding a constant needs a matching string here.
	 */
	fun toMessage(res: Resources) = when (this) {
		PARSING -> res.getString(R.string.error_parsing)
		FILE_EXPIRED -> res.getString(R.string.error_file_expired)
		FILE_NOT_EXIST -> res.getString(R.string.error_file_not_exist)
		NET_WORK -> res.getString(R.string.error_network)
	}
}
