/*
 * Stand-in for Realm Java's migration API (io.realm.RealmMigration, DynamicRealm, RealmSchema,
 * RealmObjectSchema, DynamicRealmObject, FieldAttribute; realm-android-library 10.x). A migration
 * runs when a Realm file held by io/realm/Realm.kt is opened with a higher schema version; fields
 * it adds that the model classes lack are kept beside the objects.
 */
package io.realm

import io.realm.annotations.RealmClass
import java.util.Date

enum class FieldAttribute { INDEXED, PRIMARY_KEY, REQUIRED }

fun interface RealmMigration { fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) }

class DynamicRealm internal constructor(private val store: RealmStore) {
    val schema = RealmSchema(store)
}

class RealmSchema internal constructor(private val store: RealmStore) {
    /** The class of that name, or null when the file holds none. */
    fun get(className: String): RealmObjectSchema? =
        store.classes().firstOrNull { (it.getAnnotation(RealmClass::class.java)?.name ?: it.simpleName) == className }?.let { RealmObjectSchema(store, className, it) }
            ?: store.addedFields[className]?.let { RealmObjectSchema(store, className, null) }

    fun create(className: String): RealmObjectSchema {
        require(get(className) == null) { "Class already exists: $className" }
        store.addedFields[className] = mutableSetOf()
        return RealmObjectSchema(store, className, null)
    }
}

class RealmObjectSchema internal constructor(
    private val store: RealmStore, private val className: String, private val clazz: Class<out RealmModel>?
) {
    fun interface Function { fun apply(obj: DynamicRealmObject) }

    fun hasField(fieldName: String): Boolean =
        (clazz != null && fieldName in ModelInfo.of(clazz).byName) || store.addedFields[className]?.contains(fieldName) == true

    /**
     * Here the attributes only pick the String default: INDEXED and PRIMARY_KEY add no index and
     * no uniqueness check, while Realm builds the index and refuses a primary key whose existing
     * values repeat.
     */
    fun addField(fieldName: String, fieldType: Class<*>?, vararg attributes: FieldAttribute): RealmObjectSchema {
        require(!hasField(fieldName)) { "Field already exists in '$className': $fieldName" }
        store.addedFields.getOrPut(className) { mutableSetOf() } += fieldName
        // Primitive double, float and byte fields start at null here, while Realm gives new
        // primitive fields zero.
        val initial: Any? = when (fieldType) {
            java.lang.Boolean.TYPE -> false
            Integer.TYPE, java.lang.Long.TYPE, java.lang.Short.TYPE -> 0
            String::class.java -> if (FieldAttribute.REQUIRED in attributes) "" else null
            else -> null
        }
        rows().forEach { store.extras.getOrPut(it) { mutableMapOf() }[fieldName] = initial }
        return this
    }

    /**
     * objectSchema is ignored, so the list's element class goes unchecked, unlike Realm, which
     * types the list by it.
     */
    fun addRealmListField(fieldName: String, objectSchema: RealmObjectSchema?): RealmObjectSchema {
        addField(fieldName, null)
        rows().forEach { store.extras[it]!![fieldName] = RealmList<Any?>() }
        return this
    }

    fun transform(function: Function): RealmObjectSchema {
        rows().forEach { function.apply(DynamicRealmObject(store, it)) }
        return this
    }

    private fun rows(): List<RealmModel> = if (clazz == null) emptyList() else store.all(clazz)
}

class DynamicRealmObject internal constructor(private val store: RealmStore, private val obj: RealmModel) {
    private fun get(name: String): Any? = ModelInfo.value(obj, name)

    private fun set(name: String, value: Any?) {
        val field = ModelInfo.of(obj.javaClass).byName[name]
        when {
            field != null -> field.set(obj, value)
            store.extras[obj]?.containsKey(name) == true -> store.extras[obj]!![name] = value
            else -> throw IllegalArgumentException("Illegal Argument: Field not found: $name")
        }
    }

    fun getInt(fieldName: String): Int = (get(fieldName) as Number).toInt()
    fun getString(fieldName: String): String? = get(fieldName) as String?
    fun getBoolean(fieldName: String): Boolean = get(fieldName) as Boolean
    fun getDate(fieldName: String): Date? = get(fieldName) as Date?
    fun setInt(fieldName: String, value: Int) = set(fieldName, value)
    fun setString(fieldName: String, value: String?) = set(fieldName, value)
    fun setBoolean(fieldName: String, value: Boolean) = set(fieldName, value)
    fun setDate(fieldName: String, value: Date?) = set(fieldName, value)
}
