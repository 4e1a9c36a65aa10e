/*
 * Callback given the previous value, possibly null, and the new value.
 */
package sh.tyy.dalvotia.common

/**
 * 通用值变更监听
 */
fun interface ChangeListener<T> {
  fun onChanged(old: T?, new: T)
}
