/*
 * Stand-in for Realm Java's model annotations (io.realm.annotations, realm-android-library 10.x),
 * read at run time by the in-memory Realm stand-in (see io/realm/Realm.kt).
 */
package io.realm.annotations

@Target(AnnotationTarget.FIELD) @Retention(AnnotationRetention.RUNTIME)
annotation class PrimaryKey

@Target(AnnotationTarget.FIELD) @Retention(AnnotationRetention.RUNTIME)
annotation class Required

@Target(AnnotationTarget.FIELD) @Retention(AnnotationRetention.RUNTIME)
annotation class Index

@Target(AnnotationTarget.FIELD) @Retention(AnnotationRetention.RUNTIME)
annotation class Ignore

/** The field lists the objects whose field [value] links to this one; computed, never stored. */
@Target(AnnotationTarget.FIELD) @Retention(AnnotationRetention.RUNTIME)
annotation class LinkingObjects(val value: String)

/** The name the field has in the Realm schema, queries and migrations. */
@Target(AnnotationTarget.FIELD) @Retention(AnnotationRetention.RUNTIME)
annotation class RealmField(val name: String)

/** The name the class has in the Realm schema and migrations. */
@Target(AnnotationTarget.CLASS) @Retention(AnnotationRetention.RUNTIME)
annotation class RealmClass(val name: String)
