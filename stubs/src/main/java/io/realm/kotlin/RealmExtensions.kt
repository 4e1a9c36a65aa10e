/*
 * Stand-in for Realm Java's Kotlin extensions (io.realm.kotlin, realm-android-library 10.x), over
 * the in-memory Realm of io/realm/Realm.kt. Only the members the app calls.
 */
package io.realm.kotlin

import io.realm.ObjectChangeSet
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmModel
import io.realm.RealmObject
import io.realm.RealmObjectChangeListener
import io.realm.RealmQuery
import io.realm.Watch

inline fun <reified T : RealmModel> Realm.where(): RealmQuery<T> = where(T::class.java)

fun <E : RealmModel> E.addChangeListener(listener: RealmObjectChangeListener<E>) = watch(this) { deleted, fields ->
    listener.onChange(this, ObjectChangeSet(deleted, fields))
}

fun <E : RealmModel> E.addChangeListener(listener: RealmChangeListener<E>) = watch(this) { _, _ -> listener.onChange(this) }

/**
 * No Looper is required here. Realm's addChangeListener throws IllegalStateException on a thread
 * without one.
 */
private fun watch(obj: RealmModel, tell: (Boolean, Array<String>) -> Unit) {
    val store = (obj as RealmObject).realmStore ?: throw IllegalArgumentException("Only managed objects can be observed.")
    store.watches += object : Watch(obj, null) {
        override fun fire(changed: Map<Any, Set<String>>, deleted: Set<Any>) {
            if (obj in deleted) tell(true, emptyArray())
            else changed[obj]?.let { tell(false, it.toTypedArray()) }
        }
    }
}
