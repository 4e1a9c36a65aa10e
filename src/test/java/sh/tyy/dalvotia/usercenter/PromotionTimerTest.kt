package sh.tyy.dalvotia.usercenter

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sh.tyy.dalvotia.activity.ActivityManager
import sh.tyy.dalvotia.service.model.BannerActivityInfo
import sh.tyy.dalvotia.usercenter.AccountTesting.app

@RunWith(RobolectricTestRunner::class)
class PromotionTimerTest {

    /**
     * A fixed-timer banner ends its duration after it was first shown: the start is stored in
     * seconds, and a later look must give the same end (seconds × 1000 must not overflow an Int).
     */
    @Test
    fun fixedTimerKeepsItsEnd() {
        ActivityManager.register(app)
        val banner = Gson().fromJson("""{"id":"b1","timer_type":"fix","fix_duration":3600}""", BannerActivityInfo::class.java)

        val first = ActivityManager.instance.getEndTime(banner)
        val later = ActivityManager.instance.getEndTime(banner)

        assertEquals(first.time / 1000, later.time / 1000)
        assertTrue(kotlin.math.abs(System.currentTimeMillis() / 1000 + 3600 - first.time / 1000) <= 5)
    }
}
