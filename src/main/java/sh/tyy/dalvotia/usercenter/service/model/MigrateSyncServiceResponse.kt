package sh.tyy.dalvotia.usercenter.service.model

/**
 * 迁移同步服务响应数据
 */
data class MigrateSyncServiceResponse(
    val code: Int
)
