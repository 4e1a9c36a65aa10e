/*
 * Passes the map to Encryptor.encrypt and puts the returned pair's first and second values, in
 * that order, into a SecretBody.
 */
package sh.tyy.dalvotia.usercenter.service

import sh.tyy.dalvotia.usercenter.Encryptor
import sh.tyy.dalvotia.usercenter.service.model.SecretBody

object SecretBodyFactory {
    fun toSecretBody(dict: Map<String, Any?>): SecretBody {
        val result = Encryptor.encrypt(dict)
        return SecretBody(result.first, result.second)
    }
}
