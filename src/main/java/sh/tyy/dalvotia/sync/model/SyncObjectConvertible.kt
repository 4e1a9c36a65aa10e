package sh.tyy.dalvotia.sync.model

import io.realm.Realm
import io.realm.u2_2

interface SyncObjectConvertible {
    /**
     * Takes any BaseSyncObject and the given realm; the result may be null.
     */
    fun <T : BaseSyncObject> saveOrUpdate(syncObj: T, realm: Realm): u2_2?
}
