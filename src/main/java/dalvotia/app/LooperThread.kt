/*
 * Runs a dedicated looper thread that starts itself on construction and creates its Handler inside
 * run. Every posting or removal method first waits on a latch that run releases once the handler
 * exists. This lets callers on other threads post right after construction without losing work.
 * All queued work then runs in order on this thread.
 */
package dalvotia.app

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.util.concurrent.CountDownLatch

class LooperThread(threadName: String) : Thread() {
    /**
     * Written on the looper thread in run and read by posting threads; volatile makes the new
     * handler visible to them.
     */
    @Volatile
    private var handler: Handler? = null
    private val readyLatch: CountDownLatch = CountDownLatch(1)

    init {
        this.name = threadName
        start()
    }

    private fun enqueueMessage(message: Message, delayMs: Long) {
        try {
            // Blocks until run has created the handler; an interrupt lands in the catch and the
            // message is not sent.
            readyLatch.await()
            if (delayMs <= 0) {
                handler?.sendMessage(message)
            } else {
                handler?.sendMessageDelayed(message, delayMs)
            }
        } catch (e: Exception) {
        }
    }

    fun removeRunnable(runnable: Runnable) {
        try {
            readyLatch.await()
            handler?.removeCallbacks(runnable)
        } catch (e: Exception) {
        }
    }

    fun removeAllRunnables() {
        try {
            readyLatch.await()
            // A null token removes every pending callback and message.
            handler?.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
        }
    }

    /**
     * Gives Java callers a postDelayed(runnable) overload with no delay.
     */
    @JvmOverloads
    fun postDelayed(runnable: Runnable, delayMs: Long = 0) {
        try {
            readyLatch.await()
            if (delayMs <= 0) {
                handler?.post(runnable)
            } else {
                handler?.postDelayed(runnable, delayMs)
            }
        } catch (e: Exception) {
        }

    }

    override fun run() {
        Looper.prepare()
        this.handler = Handler()
        this.readyLatch.countDown()
        Looper.loop()
    }
}
