/*
 * Declares one generic method taking any BaseSyncObject and a Realm, returning a nullable
 * RealmModel.
 */
package sh.tyy.dalvotia.sync.model

import io.realm.Realm
import io.realm.RealmModel

interface SyncObjectConvertible {
    fun <T : BaseSyncObject> saveOrUpdate(syncObj: T, realm: Realm): RealmModel?
}
