/*
 * Keeps one-off guide flags in Tray AppPreferences and builds versioned web URIs for the guide
 * pages. The read-guide, deleted-guide and visited flags are cached in nullable fields on a lazily
 * created singleton, so the store is read once per process; their setters write the store and
 * update that cache. The invitation, new-user and continue-detect flags are read from the store on
 * every call and stored inverted, as "has shown" booleans. The two book guide flags are stored as
 * version ints and compared against BOOK_GUIDE_VERSION.
 */
package sh.tyy.dalvotia.storage

import android.net.Uri
import net.grandcentrix.tray.AppPreferences
import service.ServiceHost
import service.ServiceType
import dalvotia.app.DimoApplication

class GuideStorage {
	companion object {
		private const val NEW_USER_GUIDE_KEY = "hasShowNewUserGuide"
		private const val INVITATION_GUIDE_KEY = "hasShowInvitationGuide"
		private const val CONTINUE_DETECT_GUIDE_KEY = "hasShowContinueDetectGuide"
		/**
		 * Holds the version number of the guide that was read, not a boolean, so raising
		 * BOOK_GUIDE_VERSION makes isReadGuideBook return false again for anyone who read an older
		 * version.
		 */
		private const val READ_GUIDE_BOOK_VERSION_KEY = "readGuideBookVersion"
		private const val DELETED_GUIDE_BOOK_VERSION_KEY = "deletedGuideBookVersion"
		private const val VISITED_DOMO_KEY = "visitedDomo"

		/**
		 * Shared by the book guide URI and both book guide version keys.
		 */
		private const val BOOK_GUIDE_VERSION = 1
		private const val WEREAD_GUIDE_VERSION = 1

		private const val SUBMIT_BOOK_GUIDE_VERSION = 1
		private const val CLOCK_IN_CHART_GUIDE_VERSION = 1
		private const val CLOCK_IN_CALENDAR_GUIDE_VERSION = 1

		/**
		 * The instance holds only the three cache fields and is created on first access through
		 * store.
		 */
		private val instanceLazy = lazy { GuideStorage() }


		/**
		 * Built as the web host plus app/android/guide plus the version segment, e.g.
		 * .../app/android/guide/1; appendPath encodes its segment, appendEncodedPath keeps slashes
		 * as given.
		 */
		val bookGuideUri: Uri =
			Uri.parse(ServiceHost[ServiceType.Web]).buildUpon()
				.appendEncodedPath("app/android/guide")
				.appendPath(BOOK_GUIDE_VERSION.toString())
				.build()

		val weReadGuideUri: Uri =
			Uri.parse(ServiceHost[ServiceType.Web]).buildUpon()
				.appendEncodedPath("app/android/import-guide/weread")
				.appendPath(WEREAD_GUIDE_VERSION.toString())
				.build()

		val submitBookGuideUri: Uri =
			Uri.parse(ServiceHost[ServiceType.Web]).buildUpon()
				.appendEncodedPath("app/android/submit-book-guide")
				.appendPath(SUBMIT_BOOK_GUIDE_VERSION.toString())
				.build()

		val clockInChartGuideUri: Uri =
			Uri.parse(ServiceHost[ServiceType.Web]).buildUpon()
				.appendEncodedPath("app/android/clock-in-chart-guide")
				.appendPath(CLOCK_IN_CHART_GUIDE_VERSION.toString())
				.build()

		val clockInCalendarGuideUri: Uri =
			Uri.parse(ServiceHost[ServiceType.Web]).buildUpon()
				.appendEncodedPath("app/android/clock-in-calendar-guide")
				.appendPath(CLOCK_IN_CALENDAR_GUIDE_VERSION.toString())
				.build()

		private val trayStoreLazy = lazy {
			AppPreferences(DimoApplication.sharedApplicationContext)
		}

		private val store: GuideStorage by instanceLazy
		private val tray: AppPreferences get() = trayStoreLazy.value

		fun isReadGuideBook(): Boolean {
			if (store.cachedReadGuide != null)
				return store.cachedReadGuide!!
			// The guide counts as read only when the stored version equals the current one; the
			// default 0 gives false.
			store.cachedReadGuide = tray.getInt(READ_GUIDE_BOOK_VERSION_KEY, 0) == BOOK_GUIDE_VERSION
			return store.cachedReadGuide!!
		}

		fun shouldShowContinueDetectGuide(): Boolean {
			return !tray.getBoolean(CONTINUE_DETECT_GUIDE_KEY, false)
		}

		fun isDeletedGuideBook(): Boolean {
			if (store.cachedDeletedGuide != null)
				return store.cachedDeletedGuide!!
			// The default 0 is below version 1, so a fresh install counts as deleted until
			// setDeletedGuideBook(false) stores the version.
			store.cachedDeletedGuide =
				tray.getInt(DELETED_GUIDE_BOOK_VERSION_KEY, 0) < BOOK_GUIDE_VERSION
			return store.cachedDeletedGuide!!
		}

		fun shouldShowInvitationGuide(): Boolean {
			return !tray.getBoolean(INVITATION_GUIDE_KEY, false)
		}

		fun shouldShowNewUserGuide(): Boolean {
			return !tray.getBoolean(NEW_USER_GUIDE_KEY, false)
		}

		fun hasVisitedDomo(): Boolean {
			if (store.cachedVisitedDomo != null)
				return store.cachedVisitedDomo!!
			store.cachedVisitedDomo = tray.getBoolean(VISITED_DOMO_KEY, false)
			return store.cachedVisitedDomo!!
		}

		fun setReadGuideBook(value: Boolean) {
			if (isReadGuideBook() != value) {
				// Writing false stores 0, so isReadGuideBook reads false on its next uncached
				// load.
				tray.put(READ_GUIDE_BOOK_VERSION_KEY, if (value) BOOK_GUIDE_VERSION else 0)
				store.cachedReadGuide = value
			}
		}

		fun setShowContinueDetectGuide(value: Boolean) {
			if (shouldShowContinueDetectGuide() != value) {
				// Stored inverted: showing the guide means the has-shown key is false.
				tray.put(CONTINUE_DETECT_GUIDE_KEY, !value)
			}
		}

		fun setDeletedGuideBook(value: Boolean) {
			if (isDeletedGuideBook() != value) {
				// The inverse of isDeletedGuideBook: not deleted writes the current version,
				// deleted writes 0.
				tray.put(DELETED_GUIDE_BOOK_VERSION_KEY, if (!value) BOOK_GUIDE_VERSION else 0)
				store.cachedDeletedGuide = value
			}
		}

		fun setShowInvitationGuide(value: Boolean) {
			if (shouldShowInvitationGuide() != value) {
				tray.put(INVITATION_GUIDE_KEY, !value)
			}
		}

		fun setShowNewUserGuide(value: Boolean) {
			// Writes on every call, with no comparison against the current value.
			tray.put(NEW_USER_GUIDE_KEY, !value)
		}

		fun setVisitedDomo(value: Boolean) {
			if (hasVisitedDomo() != value) {
				tray.put(VISITED_DOMO_KEY, value)
				store.cachedVisitedDomo = value
			}
		}
	}

	/**
	 * Null means not yet loaded from tray; once set, reads skip the store for the rest of the
	 * process.
	 */
	private var cachedVisitedDomo: Boolean? = null
	private var cachedDeletedGuide: Boolean? = null
	private var cachedReadGuide: Boolean? = null
}
