/*
 * Stand-in for Realm Java (io.realm, realm-android-library 10.x), which can't run here: it needs
 * Android-only native libraries and a Gradle bytecode transformer. This keeps the objects of each
 * Realm file in memory (the models themselves are stored, found by reflection over their fields)
 * and does the work for real: write transactions with rollback, primary keys, links and
 * backlinks, queries, live results, change listeners with change sets, and schema migrations.
 * Only the members the app calls.
 */
package io.realm

import android.content.Context
import android.os.Handler
import android.os.Looper
import io.realm.annotations.Ignore
import io.realm.annotations.LinkingObjects
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField
import java.io.Closeable
import java.io.File
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.locks.ReentrantLock

interface RealmModel

enum class Sort { ASCENDING, DESCENDING }

enum class Case { SENSITIVE, INSENSITIVE }

fun interface RealmChangeListener<T> { fun onChange(t: T) }

fun interface RealmObjectChangeListener<T : RealmModel> { fun onChange(t: T, changeSet: ObjectChangeSet?) }

fun interface OrderedRealmCollectionChangeListener<T> { fun onChange(t: T, changeSet: OrderedCollectionChangeSet) }

class ObjectChangeSet internal constructor(val isDeleted: Boolean, val changedFields: Array<String>) {
    fun isFieldChanged(fieldName: String) = fieldName in changedFields
}

class OrderedCollectionChangeSet internal constructor(
    val state: State, val deletions: IntArray, val insertions: IntArray, val changes: IntArray
) {
    enum class State { INITIAL, UPDATE, ERROR }
}

class RealmConfiguration private constructor(
    internal val path: String, val schemaVersion: Long, internal val migration: RealmMigration?
) {
    class Builder {
        private var name = "default.realm"
        private var version = 0L
        private var migration: RealmMigration? = null
        fun name(name: String) = apply { this.name = name }
        fun schemaVersion(version: Long) = apply { this.version = version }
        fun migration(migration: RealmMigration) = apply { this.migration = migration }
        /**
         * Both flags are ignored, so transactions and queries run on any thread. Realm 10 throws
         * on a UI-thread transaction unless allowWritesOnUiThread(true) was set, and on a
         * UI-thread query when allowQueriesOnUiThread(false) was set.
         */
        fun allowWritesOnUiThread(allow: Boolean) = this
        fun allowQueriesOnUiThread(allow: Boolean) = this
        fun build(): RealmConfiguration {
            val dir = Realm.directory ?: throw IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration")
            return RealmConfiguration(File(dir, name).path, version, migration)
        }
    }
}

abstract class RealmObject : RealmModel {
    @Transient internal var realmStore: RealmStore? = null
    @Transient internal var removed = false

    val isManaged: Boolean get() = realmStore != null
    /**
     * Closing the Realm leaves this true here, while Realm reports false once the object's Realm
     * is closed.
     */
    val isValid: Boolean get() = !removed
    val isLoaded: Boolean get() = true

    fun deleteFromRealm() {
        val store = realmStore ?: throw IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()")
        store.remove(this)
    }

    fun removeAllChangeListeners() {
        realmStore?.watches?.removeIf { it.owner === this }
    }
}

class Realm private constructor(internal val store: RealmStore, val configuration: RealmConfiguration) : Closeable {
    fun interface Transaction { fun execute(realm: Realm) }

    var isClosed = false
        private set
    val isInTransaction: Boolean get() = store.writer === this

    fun <E : RealmModel> where(clazz: Class<E>): RealmQuery<E> = RealmQuery(store, this, clazz) { store.all(clazz) }

    fun beginTransaction() {
        check(!isClosed) { "This Realm instance has already been closed, making it unusable." }
        check(!store.writeLock.isHeldByCurrentThread) { "The Realm is already in a write transaction in ${configuration.path}" }
        store.writeLock.lock()
        store.begin(this)
    }

    fun commitTransaction() {
        check(isInTransaction) { "Changing Realm data can only be done from inside a transaction." }
        val notify = try { store.commit() } finally { store.writeLock.unlock() }
        notify()
    }

    fun cancelTransaction() {
        check(isInTransaction) { "Changing Realm data can only be done from inside a transaction." }
        try { store.rollback() } finally { store.writeLock.unlock() }
    }

    fun executeTransaction(transaction: Transaction) {
        beginTransaction()
        try {
            transaction.execute(this)
            commitTransaction()
        } catch (e: Throwable) {
            if (isInTransaction) cancelTransaction()
            throw e
        }
    }

    /**
     * The argument itself becomes the stored object and is returned, and insert does the same.
     * Realm instead stores a copy and leaves the argument unmanaged.
     */
    fun <E : RealmModel> copyToRealm(obj: E): E = store.adopt(obj, false)

