/*
 * Gives each tracked user action an enum constant paired with the exact string reported as its
 * event name, so each string is written in one place. The constants fall into two commented
 * regions, and the two regions follow different naming patterns.
 */
package com.talribex.community

/**
 * eventName is the value that gets sent, not the constant's own name. In the first region it is
 * always the constant name in lower case, so CLICK_UPVOTE gives click_upvote. Renaming a constant
 * leaves its eventName unchanged unless the string is edited too.
 */
public enum class AnalyticsEvent(public val eventName: String) {
    // region dimo
    SHAKE_SHOW_SNOW_EFFECT(eventName = "shake_show_snow_effect"),
    CLICK_EDIT_SELF_PROFILE(eventName = "click_edit_self_profile"),
    CLICK_MO_OF_ME(eventName = "click_mo_of_me"),
    VIEW_DISCOVER_SUBDOMO(eventName = "view_discover_subdomo"),
    VIEW_SUBDOMO_DETAIL(eventName = "view_subdomo_detail"),
    VIEW_USER_DETAIL(eventName = "view_user_detail"),
    CLICK_CREATE_SUBDOMO(eventName = "click_create_subdomo"),
    VIEW_NETWORK_ERROR_HELP(eventName = "view_network_error_help"),
    CLICK_DOWNVOTE(eventName = "click_downvote"),
    CLICK_UPVOTE(eventName = "click_upvote"),
    VIEW_MOD_SUBDOMO_MANAGE_PAGE(eventName = "view_mod_subdomo_manage_page"),
    VIEW_MOD_EDIT_SUBDOMO_PROFILE(eventName = "view_mod_edit_subdomo_profile"),
    VIEW_MOD_EDIT_SUBDOMO_POST_TYPE(eventName = "view_mod_edit_subdomo_post_type"),
    VIEW_MOD_EDIT_SUBDOMO_TOPIC(eventName = "view_mod_edit_subdomo_topic"),
    VIEW_CREATE_SUBDOMO_DESCRIPTION_PAGE(eventName = "view_create_subdomo_description_page"),
    CREATE_SUBDOMO_SUCCESS(eventName = "create_subdomo_success"),
    VIEW_CREATE_SUBDOMO_ICON_PAGE(eventName = "view_create_subdomo_icon_page"),
    VIEW_CREATE_SUBDOMO_NAMING_PAGE(eventName = "view_create_subdomo_naming_page"),
    POST_EDITOR_ADD_LINK_SUCCESS(eventName = "post_editor_add_link_success"),
    CLICK_POST_EDITOR_IMAGE_TYPE(eventName = "click_post_editor_image_type"),
    CLICK_POST_EDITOR_LINK_TYPE(eventName = "click_post_editor_link_type"),
    CLICK_POST_EDITOR_TEXT_TYPE(eventName = "click_post_editor_text_type"),
    CREATE_POST_SUCCESS(eventName = "create_post_success"),
    VIEW_POST_EDITOR(eventName = "view_post_editor"),
    JOIN_SUBDOMO_IN_DISCOVER_SUBDOMO(eventName = "join_subdomo_in_discover_subdomo"),
    MOD_DELETE_POST_SUCCESS(eventName = "mod_delete_post_success"),
    CLICK_MOD_STICKY(eventName = "click_mod_sticky"),
    RECEIVE_NOTIFICATION(eventName = "receive_notification"),
    SEND_COMMENT_SUCCESS(eventName = "send_comment_success"),
    CLICK_TIMELINE_MOD(eventName = "click_timeline_mod"),
    CLICK_COMMENT(eventName = "click_comment"),
    CLICK_TIMELINE_MORE_MENU(eventName = "click_timeline_more_menu"),
    VIEW_REPORT(eventName = "view_report"),
    DELETE_SELF_POST_SUCCESS(eventName = "delete_self_post_success"),
    CLICK_CREATE_POST(eventName = "click_create_post"),
    CLICK_TAB_SUBDOMO(eventName = "click_tab_subdomo"),
    CLICK_TAB_NOTIFICATION(eventName = "click_tab_notification"),
    CLICK_TAB_ME(eventName = "click_tab_me"),
    VIEW_HOME_FOLLOWING(eventName = "view_home_following"),
    CLICK_MOD_DELETE(eventName = "click_mod_delete"),
    VIEW_HOME_RECOMMEND(eventName = "view_home_recommend"),
    CLICK_TAB_ME_ABOUT(eventName = "click_tab_me_about"),
    CLICK_WHAT_IS_MO(eventName = "click_what_is_mo"),
    CLICK_POST_LINK(eventName = "click_post_link"),

    // endregion

    // region umeng
    UMENG_APP_TRACK_REGISTER(eventName = "__register"),
    /**
     * In this region each string drops the UMENG_APP_TRACK_ prefix and starts with two underscores
     * instead. For example, UMENG_APP_TRACK_LOGIN gives __login and UMENG_APP_TRACK_REGISTER above
     * gives __register. So here eventName is not the lower-cased constant name.
     */
    UMENG_APP_TRACK_LOGIN(eventName = "__login"),
    UMENG_APP_TRACK_SUBMIT_PAYMENT(eventName = "__submit_payment"),
    UMENG_APP_TRACK_FINISH_PAYMENT(eventName = "__finish_payment"),
    // endregion
}
