/*
 * Records each app launch in a Tray AppPreferences store and derives a consecutive-day usage count
 * and an upgrade flag from it. trackAppOpen reads the previous version and timestamp, caches them
 * in companion fields that the getters return, compares them with the installed versionName and
 * today's date, then writes the new count, version and timestamp. Until trackAppOpen runs, every
 * getter except getContinuousOpenDays returns its default. TyCore.init calls it after setting the
 * context, which the store needs when it is first used.
 */
package sh.tyy.tycore

import android.content.pm.PackageManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import net.grandcentrix.tray.AppPreferences
import platform.DateUtils
import version.Version

/**
 * 跟踪用户使用情况
 */
class AppLaunchTracker {

  companion object AppLaunchTrackerCompanion {

    private const val LAST_OPENED_VERSION_KEY = "lastOpenedVersion"
    private const val LAST_OPENED_TIME_KEY = "lastOpenedTime"
    private const val CONTINUOUS_OPEN_TIME_KEY = "currentVersionContinuousOpenTime"

    /**
     * The instance exists only to hold the lazily created store.
     */
    private val instanceLazy = lazy { AppLaunchTracker() }

    private val instance get() = instanceLazy.value

    private var lastOpenedDate: Date? = null
    private var cachedLastVersion = ""
    private var isInitialized = false
    private var versionUpgraded = false

    /**
     * 获取最后一次使用本产品的时间。
     */
    fun getLastOpened(): Date? = lastOpenedDate

    /**
     * 获取最后一次使用本产品的时间的版本。
     * 如果产品未曾初始化过，则返回空串
     */
    fun getLastOpenedVersionOrEmpty(): String = cachedLastVersion

    /**
     * 获取连续使用不间断的天数。
     */
    fun getContinuousOpenDays(): Int  = instance.trayStoreInstance.getInt(CONTINUOUS_OPEN_TIME_KEY, 0)

    /**
     * 检测产品是否升级
     */
    fun isUpgradeDetected(): Boolean = versionUpgraded

    /**
     * 应启动代码最前面运行
     */
    fun trackAppOpen() {

      // Days are compared as yyyyMMdd strings, so the time of day within a date does not matter.
      val dateFormat = SimpleDateFormat("yyyyMMdd")

      val store = instance.trayStoreInstance

      val cachedLastVersion = store.getString(LAST_OPENED_VERSION_KEY, "") ?: ""
      this.cachedLastVersion = cachedLastVersion
      // Any exception from the read leaves lastOpenedDate null, which later makes lastOpenedDay
      // null and resets the count.
      val cachedLastOpened = try {
        store.getLong(LAST_OPENED_TIME_KEY).let {
          Date(it)
        }
      } catch (e: Throwable) { null }
      this.lastOpenedDate = cachedLastOpened
      var currentAppVersion = ""

      try {
        TyCore.instance.context.packageManager.getPackageInfo(TyCore.instance.context.packageName, 0).versionName.let {
          // 将其可能是null（应该不太可能）的情况忽略
          currentAppVersion = it
        }
      } catch (e: PackageManager.NameNotFoundException) {
        // 理论上不会到达
      }
      val now = Date()
      // Calendar rolls over month and year ends, so the first of a month gives the previous
      // month's last day.
      val yesterday = Calendar.getInstance().run {
        time = now
        add(Calendar.DAY_OF_MONTH, -1)
        time
      }.let {
        dateFormat.format(it)
      }
      try {
        // Example: a stored count of 3, the same version, and a last open yesterday give 4. A gap
        // or a version change resets it to 1; a same-day reopen keeps it.
        // The last open's day counts only under the same version.
        val lastOpenedDay = if (Version.parse(cachedLastVersion) == Version.parse(currentAppVersion)) cachedLastOpened?.let { dateFormat.format(it) } else null
        if (lastOpenedDay == yesterday) {
          // 版本一致、且上次使用日期是昨天，连续使用天数+1
          store.put(CONTINUOUS_OPEN_TIME_KEY, getContinuousOpenDays() + 1)
        } else if (lastOpenedDay == dateFormat.format(now)) {
          // 同一天再次打开，保持连续使用天数不变
        } else {
          // 重新开始计算连续使用天数
          if (Version.parse(currentAppVersion) > Version.parse(cachedLastVersion)) {
            // Any version change lands in this branch because lastOpenedDay is null then; only a
            // higher current version sets the flag, and a downgrade just resets the count.
            versionUpgraded = true
          }
          store.put(CONTINUOUS_OPEN_TIME_KEY, 1)
        }
        store.put(LAST_OPENED_VERSION_KEY, currentAppVersion)
      } catch (e: Throwable) {}
      // This runs even when the try block threw, so the time advances while the stored count and
      // version stay as they were.
      store.put(LAST_OPENED_TIME_KEY, DateUtils.normalize(Date()).time)
      isInitialized = true
    }

  }

  /**
   * Reading TyCore's lateinit context here throws if TyCore.init has not set it yet.
   */
  private val trayStoreLazy = lazy { AppPreferences(TyCore.instance.context) }

  private val trayStoreInstance get() = trayStoreLazy.value

}