    fun <E : RealmModel> copyToRealmOrUpdate(obj: E): E = store.adopt(obj, true)

    fun insert(obj: RealmModel) { store.adopt(obj, false) }

    fun insertOrUpdate(obj: RealmModel) { store.adopt(obj, true) }

    fun delete(clazz: Class<out RealmModel>) { store.all(clazz).forEach { store.remove(it) } }

    fun deleteAll() { store.classes().forEach { delete(it) } }

    /** A deep unmanaged copy of a stored object and everything it links to. */
    fun <E : RealmModel> copyFromRealm(obj: E): E = store.detachedCopy(obj, IdentityHashMap())

    /**
     * Unmanaged objects are copied here too, while Realm throws IllegalArgumentException for an
     * object that is unmanaged or no longer valid.
     */
    fun <E : RealmModel> copyFromRealm(objs: Iterable<E>): List<E> {
        val copies = IdentityHashMap<Any, Any>()
        return objs.map { store.detachedCopy(it, copies) }
    }

    fun refresh() {}

    override fun close() {
        if (isInTransaction) cancelTransaction()
        isClosed = true
        store.watches.removeIf { it.realm === this }
    }

    companion object {
        internal var directory: File? = null
        private var defaultConfiguration: RealmConfiguration? = null

        /**
         * Only the files directory is kept. Realm's init also sets a default configuration, so
         * there getDefaultInstance works after init alone, but here it throws until
         * setDefaultConfiguration is called.
         */
        @JvmStatic fun init(context: Context) { directory = context.filesDir }

        @JvmStatic fun setDefaultConfiguration(configuration: RealmConfiguration) { defaultConfiguration = configuration }

        @JvmStatic fun getDefaultConfiguration(): RealmConfiguration? = defaultConfiguration

        @JvmStatic fun getDefaultInstance(): Realm = getInstance(
            defaultConfiguration ?: throw IllegalStateException("Call `Realm.init(Context)` before calling this method.")
        )

        /**
         * Each call makes a fresh instance that any thread may use and close on its own. Realm
         * caches one reference-counted instance per thread and configuration, and throws when an
         * instance is used from another thread.
         */
        @JvmStatic fun getInstance(configuration: RealmConfiguration): Realm =
            Realm(RealmStore.open(configuration), configuration)
    }
}

/** The reflected shape of one model class: its stored fields by schema name, key and backlinks. */
internal class ModelInfo private constructor(val clazz: Class<*>) {
    val fields = mutableListOf<Field>()
    val backlinks = mutableListOf<Field>()
    val byName = LinkedHashMap<String, Field>()
    var primaryKey: Field? = null

    init {
        var c: Class<*>? = clazz
        while (c != null && c != RealmObject::class.java && c != Any::class.java) {
            for (f in c.declaredFields) {
                if (Modifier.isStatic(f.modifiers) || Modifier.isTransient(f.modifiers) || f.isAnnotationPresent(Ignore::class.java)) continue
                f.isAccessible = true
                byName[f.getAnnotation(RealmField::class.java)?.name ?: f.name] = f
                if (f.isAnnotationPresent(LinkingObjects::class.java)) backlinks += f else fields += f
                if (f.isAnnotationPresent(PrimaryKey::class.java)) primaryKey = f
            }
            c = c.superclass
        }
    }

    fun name(f: Field) = f.getAnnotation(RealmField::class.java)?.name ?: f.name

    companion object {
        private val cache = ConcurrentHashMap<Class<*>, ModelInfo>()
        fun of(clazz: Class<*>): ModelInfo = cache.getOrPut(clazz) { ModelInfo(clazz) }

        /** The value of a field by its schema name: stored, backlink, or added by a migration. */
        fun value(obj: Any, name: String): Any? {
            val field = of(obj.javaClass).byName[name]
            if (field != null) return field.get(obj)
            val store = (obj as? RealmObject)?.realmStore
            val extra = store?.extras?.get(obj)
            if (extra != null && name in extra) return extra[name]
            throw IllegalArgumentException("Invalid query: field '$name' not found in class '${obj.javaClass.simpleName}'.")
        }
    }
}

/** What a listener watches; told of each commit, it runs on the looper of the thread that added it. */
internal abstract class Watch(val owner: Any, val realm: Realm?) {
    private val handler = Looper.myLooper()?.let { Handler(it) }
    private var changed = IdentityHashMap<Any, Set<String>>()
    private var deleted = Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())
    private var posted = false

    fun post(changes: Map<Any, Set<String>>, deletions: Set<Any>) {
        synchronized(this) {
            changed.putAll(changes)
            deleted.addAll(deletions)
            if (posted) return
            posted = true
        }
        // Without a looper the listener runs at once, on the committing thread, while Realm
        // refuses to add a listener on a thread that has no looper.
        if (handler == null) deliver() else handler.post { deliver() }
    }

    private fun deliver() {
        val c: Map<Any, Set<String>>
        val d: Set<Any>
        synchronized(this) {
            c = changed; d = deleted; posted = false
            changed = IdentityHashMap(); deleted = Collections.newSetFromMap(IdentityHashMap())
        }
        if (realm?.isClosed != true) fire(c, d)
    }

    abstract fun fire(changed: Map<Any, Set<String>>, deleted: Set<Any>)
}

