package sh.tyy.dalvotia.widget

import android.appwidget.AppWidgetManager
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import sh.tyy.tycore.common.AppLifecycleTracker
import dalvotia.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.DatabaseProvider
import sh.tyy.dalvotia.database.DatabaseSetup
import sh.tyy.dalvotia.usercenter.AccountTesting.app
import sh.tyy.dalvotia.usercenter.AccountTesting.waitFor
import java.util.Date

/** A book finished today shows on the statistics widget once the app goes to the background. */
@RunWith(RobolectricTestRunner::class)
class StatisticsWidgetTest {
    @Test
    fun theWidgetCountsABookReadTodayWhenTheAppLeaves() {
        DatabaseSetup.initRealm(app)
        // This host hands each widget's explicit update to every widget receiver; the note widgets would
        // bind their note lists, which runs the looper inside another receiver's update.
        shadowOf(app).registeredReceivers.map { it.broadcastReceiver }.filter { it is NoteWidget || it is StatisticsLargeWidget }.forEach(app::unregisterReceiver)
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(StatisticsMediumWidget::class.java, R.layout.statistics_medium_widget)
        fun image() = (widgets.getViewFor(id).findViewById<ImageView>(R.id.value_image_view).drawable as BitmapDrawable).bitmap
        val before = image()

        DatabaseProvider.getDefaultRealm().executeTransaction { it.copyToRealm(Book().apply { uuid = "widget-walden"; title = "Walden"; readDate = Date() }) }
        // The app's last screen stops: the lifecycle tracker tells the app it went to the background.
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent(AppLifecycleTracker.BroadcastActions.ACTION_ENTERED_BACKGROUND))

        assertEquals(1, waitFor { WidgetDataProvider.readWidgetData(app)?.bookCount?.takeIf { it > 0 } })
        // The placed widget is redrawn from the new figures.
        waitFor { image().takeIf { !it.sameAs(before) } }
    }
}
