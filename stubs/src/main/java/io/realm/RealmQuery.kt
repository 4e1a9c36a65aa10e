/*
 * Stand-in for Realm Java's queries, live results and lists (io.realm.RealmQuery, RealmResults,
 * RealmList; realm-android-library 10.x), run over the in-memory objects of io/realm/Realm.kt.
 * Field names may be paths through links ("books.uuid"); a path through a list matches when any
 * element does, as in Realm. Only the members the app calls.
 */
package io.realm

import java.util.Date
import java.util.IdentityHashMap

private fun compareValues(a: Any?, b: Any?): Int = when {
    a == null || b == null -> if (a == null) (if (b == null) 0 else -1) else 1
    a is Number && b is Number ->
        if (a is Double || a is Float || b is Double || b is Float) a.toDouble().compareTo(b.toDouble())
        else a.toLong().compareTo(b.toLong())
    a is Date && b is Date -> a.compareTo(b)
    a is Boolean && b is Boolean -> a.compareTo(b)
    else -> a.toString().compareTo(b.toString())
}

private fun sameValue(a: Any?, b: Any?, case: Case = Case.SENSITIVE): Boolean = when {
    a is Number && b is Number -> compareValues(a, b) == 0
    a is String && b is String -> a.equals(b, ignoreCase = case == Case.INSENSITIVE)
    else -> a == b
}

/** The values a field path reaches from [obj]; lists on the way are spread. */
private fun pathValues(obj: Any?, path: String): List<Any?> {
    var values = listOf(obj)
    for (name in path.split('.')) {
        values = values.flatMap { o ->
            if (o == null) emptyList()
            else when (val v = ModelInfo.value(o, name)) {
                is RealmList<*> -> v.items
                is RealmResults<*> -> v.toList()
                else -> listOf(v)
            }
        }
    }
    return values
}

class RealmQuery<E> internal constructor(
    private val store: RealmStore?, private val realm: Realm?, private val clazz: Class<E>, private val source: () -> List<E>
) {
    /** Each group is an OR of ANDs; the last group is the one being built. */
    private val groups = ArrayDeque<MutableList<MutableList<(Any?) -> Boolean>>>().apply { addLast(mutableListOf(mutableListOf())) }
    private var negateNext = false
    private val sorts = mutableListOf<Pair<String, Sort>>()
    private var distinctField: String? = null

    private fun matches(group: List<List<(Any?) -> Boolean>>, obj: Any?) = group.any { and -> and.all { it(obj) } }

    private fun add(condition: (Any?) -> Boolean): RealmQuery<E> {
        val c = if (negateNext) { o: Any? -> !condition(o) } else condition
        negateNext = false
        groups.last().last().add(c)
        return this
    }

    private fun any(field: String, test: (Any?) -> Boolean) = add { o -> pathValues(o, field).any(test) }

    fun equalTo(fieldName: String, value: Any?) = any(fieldName) { sameValue(it, value) }
    fun equalTo(fieldName: String, value: String?, casing: Case) = any(fieldName) { sameValue(it, value, casing) }
    fun notEqualTo(fieldName: String, value: Any?) = not().equalTo(fieldName, value)
    fun `in`(fieldName: String, values: Array<out Any?>) = any(fieldName) { v -> values.any { sameValue(v, it) } }
    fun contains(fieldName: String, value: String, casing: Case = Case.SENSITIVE) =
        any(fieldName) { it is String && it.contains(value, ignoreCase = casing == Case.INSENSITIVE) }
    fun isEmpty(fieldName: String) = add { o -> pathValues(o, fieldName).all { it == null || it == "" } }
    fun beginsWith(fieldName: String, value: String) = any(fieldName) { it is String && it.startsWith(value) }
    fun lessThan(fieldName: String, value: Any) = any(fieldName) { it != null && compareValues(it, value) < 0 }
    fun greaterThanOrEqualTo(fieldName: String, value: Any) = any(fieldName) { it != null && compareValues(it, value) >= 0 }
    fun between(fieldName: String, from: Any, to: Any) =
        any(fieldName) { it != null && compareValues(it, from) >= 0 && compareValues(it, to) <= 0 }

    fun beginGroup() = apply { groups.addLast(mutableListOf(mutableListOf())) }
    fun endGroup(): RealmQuery<E> {
        check(groups.size > 1) { "endGroup() without beginGroup()" }
        val group = groups.removeLast()
        return add { o -> matches(group, o) }
    }
    fun or() = apply { groups.last().add(mutableListOf()) }
    fun and() = this
    fun not() = apply { negateNext = true }

    fun sort(fieldName: String, sortOrder: Sort = Sort.ASCENDING) = apply { sorts += fieldName to sortOrder }
    fun distinct(fieldName: String) = apply { distinctField = fieldName }

    private fun run(): List<E> = frozen()()

    /** The query as it stands now: results keep the conditions they were made with. */
    private fun frozen(): () -> List<E> {
        check(groups.size == 1) { "Missing endGroup()" }
        val root = groups.first().map { it.toList() }
        val sorts = sorts.toList()
        val distinctField = distinctField
        return {
            var result = source().filter { matches(root, it) }
            for ((field, order) in sorts.reversed()) {
                val comparator = Comparator<E> { a, b -> compareValues(pathValues(a, field).firstOrNull(), pathValues(b, field).firstOrNull()) }
                result = result.sortedWith(if (order == Sort.ASCENDING) comparator else comparator.reversed())
            }
            distinctField?.let { field -> result = result.distinctBy { pathValues(it, field).firstOrNull() } }
            result
        }
    }

    fun findAll(): RealmResults<E> = RealmResults(store, realm, frozen())
    fun findAllAsync(): RealmResults<E> = RealmResults(store, realm, frozen()).also { it.loadLater() }
    fun findFirst(): E? = run().firstOrNull()
    fun count(): Long = run().size.toLong()
    fun max(fieldName: String): Number? = run().flatMap { pathValues(it, fieldName) }.filterIsInstance<Number>().maxWithOrNull(::compareValues)
    fun min(fieldName: String): Number? = run().flatMap { pathValues(it, fieldName) }.filterIsInstance<Number>().minWithOrNull(::compareValues)
}