/** One Realm file, held in memory: its objects per class, schema version and write lock. */
internal class RealmStore {
    var version = -1L
    private val tables = LinkedHashMap<Class<*>, MutableList<RealmModel>>()
    /** Values of fields a migration added that the model classes don't hold. */
    val extras = IdentityHashMap<Any, MutableMap<String, Any?>>()
    val addedFields = HashMap<String, MutableSet<String>>()
    val writeLock = ReentrantLock()
    val watches = CopyOnWriteArrayList<Watch>()
    @Volatile var writer: Any? = null
    @Volatile var generation = 0L
    private var before: IdentityHashMap<RealmModel, Array<Any?>>? = null
    private var tablesBefore: Map<Class<*>, List<RealmModel>>? = null

    val inTransaction: Boolean get() = writeLock.isHeldByCurrentThread

    @Suppress("UNCHECKED_CAST")
    fun <E> all(clazz: Class<E>): List<E> = synchronized(this) { tables[clazz]?.toList() ?: emptyList() } as List<E>

    fun classes(): List<Class<out RealmModel>> = synchronized(this) {
        @Suppress("UNCHECKED_CAST")
        tables.keys.toList() as List<Class<out RealmModel>>
    }

    private fun everything(): List<RealmModel> = synchronized(this) { tables.values.flatten() }

    /**
     * Plain assignments to a stored model's fields don't pass through this, so they succeed
     * outside a transaction, while Realm's setters throw IllegalStateException there.
     */
    fun checkWrite() {
        check(inTransaction) { "Cannot modify managed objects outside of a write transaction." }
    }

    fun begin(writer: Any) {
        this.writer = writer
        before = IdentityHashMap<RealmModel, Array<Any?>>().also { map -> everything().forEach { map[it] = snapshot(it) } }
        tablesBefore = synchronized(this) { tables.mapValues { it.value.toList() } }
    }

    private fun snapshot(obj: Any): Array<Any?> =
        ModelInfo.of(obj.javaClass).fields.map { f -> f.get(obj).let { if (it is RealmList<*>) ArrayList(it.items) else it } }.toTypedArray()

    private fun same(a: Any?, b: Any?): Boolean =
        if (a is List<*> && b is List<*>) a.size == b.size && a.indices.all { a[it] === b[it] } else a == b || (a === b)

