/*
 * Keeps app-wide user preferences in a persistent AppPreferences store and exposes each one as a
 * typed property on the companion object. Each getter reads the stored raw int, string or boolean,
 * maps it back to an enum, and falls back to a fixed default when nothing is stored or the stored
 * value no longer maps. Three properties also keep an in-memory copy on a lazily created
 * singleton, so repeated reads skip the store once a value has been written or, for two of them,
 * read. Each setter writes both the cache and the store, so the two agree as long as all changes
 * go through these properties.
 */
package sh.tyy.dalvotia.storage

import android.content.Context
import net.grandcentrix.tray.AppPreferences
import dalvotia.app.DimoApplication
import dalvotia.app.R
import dalvotia.app.SortOrder
import dalvotia.app.BookshelfSortOrder
import sh.tyy.dalvotia.database.CatalogPosition
import sh.tyy.dalvotia.service.OcrService
import sh.tyy.dalvotia.settings.AppearanceMode

/**
 * Instances carry only the in-memory caches; every setting is reached through the companion, and
 * the single instance is created on first use.
 */
class AppSettings {
    private var cachedSortType: BookshelfSortOrder? = null
    private var cachedCreateBookButtonLocation: CatalogPosition? = null
    private var cachedMainButton: MainButton? = null

    companion object {

        /**
         * Lazily built singleton whose nullable fields hold cached values; null means nothing is
         * cached yet, so the getter goes to the store.
         */
        private val instance: AppSettings by lazy {
            return@lazy AppSettings()
        }
        /**
         * Created on first access, so DimoApplication.sharedApplicationContext must be set before any setting is
         * used.
         */
        private val shared: AppPreferences by lazy {
            return@lazy AppPreferences(DimoApplication.sharedApplicationContext)
        }
        /**
         * Keys for the stored preference entries; changing a string makes values saved under the
         * old key unreachable, and getters return their defaults.
         */
        private const val keyOcrKeepBreaks: String = "ocrKeepBreaks"
        private const val keyDefaultRecognitionLanguage: String = "defaultRecognitionLanguage"
        private const val keyReachedAgreement: String = "reachedAgreement"
        private const val keyIsMagnifierDisable: String = "isMagnifierDisable"
        private const val keyHasShowCameraLongPressGuide: String = "hasShowCameraLongPressGuide"
        private const val keySortType: String = "SortType"
        private const val keyAppearanceMode: String = "appearanceMode"
        private const val keyBookShelfSortType: String = "bookShelfSortType"
        private const val keyCreateBookButtonLocation: String = "createBookButtonLocation"
        private const val keyShouldShowInviterReward: String = "shouldShowInviterReward"
        private const val keyMainButton: String = "mainButton"

        /**
         * Writes update the cache first, so later reads in this process return the cached value
         * without touching the store.
         */
        var bookShelfSortType: BookshelfSortOrder
            set(value) {
                AppSettings.instance.cachedSortType = value
                shared.put(keyBookShelfSortType, value.value)
            }
            get() {
                val cached = AppSettings.instance.cachedSortType
                if (cached != null) {
                    return cached
                }

                // This getter does not cache what it reads, so until the setter runs each read
                // goes to the store; a stored int with no matching order falls back to
                // ORDER_NUMBER.
                return BookshelfSortOrder.fromValue(shared.getInt(keyBookShelfSortType, BookshelfSortOrder.ORDER_NUMBER.value)) ?: BookshelfSortOrder.ORDER_NUMBER
            }

        var createBookButtonLocation: CatalogPosition
            set(value) {
                AppSettings.instance.cachedCreateBookButtonLocation = value
                shared.put(keyCreateBookButtonLocation, value.rawValue)
            }
            get() {
                val cached = AppSettings.instance.cachedCreateBookButtonLocation
                if (cached != null) {
                    return cached
                }

                // The value read here is cached, so later reads return it without going to the
                // store.
                val location = CatalogPosition.fromRaw(shared.getInt(keyCreateBookButtonLocation, CatalogPosition.FIRST.rawValue)) ?: CatalogPosition.FIRST
                AppSettings.instance.cachedCreateBookButtonLocation = location
                return location
            }

        var shouldShowInviterReward: Boolean
            set(value) {
                shared.put(keyShouldShowInviterReward, value)
            }
            get() {
                return shared.getBoolean(keyShouldShowInviterReward, false)
            }

        var appearanceMode: AppearanceMode
            set(value) {
                shared.put(keyAppearanceMode, value.value)
            }
            get() {
                // Stored 0 is the default raw value; if fromValue finds no mode for the stored
                // int, FOLLOWSYS is returned.
                return AppearanceMode.fromValue(shared.getInt(keyAppearanceMode, 0)) ?: AppearanceMode.FOLLOWSYS
            }

        var defaultRecognitionLanguage: OcrService.OcrLanguage
            set(value) {
                shared.put(keyDefaultRecognitionLanguage, value.value)
            }
            get() {
                // A null string from the store is turned into the same default string; any value
                // that fromValue cannot map yields the Chinese-and-English language.
                return OcrService.OcrLanguage.fromValue(shared.getString(keyDefaultRecognitionLanguage, "") ?: "") ?: OcrService.OcrLanguage.OCR_LANGUAGE_CHINESE_AND_ENGLISH
            }

        var sortType: SortOrder
            set(value) {
                shared.put(keySortType, value.value)
            }
            get() {
                return SortOrder.fromValue(shared.getInt(keySortType, SortOrder.DATE_DESC.value)) ?: SortOrder.DATE_DESC
            }


        var isOcrKeepBreaks: Boolean
            set(value) {
                shared.put(keyOcrKeepBreaks, value)
            }
            get() {
                return shared.getBoolean(keyOcrKeepBreaks, false)
            }

        var isReachedAgreement: Boolean
            set(value) {
                shared.put(keyReachedAgreement, value)
            }
            get() {
                return shared.getBoolean(keyReachedAgreement, false)
            }

        /**
         * The store holds the opposite flag, meaning disabled; with nothing stored it reads false,
         * so the magnifier counts as enabled by default, and setting true stores false.
         */
        var isMagnifierEnabled: Boolean
            set(value) {
                shared.put(keyIsMagnifierDisable, !value)
            }
            get() {
                return !shared.getBoolean(keyIsMagnifierDisable, false)
            }

        /**
         * Also stored inverted, as "has shown": with nothing stored, the guide should be shown
         * (true); setting false stores true, so it stays hidden afterwards.
         */
        var shouldShowCameraLongPressGuide: Boolean
            set(value) {
                shared.put(keyHasShowCameraLongPressGuide, !value)
            }
            get() {
                return !shared.getBoolean(keyHasShowCameraLongPressGuide, false)
            }

        var mainButton: MainButton
            set(value) {
                AppSettings.instance.cachedMainButton = value
                shared.put(keyMainButton, value.raw)
            }
            get() {
                val cached = AppSettings.instance.cachedMainButton
                if (cached != null) {
                    return cached
                }
                // Stored as the enum's raw string, not its ordinal, so reordering the entries does
                // not change saved choices; an unknown string falls back to CREATE_NOTE and is
                // cached.
                val raw = shared.getString(keyMainButton, MainButton.CREATE_NOTE.raw)
                val button = MainButton.fromRaw(raw ?: MainButton.CREATE_NOTE.raw) ?: MainButton.CREATE_NOTE
                AppSettings.instance.cachedMainButton = button
                return button
            }
    }

    /**
     * The raw strings are the values persisted under the main-button key; renaming one orphans
     * stored choices, which then fall back to CREATE_NOTE.
     */
    enum class MainButton(val raw: String) {
    CREATE_NOTE("create_note"),
    OCR("ocr");

    fun getLabel(context: Context): String = when (this) {
        CREATE_NOTE -> context.getString(R.string.settings_main_button_create_note)
        OCR -> context.getString(R.string.settings_main_button_ocr)
    }

    companion object {
        /**
         * Linear match on raw; returns null when no entry has that string.
         */
        fun fromRaw(raw: String): MainButton? =
            entries.find { it.raw == raw }
    }
}

}
