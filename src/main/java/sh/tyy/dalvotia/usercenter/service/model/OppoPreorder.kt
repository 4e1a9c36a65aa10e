package sh.tyy.dalvotia.usercenter.service.model

/**
 * OPPO 预下单返回结构数据
 */
data class OppoPreorder(val preorder: String)
