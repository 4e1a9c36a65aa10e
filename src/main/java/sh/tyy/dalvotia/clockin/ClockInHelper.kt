/*
 * Sends a book's clock-in for a given day to the server and mirrors the server's answer into the
 * local Realm database; it can also play a clock-in sound. clockIn needs a logged-in user and
 * opens the login screen if there is none. Otherwise it posts a ClockInBody through
 * ClockInApiProvider's service. When the response code is 0, it replaces the stored Book's
 * clock-ins with the returned list in one Realm transaction. Any other outcome shows an error
 * toast and passes false to the optional callback.
 */
package sh.tyy.dalvotia.clockin

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.util.Log
import com.talribex.uikit.ToastBuilder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import platform.DateUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import dalvotia.app.DimoApplication
import dalvotia.app.R
import sh.tyy.dalvotia.clockin.model.ClockInBody
import sh.tyy.dalvotia.clockin.model.ClockInResult
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.DatabaseProvider
import dalvotia.app.replaceClockIns
import sh.tyy.dalvotia.usercenter.LoginActivity
import sh.tyy.dalvotia.usercenter.UserCenterManager

class ClockInHelper {

    /**
     * The player is created on first access, so the sound resource loads only when playFromStart
     * is first called.
     */
    private val player: MediaPlayer by lazy { MediaPlayer.create(DimoApplication.sharedApplicationContext, R.raw.clock_in) }

    fun playFromStart() {
        // Seeking to 0 first makes each call restart the sound from the beginning, even after an
        // earlier play.
        player.seekTo(0)
        player.start()
    }

    @SuppressLint("SimpleDateFormat")
    companion object {
        val instance: ClockInHelper by lazy { ClockInHelper() }
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd")

        /**
         * Both dates go through DateUtils.truncateToDay before comparing, so only what truncation
         * keeps matters; != on Date uses equals, which compares the millisecond value.
         */
        fun isNotToday(clockInDate: Date): Boolean {
            val today = Date()
            
            val todayStart = DateUtils.truncateToDay(today)
            val clockInDateStart = DateUtils.truncateToDay(clockInDate)
            
            return clockInDateStart != todayStart
        }

        fun getWeekCalendar(): Calendar {
            val calendar = Calendar.getInstance()
            calendar.firstDayOfWeek = Calendar.MONDAY
            return calendar
        }

        /**
         * sender is used to start the login screen and to show toasts. With no user, no request is
         * sent and callback is never invoked.
         */
        fun clockIn(bookUUID: String, isClockedIn: Boolean, date: Date = Date(), sender: Activity, callback: ((Boolean) -> Unit)? = null) {
            val user = UserCenterManager.getUser()
            if (user == null) {
                sender.startActivity(Intent(sender, LoginActivity::class.java))
                return
            }
            // isClockedIn is sent as 1 or 0, date as a yyyy-MM-dd string, and the send time as
            // epoch milliseconds.
            ClockInApiProvider.getService()
                .clockIn(
                    user.shimoID,
                    ClockInBody(
                        bookUUID,
                        if (isClockedIn) 1 else 0,
                        "${dateFormat.format(date)}",
                        Date().time
                    )
                )
                .enqueue(object : Callback<ClockInResult> {
                override fun onFailure(call: Call<ClockInResult>, t: Throwable) {
                    Log.e("ClockInHelper", "clock in fail: $t")
                    ToastBuilder(sender).setStyle(ToastBuilder.ToastStyle.ERROR).setText(sender.getString(R.string.clock_in_clock_in_fail)).show()
                    callback?.invoke(false)
                }

                override fun onResponse(call: Call<ClockInResult>, response: Response<ClockInResult>) {
                    // A missing body gives a null code, which is not 0, so an empty response also
                    // counts as a failure.
                    if(response.body()?.code != 0) {
                        Log.e("ClockInHelper", "clock in fail, response: ${response.body()?.response}")
                        ToastBuilder(sender).setStyle(ToastBuilder.ToastStyle.ERROR).setText(sender.getString(R.string.clock_in_clock_in_fail)).show()
                        callback?.invoke(false)
                        return
                    }
                    Log.i("ClockInHelper", "clock in success")
                    // use closes this Realm instance once the transaction finishes.
                    DatabaseProvider.FACTORY.realm.use { realm ->
                        realm.executeTransaction { transactionRealm ->
                            val book = transactionRealm.where(Book::class.java)
                                .equalTo("uuid", bookUUID)
                                .findFirst()

                            val result = response.body()?.response ?: listOf()
                            // If no local Book has this uuid, the returned clock-ins are dropped
                            // and success is still reported.
                            book?.replaceClockIns(result)
                        }
                    }
                    
                    // Success is reported only after the local write has finished.
                    callback?.invoke(true)
                }
            })
        }
    }
}