/** Live results: read again whenever the Realm has changed since they were last read. */
class RealmResults<E> internal constructor(
    private val store: RealmStore?, private val realm: Realm?, private val producer: () -> List<E>
) : AbstractList<E>() {
    private var cache: List<E>? = null
    private var seen = -1L
    private val listeners = mutableListOf<Any>()

    private fun current(): List<E> {
        val s = store
        if (cache == null || s == null || s.inTransaction || s.generation != seen) {
            seen = s?.generation ?: -1
            cache = producer()
        }
        return cache!!
    }

    override val size: Int get() = current().size
    override fun get(index: Int): E = current()[index]
    override fun iterator(): Iterator<E> = current().iterator()

    /**
     * Always true in this stub, even for results of findAllAsync. In Realm, isLoaded stays false
     * until the background query has finished. Here the results are computed when they are first
     * read.
     */
    val isLoaded: Boolean get() = true
    val isValid: Boolean get() = realm?.isClosed != true
    fun load() = true

    fun first(defaultValue: E?): E? = current().firstOrNull() ?: defaultValue
    fun first(): E = current().firstOrNull() ?: throw IndexOutOfBoundsException("No results were found.")

    fun where(): RealmQuery<E> = RealmQuery(store, realm, javaClassOf()) { current() }
    fun sort(fieldName: String, sortOrder: Sort = Sort.ASCENDING): RealmResults<E> = where().sort(fieldName, sortOrder).findAll()

    @Suppress("UNCHECKED_CAST")
    private fun javaClassOf(): Class<E> = Any::class.java as Class<E>

    fun deleteAllFromRealm(): Boolean {
        val all = current()
        all.forEach { (it as RealmObject).deleteFromRealm() }
        return all.isNotEmpty()
    }

    fun addChangeListener(listener: RealmChangeListener<RealmResults<E>>) = watch(listener)
    fun addChangeListener(listener: OrderedRealmCollectionChangeListener<RealmResults<E>>) = watch(listener)
    fun removeChangeListener(listener: Any) { synchronized(listeners) { listeners.remove(listener) } }
    fun removeAllChangeListeners() {
        synchronized(listeners) { listeners.clear() }
        store?.watches?.removeIf { it.owner === this }
    }

    private var watch: ResultsWatch? = null

    /**
     * Unlike Realm, which throws IllegalStateException when a listener is added on a thread
     * without a Looper, this stub adds the listener on any thread.
     */
    private fun watch(listener: Any) {
        val s = store ?: throw IllegalStateException("Unmanaged results can't be observed")
        synchronized(listeners) { listeners += listener }
        if (watch == null) watch = ResultsWatch(current()).also { s.watches += it }
    }

    /** Findings of findAllAsync are told to the listeners once, on the looper (State.INITIAL). */
    internal fun loadLater() {
        // On a thread with no Looper this stub returns silently: the results are still computed
        // when read, and no listener is told anything. Realm's findAllAsync throws
        // IllegalStateException on such a thread.
        val looper = android.os.Looper.myLooper() ?: return
        android.os.Handler(looper).post {
            if (realm?.isClosed == true) return@post
            val set = OrderedCollectionChangeSet(OrderedCollectionChangeSet.State.INITIAL, IntArray(0), IntArray(0), IntArray(0))
            tell(set)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun tell(set: OrderedCollectionChangeSet) {
        for (l in synchronized(listeners) { listeners.toList() }) {
            if (l is RealmChangeListener<*>) (l as RealmChangeListener<RealmResults<E>>).onChange(this)
            else (l as OrderedRealmCollectionChangeListener<RealmResults<E>>).onChange(this, set)
        }
    }

    private inner class ResultsWatch(private var last: List<E>) : Watch(this@RealmResults, realm) {
        override fun fire(changed: Map<Any, Set<String>>, deleted: Set<Any>) {
            cache = null
            val now = current()
            val oldIndex = IdentityHashMap<Any?, Int>().apply { last.forEachIndexed { i, e -> put(e, i) } }
            val newIndex = IdentityHashMap<Any?, Int>().apply { now.forEachIndexed { i, e -> put(e, i) } }
            val deletions = last.indices.filter { !newIndex.containsKey(last[it]) }.toIntArray()
            val insertions = now.indices.filter { !oldIndex.containsKey(now[it]) }.toIntArray()
            val changes = now.indices.filter { oldIndex.containsKey(now[it]) && changed.containsKey(now[it] as Any?) }.toIntArray()
            last = now
            if (deletions.isEmpty() && insertions.isEmpty() && changes.isEmpty()) return
            tell(OrderedCollectionChangeSet(OrderedCollectionChangeSet.State.UPDATE, deletions, insertions, changes))
        }
    }
}

/** A list field of a model; once its object is stored, objects added to it are stored too. */
class RealmList<E>() : AbstractMutableList<E>() {
    internal val items = ArrayList<E>()
    internal var store: RealmStore? = null

    constructor(vararg elements: E) : this() { items.addAll(elements) }

    val isManaged: Boolean get() = store != null
    /**
     * Always true in this stub. In Realm, a managed list becomes invalid once its Realm is closed
     * or its owning object is deleted.
     */
    val isValid: Boolean get() = true

    @Suppress("UNCHECKED_CAST")
    private fun stored(element: E): E {
        val s = store ?: return element
        s.checkWrite()
        return if (element is RealmObject && element.realmStore !== s) s.adoptLink(element) as E else element
    }

    override val size: Int get() = items.size
    override fun get(index: Int): E = items[index]
    override fun add(index: Int, element: E) { items.add(index, stored(element)) }
    override fun set(index: Int, element: E): E = items.set(index, stored(element))
    override fun removeAt(index: Int): E {
        store?.checkWrite()
        return items.removeAt(index)
    }

    @Suppress("UNCHECKED_CAST")
    fun where(): RealmQuery<E> = RealmQuery(store, null, Any::class.java as Class<E>) { items.toList() }
}
