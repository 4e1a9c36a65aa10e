/*
 * Detects a shake from accelerometer readings and calls onShake. It registers with SensorManager
 * as soon as it is constructed, unregisters in onPause and registers again in onResume, which is
 * why it observes the owner's lifecycle. A reading counts when its summed axis change from the
 * stored values exceeds the threshold and it arrives within the interval of the previous counted
 * reading. Enough counts inside the window fire the callback. A long gap or a fire clears all
 * state.
 */
package com.talribex.community.common

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.math.absoluteValue

/**
 * 擺一擺檢測器
 * 透過加速度感測器檢測搖晃動作，在設定的時間內觸發指定回調。
 *
 * @param lifecycleOwner 註冊生命週期，用於管理感測器大監聽
 * @param sensorManager 感測器服務
 * @param onShake 設置觸發回調
 * */
class ShakeEventListener(
  lifecycleOwner: LifecycleOwner,
  private val sensorManager: SensorManager,
  private val onShake: () -> Unit = {}
) : SensorEventListener, DefaultLifecycleObserver {

  // Baseline from the last counted reading. It is reset to zero, so the first reading after a
  // reset is compared with 0 on every axis.
  private var lastX = 0f
  private var lastY = 0f
  private var lastZ = 0f
  private var lastEventTime = 0L
  private var firstShakeTime = 0L
  private var shakeCount = 0

  init {
    sensorManager.registerListener(
      this,
      sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
      SensorManager.SENSOR_DELAY_UI
    )
    lifecycleOwner.lifecycle.addObserver(this)
  }

  private fun resetShakeState() {
    firstShakeTime = 0L
    shakeCount = 0
    lastEventTime = 0L
    lastX = 0f
    lastY = 0f
    lastZ = 0f
  }

  override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

  override fun onPause(owner: LifecycleOwner) {
    sensorManager.unregisterListener(this)
  }

  override fun onResume(owner: LifecycleOwner) {
    sensorManager.registerListener(
      this,
      sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
      SensorManager.SENSOR_DELAY_UI
    )
  }

  override fun onSensorChanged(se: SensorEvent) {
    val x = se.values[0]
    val y = se.values[1]
    val z = se.values[2]
    // Only the change in the sum is used, so opposite changes on two axes can cancel each other
    // out.
    val offsetTotal = (x + y + z - lastX - lastY - lastZ).absoluteValue
    if (offsetTotal > SHAKE_THRESHOLD) {
      val currentTime = System.currentTimeMillis()
      // Starting a sequence sets lastEventTime to now, so the interval below is 0 and this first
      // reading is counted.
      if (firstShakeTime == 0L) {
        firstShakeTime = currentTime
        lastEventTime = currentTime
      }

      val intervalTime = currentTime - lastEventTime
      // Example: counted readings at 0, 150 and 300 ms reach count 3 with 300 < 400, so onShake
      // fires. If the third lands past the window, state is not reset and the count keeps rising
      // until a gap of 200 ms or more clears it.
      if (intervalTime < SHAKE_INTERVAL_MS) {
        lastEventTime = currentTime
        shakeCount++
        lastX = x
        lastY = y
        lastZ = z
        if (shakeCount >= SHAKE_COUNT) {
          if (currentTime - firstShakeTime < SHAKE_WINDOW_MS) {
            onShake()
            resetShakeState()
          }
        }
      } else {
        // The reading that broke the interval is dropped rather than starting a new sequence.
        resetShakeState()
      }
    }
  }

  override fun onCreate(owner: LifecycleOwner) {
    super.onCreate(owner)
  }

  override fun onDestroy(owner: LifecycleOwner) {
    super.onDestroy(owner)
  }

  override fun onStart(owner: LifecycleOwner) {
    super.onStart(owner)
  }

  override fun onStop(owner: LifecycleOwner) {
    super.onStop(owner)
  }

  companion object {
    /**三軸加速度變化總和超過此值才視為一次搖晃*/
    private const val SHAKE_THRESHOLD: Int = 10

    /**須在自第一次搖晃起的此毫秒內達到搖晃次數才會觸發*/
    private const val SHAKE_WINDOW_MS: Int = 400

    /**搖晃次數達到此次數才會觸發*/
    private const val SHAKE_COUNT: Int = 3

    /**
     * 設置搖晃通知的間隔
     * 在此毫秒內每次進來的搖晃動作符合搖晃動作的條件都會計數
     * */
    private const val SHAKE_INTERVAL_MS: Int = 200
  }
}
