package sh.tyy.dalvotia.usercenter.service.model

/**
 * 迁移同步服务请求体
 */
data class MigrateSyncServiceBody(
    val version: Int
)
