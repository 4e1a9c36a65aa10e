package sh.tyy.dalvotia.usercenter.model

/**
 * The old and new WeChat apps each have their own id and secret; the secondary one is the new app.
 */
data class ThirdLoginConfig(
    val wechatAppId:String,
    val wechatAppSecret:String,
    val wechatSecondaryAppId:String,
    val wechatSecondaryAppSecret:String,
    val shareProvider:String,

    val weiboAppKey:String,
    val weiboAppSecret:String,
    val weiboRedirectUrl:String,
    val qqAppFileProivder:String
)