    /** Ends the transaction (the caller unlocks) and gives what tells the listeners. */
    fun commit(): () -> Unit {
        val old = before ?: return {}
        val changed = IdentityHashMap<Any, Set<String>>()
        val deleted = Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())
        try {
            // Objects set into fields of stored objects are stored too, as Realm's setters do.
            everything().forEach { adoptLinks(it as RealmObject) }
        } catch (e: Throwable) {
            rollback()
            throw e
        }
        for ((obj, values) in old) {
            if ((obj as RealmObject).realmStore !== this) { deleted += obj; continue }
            val info = ModelInfo.of(obj.javaClass)
            val now = snapshot(obj)
            val names = info.fields.indices.filter { !same(values[it], now[it]) }.map { info.name(info.fields[it]) }
            if (names.isNotEmpty()) changed[obj] = names.toSet()
        }
        generation++
        end()
        return { watches.forEach { it.post(changed, deleted) } }
    }

    fun rollback() {
        val old = before ?: return
        synchronized(this) {
            everything().forEach { (it as RealmObject).realmStore = null }
            tables.clear()
            tablesBefore!!.forEach { (k, v) -> tables[k] = v.toMutableList() }
        }
        for ((obj, values) in old) {
            (obj as RealmObject).realmStore = this
            obj.removed = false
            ModelInfo.of(obj.javaClass).fields.forEachIndexed { i, f ->
                val v = values[i]
                val current = f.get(obj)
                if (current is RealmList<*> && v is List<*>) {
                    @Suppress("UNCHECKED_CAST")
                    (current.items as MutableList<Any?>).apply { clear(); addAll(v) }
                } else f.set(obj, v)
            }
        }
        end()
    }

    private fun end() {
        before = null
        tablesBefore = null
        writer = null
    }

    fun <E : RealmModel> adopt(obj: E, update: Boolean): E {
        checkWrite()
        val o = obj as? RealmObject ?: throw IllegalArgumentException("Only RealmObject models are supported: ${obj.javaClass.name}")
        if (o.realmStore === this) return obj
        val info = ModelInfo.of(obj.javaClass)
        val pk = info.primaryKey
        if (pk != null) {
            val key = pk.get(obj)
            val existing = all(obj.javaClass).firstOrNull { it !== obj && pk.get(it) == key }
            if (existing != null) {
                // Realm throws RealmPrimaryKeyConstraintException for a duplicate key, not
                // IllegalArgumentException as here.
                if (!update) throw IllegalArgumentException("Primary key value already exists: $key .")
                for (f in info.fields) {
                    val v = f.get(obj)
                    if (v is RealmList<*>) {
                        @Suppress("UNCHECKED_CAST")
                        ((f.get(existing) as RealmList<Any?>).items).apply { clear(); addAll(v.items) }
                    } else f.set(existing, v)
                }
                adoptLinks(existing as RealmObject)
                return existing
            }
        } else if (update) {
            throw IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: ${obj.javaClass.simpleName}")
        }
        synchronized(this) { tables.getOrPut(obj.javaClass) { mutableListOf() }.add(obj) }
        o.realmStore = this
        o.removed = false
        adoptLinks(o)
        return obj
    }

    /** Stores what a stored object links to, and gives it its live lists and backlinks. */
    fun adoptLinks(obj: RealmObject) {
        val info = ModelInfo.of(obj.javaClass)
        for (f in info.fields) {
            when (val v = f.get(obj)) {
                is RealmObject -> if (v.realmStore !== this) f.set(obj, adoptLink(v))
                is RealmList<*> -> {
                    v.store = this
                    @Suppress("UNCHECKED_CAST")
                    val items = v.items as MutableList<Any?>
                    for (i in items.indices) (items[i] as? RealmObject)?.let { if (it.realmStore !== this) items[i] = adoptLink(it) }
                }
            }
        }
        for (f in info.backlinks) {
            if (f.get(obj) != null) continue
            val source = (f.genericType as ParameterizedType).actualTypeArguments[0] as Class<*>
            val link = f.getAnnotation(LinkingObjects::class.java)!!.value
            f.set(obj, RealmResults(this, null) {
                all(source).filter { s -> ModelInfo.value(s!!, link).let { it === obj || (it is RealmList<*> && it.items.any { e -> e === obj }) } }
            })
        }
    }

    fun adoptLink(obj: RealmObject): RealmObject = adopt(obj, ModelInfo.of(obj.javaClass).primaryKey != null)

    fun remove(obj: RealmModel) {
        checkWrite()
        synchronized(this) { tables[obj.javaClass]?.removeIf { it === obj } }
        (obj as RealmObject).realmStore = null
        obj.removed = true
        extras.remove(obj)
        // Links to a deleted object go: single links become null, lists lose it.
        for (other in everything()) {
            for (f in ModelInfo.of(other.javaClass).fields) {
                val v = f.get(other)
                if (v === obj) f.set(other, null) else if (v is RealmList<*>) v.items.removeIf { it === obj }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <E> detachedCopy(obj: E, copies: IdentityHashMap<Any, Any>): E {
        if (obj !is RealmObject) return obj
        copies[obj]?.let { return it as E }
        val copy = obj.javaClass.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        copies[obj] = copy
        val info = ModelInfo.of(obj.javaClass)
        for (f in info.fields) {
            val v = f.get(obj)
            f.set(copy, when (v) {
                is RealmList<*> -> RealmList<Any?>().also { list -> v.items.forEach { list.items.add(detachedCopy(it, copies)) } }
                is RealmObject -> detachedCopy(v, copies)
                else -> v
            })
        }
        return copy as E
    }

    companion object {
        private val stores = HashMap<String, RealmStore>()

        /** Opens (creating it when new) the file of [config], migrating it up to the configured version. */
        fun open(config: RealmConfiguration): RealmStore {
            val store = synchronized(stores) { stores.getOrPut(config.path) { RealmStore() } }
            store.writeLock.lock()
            try {
                when {
                    store.version < 0 -> store.version = config.schemaVersion
                    config.schemaVersion < store.version ->
                        throw IllegalArgumentException("Provided schema version ${config.schemaVersion} is less than last set version ${store.version}.")
                    config.schemaVersion > store.version -> {
                        val migration = config.migration
                            ?: throw IllegalStateException("Migration is required due to the following errors: schema version ${store.version} -> ${config.schemaVersion}")
                        store.begin(store)
                        try {
                            migration.migrate(DynamicRealm(store), store.version, config.schemaVersion)
                        } catch (e: Throwable) {
                            store.rollback()
                            throw e
                        }
                        // No check follows that the migrated schema matches the model classes,
                        // while Realm throws RealmMigrationNeededException when it doesn't.
                        store.commit()
                        store.version = config.schemaVersion
                    }
                }
            } finally {
                store.writeLock.unlock()
            }
            return store
        }
    }
}
