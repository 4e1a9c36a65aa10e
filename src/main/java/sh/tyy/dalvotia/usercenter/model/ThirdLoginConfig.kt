package sh.tyy.dalvotia.usercenter.model

/**
 * The old and new WeChat apps each have their own id and secret.
 */
data class ThirdLoginConfig(
    val oldWechatAppId:String,
    val oldWechatAppSecret:String,
    val newWechatAppId:String,
    val newWechatAppSecret:String,
    val wechatFileProvider:String,

    val weiboAppKey:String,
    val weiboAppSecret:String,
    val weiboCallback:String,
    val weiboSinaFileProvider:String
)
