/*
 * Supplies the sync protocol version, which defaults to 2 unless an implementer overrides it.
 */
package sh.tyy.dalvotia.sync

internal interface ProtocolVersioned {
    val protocolVersion: Int
        get() = 2
}
