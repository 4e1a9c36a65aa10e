/*
 * Sets up Realm at app start: it builds the default configuration with the schema version and
 * NoteMigration, and allows reads and writes on the UI thread. After that, it registers the sync
 * manager. UuidGenerator is a general form of the retry loop used for catalog ids.
 */
package sh.tyy.dalvotia.database

import android.content.Context
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmObject
import java.util.UUID
import sh.tyy.dalvotia.sync.SyncManager

object DatabaseSetup {
    /**
     * Realm files stored under a lower version go through NoteMigration when opened.
     */
    private const val SCHEMA_VERSION = 12L

    fun initRealm(context: Context) {
        Realm.init(context)
        val config = RealmConfiguration.Builder()
            .schemaVersion(SCHEMA_VERSION)
            .migration(NoteMigration())
            .allowWritesOnUiThread(true)
            .allowQueriesOnUiThread(true)
            .build()
        Realm.setDefaultConfiguration(config)
        // 配置数据同步管理器
        SyncManager.instance.register(context)
    }

    /**
     * inline and reified let T::class.java be used for the query; the loop only ends once
     * findFirst returns null for the drawn value.
     */
    object UuidGenerator {
        /**
         * Generate a UUID that no object of the given Realm class has in the given field.
         */
        inline fun <reified T : RealmObject> generateUniqueUuid(realm: Realm, key: String): String {
            while (true) {
                val uuid = UUID.randomUUID().toString()
                val count = realm.where(T::class.java).equalTo(key, uuid).findFirst()
                if (count == null) {
                    return uuid
                }
            }
        }
    }
}
