/*
 * Turns app actions into analytics events. Every report method except reportEvent picks an
 * EventName constant, builds a small string-to-string attribute map from its arguments, and hands
 * both to one shared EventTracker. Enum arguments such as reading status, login platform or share
 * target become fixed strings through when blocks that have no else branch. The tracker is built
 * on the first report from the application context. The only order the calls need is that this
 * context is set before any report runs. reportEvent is the one path that takes a free-form event
 * name instead of an EventName constant.
 */
package sh.tyy.dalvotia.trdsdk

import dalvotia.app.DimoApplication
import dalvotia.app.ScanAction
import sh.tyy.dalvotia.bookdetail.ExportPlatform
import sh.tyy.dalvotia.database.ReadingStatus
import sh.tyy.dalvotia.product.picker.PayWay
import sh.tyy.dalvotia.report.ReportSegmentView.Segment
import dalvotia.share.SharePlatformView.Platform
import sh.tyy.dalvotia.usercenter.model.EnterType
import sh.tyy.dalvotia.usercenter.model.ThirdPartPlatform
import sh.tyy.dalvotia.usercenter.model.UserEnterNotesEditPageType

/**
 * As a Kotlin object, it gives every caller the same instance and therefore the same tracker. The
 * methods keep no state of their own beyond trackerLazy.
 */
object StatisticsTracker {
  /**
   * Both this property and getInstance return the object itself, for Java callers. The JvmName is
   * needed because the property's default getter would also compile to getInstance(), which would
   * clash with the function on the next line.
   */
  @get:JvmName("instanceValue") val instance get() = this
  fun getInstance() = this

  /**
   * Built on first report rather than when the object loads, so DimoApplication.sharedApplicationContext only has
   * to be ready by the first tracking call. Kotlin's default lazy is synchronized, so concurrent
   * first calls still create a single EventTracker.
   */
  private val trackerLazy = lazy {
    // sharedApplicationContext is read only at this moment. A later change to that value does not
    // reach a tracker that has already been built.
    EventTracker(DimoApplication.sharedApplicationContext)
  }
  /**
   * Every report method goes through this getter, so whichever report runs first is the one that
   * builds the tracker.
   */
  private val tracker: EventTracker
    get() = trackerLazy.value

  /**
   * The value is source.label rather than a mapping written here, so ScanAction decides what gets
   * reported for each scan action.
   */
  fun reportShortcutClick(source: ScanAction) =
    tracker.track(
      name = EventName.CLICK_SHORT_CUT,
      attributes = mapOf(
        "source" to source.label
      )
    )

  /**
   * The key here is "event_id". reportClickBanner, reportClickCloseBanner and
   * reportClickFavourableCommentOption use the same key for an identifier, and each event gives it
   * its own meaning.
   */
  fun reportStatisticsSegmentClick(segment: Segment) =
    tracker.track(
      name = EventName.CLICK_STATISTICS_SEGMENT,
      attributes = mapOf(
        "event_id" to when (segment) {
          Segment.WEEK -> "week"
          Segment.MONTH -> "month"
          // YEAR and ALL each report their own value, so these events can tell the two segments apart.
          Segment.YEAR -> "year"
          Segment.ALL -> "all"
        }
      )
    )

  /**
   * Events without parameters pass only a name and rely on whatever default track declares for
   * attributes.
   */
  fun reportStatisticsUnlockClick() =
    tracker.track(name = EventName.CLICK_STATISTICS_UNLOCK)


  fun reportUnbindingWechatClick() =
    tracker.track(name = EventName.CLICK_UNBINDING_WECHAT)

  /**
   * Worked example: additionParams {"a" to "1", "source" to "old"}, source "home" and buttonName
   * "ok" give {"a":"1","source":"home","button":"ok"}. The two fixed keys are written last, so
   * they overwrite any caller entries with the same names. toMutableMap makes a new map, so the
   * caller's map is left unchanged.
   */
  fun reportVipRequiredDialogButton(
    source: String,
    buttonName: String,
    additionParams: Map<String, String> = mapOf()
  ) =
    tracker.track(
      name = EventName.CLICK_VIP_REQUIRED_DIALOG_BUTTON,
      attributes = additionParams.toMutableMap().apply {
        this["source"] = source
        this["button"] = buttonName
      }
    )

  /**
   * Uses the same "widget_id" key as reportWidgetShareClick and reportAddWidget, so one widget id
   * lines up across the add, click and share events.
   */
  fun reportWidgetClick(id: String) =
    tracker.track(
      name = EventName.CLICK_WIDGET,
      attributes = mapOf(
        "widget_id" to id
      )
    )

  fun reportWidgetShareClick(id: String) =
    tracker.track(
      name = EventName.CLICK_WIDGET_SHARE,
      attributes = mapOf(
        "widget_id" to id
      )
    )

  /**
   * The location string is passed through unchanged under "from", the same key
   * reportUserAccessToEditPage uses for its entry point.
   */
  fun reportClipboardImport(location: String) =
    tracker.track(
      name = EventName.CLIPBOARD_IMPORT,
      attributes = mapOf(
        "from" to location
      )
    )

  fun reportCreateCatalogSuccess() =
    tracker.track(name = EventName.CREATE_CATALOG_SUCCESS)

  fun reportDiscernOcr() =
    tracker.track(name = EventName.DISCERN_OCR)

  fun reportDiscernLimitTime() =
    tracker.track(name = EventName.DISCERN_LIMIT_TIME)

  fun reportDiscoverClickDomo() =
    tracker.track(name = EventName.DISCOVER_CLICK_DOMO)

  fun reportEnterCatalogDetail() =
    tracker.track(name = EventName.ENTER_CATALOG_DETAIL)

  fun reportEnterIntoModeSwitchButton() =
    tracker.track(name = EventName.ENTER_INTO_MODE_SWITCH_BUTTON)

  fun reportEnterIntoMultiIsbn() =
    tracker.track(name = EventName.ENTER_INTO_MULTI_ISBN)

  /**
   * The same mapping appears in reportEnterVerificationCodePage, so the phone-number and code
   * pages report matching enterType strings. The when has no else branch, so a new EnterType
   * constant stops the build until both places cover it.
   */
  fun reportEnterPhoneNumberPage(enterType: EnterType) =
    tracker.track(
      name = EventName.ENTER_PHONE_NUMBER_PAGE,
      attributes = mapOf(
        "enterType" to when (enterType) {
          EnterType.LOGIN -> "login"
          EnterType.BINDING -> "binding"
          EnterType.RE_BINDING -> "re_binding"
          EnterType.CANCEL_ACCOUNT -> "cancel_account"
        }
      )
    )

  fun reportEnterVerificationCodePage(enterType: EnterType) =
    tracker.track(
      name = EventName.ENTER_VERIFICATION_CODE_PAGE,
      attributes = mapOf(
        "enterType" to when (enterType) {
          EnterType.LOGIN -> "login"
          EnterType.BINDING -> "binding"
          EnterType.RE_BINDING -> "re_binding"
          EnterType.CANCEL_ACCOUNT -> "cancel_account"
        }
      )
    )

  /**
   * Bypasses EventName and calls trackEvent instead of track. The event name is any string the
   * caller gives, and the map, which may be null, is passed through as given with no fixed keys
   * added.
   */
  fun reportEvent(event: String, map: Map<String, String>?) =
    tracker.trackEvent(
      event = event,
      attributes = map
    )

  /**
   * Sends platform.name as it is, with no mapping here. The reported value therefore follows
   * whatever ExportPlatform returns for name.
   */
  fun reportExport(platform: ExportPlatform) =
    tracker.track(
      name = EventName.EXPORT,
      attributes = mapOf(
        "platform" to platform.name
      )
    )

  fun reportIntoInvitation() =
    tracker.track(name = EventName.INTO_INVITATION)

  fun reportIsbnClickCompleteButton() =
    tracker.track(name = EventName.ISBN_CLICK_COMPLETE_BUTTON)

  fun reportIsbnCreateGroup() =
    tracker.track(name = EventName.ISBN_CREATE_GROUP)

  fun reportIsbnSelectedGroup() =
    tracker.track(name = EventName.ISBN_SELECTED_GROUP)

  fun reportKindleCodeCompletion() =
    tracker.track(name = EventName.KINDLE_CODE_COMPLETION)

  fun reportKindleImportMenuClick() =
    tracker.track(name = EventName.KINDLE_IMPORT_MENU_CLICK)

  fun reportKindleMergeClick() =
    tracker.track(name = EventName.KINDLE_MERGE_CLICK)

  fun reportAddBook() =
    tracker.track(name = EventName.ADD_BOOK)

  fun reportKindleQrScan() =
    tracker.track(name = EventName.KINDLE_QR_SCAN)

  fun reportAddImageSuccess() =
    tracker.track(
      name = EventName.ADD_IMAGE_SUCCESS
    )

  fun reportLaunchApp() =
    tracker.track(
      name = EventName.LAUNCH_APP
    )

  fun reportAddNote() =
    tracker.track(name = EventName.ADD_NOTE)

  fun reportManualInputCatalog() =
    tracker.track(name = EventName.MANUAL_INPUT_CATALOG)

  fun reportAddWidget(id: String) =
    tracker.track(
      name = EventName.ADD_WIDGET,
      attributes = mapOf(
        "widget_id" to id
      )
    )

  fun reportNewUserFirstLaunchApp() =
    tracker.track(name = EventName.NEW_USER_FIRST_LAUNCH_APP)

  fun reportBindingPhoneSuccess() =
    tracker.track(name = EventName.BINDING_PHONE_SUCCESS)

  fun reportOcrScanCatalog() =
    tracker.track(name = EventName.OCR_SCAN_CATALOG)

  fun reportBindingWechatSuccess() =
    tracker.track(name = EventName.BINDING_WECHAT_SUCCESS)

  fun reportOcrScanCatalogSuccess() =
    tracker.track(name = EventName.OCR_SCAN_CATALOG_SUCCESS)

  fun reportCancelClockInSuccess() =
    tracker.track(name = EventName.CANCEL_CLOCK_IN_SUCCESS)

  fun reportPickedNoteCatalogInNoteEditor() =
    tracker.track(name = EventName.PICKED_NOTE_CATALOG_IN_NOTE_EDITOR)

  fun reportChoosePurchaseWay(payWay: PayWay) =
    tracker.track(
      name = EventName.CHOOSE_PURCHASE_WAY,
      attributes = mapOf(
        "payWay" to when (payWay) {
          // Only these two pay ways exist in PayWay. A new one must be given a value here before
          // this compiles.
          PayWay.WECHAT -> "wechat"
          PayWay.ALIPAY -> "alipay"
        }
      )
    )

  /**
   * Uses the same "product_id" key as reportPurchaseSuccess, so a purchase click and its success
   * can be matched by product.
   */
  fun reportPurchaseButtonClicked(productId: String) =
    tracker.track(
      name = EventName.PURCHASE_BUTTON_CLICKED,
      attributes = mapOf(
        "product_id" to productId
      )
    )

  fun reportClickActivityBannerByPurchasePage() =
    tracker.track(name = EventName.CLICK_ACTIVITY_BANNER_BY_PURCHASE_PAGE)

  fun reportPurchaseSuccess(productId: String) =
    tracker.track(
      name = EventName.PURCHASE_SUCCESS,
      attributes = mapOf(
        "product_id" to productId
      )
    )

  fun reportClickAddCatalog(page: String) =
    tracker.track(
      name = EventName.CLICK_ADD_CATALOG,
      attributes = mapOf(
        "page" to page
      )
    )

  fun reportReBindingPhoneSuccess() =
    tracker.track(name = EventName.RE_BINDING_PHONE_SUCCESS)

  fun reportClickAssetsCardInMePage() =
    tracker.track(name = EventName.CLICK_ASSETS_CARD_IN_ME_PAGE)

  fun reportReClockInSuccess() =
    tracker.track(name = EventName.RE_CLOCK_IN_SUCCESS)

  /**
   * Sends two attributes: the identifier under "event_id" and the display name under "name".
   * reportClickCloseBanner sends only the identifier, under the same key.
   */
  fun reportClickBanner(identifier: String, name: String) =
    tracker.track(
      name = EventName.CLICK_BANNER,
      attributes = mapOf(
        "event_id" to identifier,
        "name" to name
      )
    )

  fun reportRegisterFromInvitation() =
    tracker.track(name = EventName.REGISTER_FROM_INVITATION)

  fun reportClickBindingWechat() =
    tracker.track(name = EventName.CLICK_BINDING_WECHAT)

  fun reportScanBookSuccess() =
    tracker.track(name = EventName.SCAN_BOOK_SUCCESS)

  fun reportClickCameraInHomePage() =
    tracker.track(name = EventName.CLICK_CAMERA_IN_HOME_PAGE)

  fun reportSetReadingPlan() =
    tracker.track(name = EventName.SET_READING_PLAN)

  fun reportClickCancelAutomaticSubscription() =
    tracker.track(name = EventName.CLICK_CANCEL_AUTOMATIC_SUBSCRIPTION_BUTTON)

  /**
   * The want/reading/read strings here match those in reportClickReadingStatus, although
   * SET_READING_STATUS and CLICK_READING_STATUS are separate events.
   */
  fun reportSetReadingStatus(status: ReadingStatus) =
    tracker.track(
      name = EventName.SET_READING_STATUS,
      attributes = mapOf(
        "status" to when (status) {
          ReadingStatus.WANT -> "want"
          ReadingStatus.READING -> "reading"
          ReadingStatus.READ -> "read"
        }
      )
    )

  fun reportClickCharacterRecognitionInEditPage() =
    tracker.track(name = EventName.CLICK_CHARACTER_RECOGNITION_IN_EDIT_PAGE)

  /**
   * Both WeChat targets report "Wechat", so friend shares and timeline shares look the same in
   * this event. contentType is always "image", and a null style becomes "other". For example,
   * reportShare(Platform.QQ, null) sends method "QQ", contentType "image" and style "other".
   */
  fun reportShare(method: Platform, style: String?) =
    tracker.track(
      name = EventName.SHARE,
      attributes = mapOf(
        "method" to when (method) {
          Platform.WEIBO -> "Weibo"
          Platform.WECHAT_FRIEND, Platform.WECHAT_TIMELINE -> "Wechat"
          Platform.QQ -> "QQ"
          Platform.TWITTER -> "Twitter"
          Platform.PHOTO_LIBRARY -> "Other"
          Platform.OTHER, Platform.COPY_LINK -> "other"
        },
        "contentType" to "image",
        "style" to (style ?: "other")
      )
    )

  fun reportClickClockIn() =
    tracker.track(name = EventName.CLICK_CLOCK_IN)

  fun reportShareInvitation() =
    tracker.track(name = EventName.SHARE_INVITATION)

  /**
   * Only the identifier is sent. The trailing comma in mapOf has no effect on the map.
   */
  fun reportClickCloseBanner(identifier: String) =
    tracker.track(
      name = EventName.CLICK_CLOSE_BANNER,
      attributes = mapOf(
        "event_id" to identifier,
      )
    )

  /**
   * Builds the map the same way as reportVipRequiredDialogButton, but only "source" is forced, and
   * toMap hands track a read-only copy. With the default empty additionParams, the event carries
   * just {"source": source}.
   */
  fun reportShowVipRequiredDialog(source: String, additionParams: Map<String, String> = mapOf()) =
    tracker.track(
      name = EventName.SHOW_VIP_REQUIRED_DIALOG,
      attributes = additionParams.toMutableMap().apply {
        this["source"] = source
      }.toMap()
    )

  fun reportClickFavourableCommentOption(id: String) =
    tracker.track(
      name = EventName.CLICK_FAVOURABLE_COMMENT_OPTION,
      attributes = mapOf(
        "event_id" to id
      )
    )

  fun reportClickGenNotice(title: String) =
    tracker.track(
      name = EventName.CLICK_GEN_NOTICE,
      attributes = mapOf(
        "title" to title
      )
    )

  fun reportUnbindingWechatSuccess() =
    tracker.track(name = EventName.UNBINDING_WECHAT_SUCCESS)

  fun reportClickHelpButtonInPurchasePage() =
    tracker.track(name = EventName.CLICK_HELP_BUTTON_IN_PURCHASE_PAGE)

  /**
   * Maps each entry point of the notes edit page to a short string. No else branch is present, so
   * a new UserEnterNotesEditPageType constant must be given a value here before this compiles.
   */
  fun reportUserAccessToEditPage(userEnterNotesEditPageType: UserEnterNotesEditPageType) =
    tracker.track(
      name = EventName.USER_ACCESS_TO_EDIT_PAGE,
      attributes = mapOf(
        "from" to when (userEnterNotesEditPageType) {
          UserEnterNotesEditPageType.HOME_PAGE -> "home"
          UserEnterNotesEditPageType.BOOK_DETAIL_PAGE -> "book_detail"
          UserEnterNotesEditPageType.CATALOG_PAGE -> "catalog"
        }
      )
    )

  /**
   * OLD_WECHAT reports "wechat" and NEW_WECHAT reports "new_wechat", so the two WeChat login flows
   * stay separate in the data. The key string matches the parameter name exactly.
   */
  fun reportClickLoginWay(loginPlatfrom: ThirdPartPlatform) =
    tracker.track(
      name = EventName.CLICK_LOGIN_WAY,
      attributes = mapOf(
        "loginPlatfrom" to when (loginPlatfrom) {
          ThirdPartPlatform.OLD_WECHAT -> "wechat"
          ThirdPartPlatform.NEW_WECHAT -> "new_wechat"
          ThirdPartPlatform.WEIBO -> "weibo"
          ThirdPartPlatform.PHONE -> "phone"
        }
      )
    )

  fun reportViewDiscovery() =
    tracker.track(name = EventName.VIEW_DISCOVERY)

  fun reportClickReClockIn() =
    tracker.track(name = EventName.CLICK_RE_CLOCK_IN)

  fun reportViewStatistics() =
    tracker.track(name = EventName.VIEW_STATISTICS)

  /**
   * Keep this mapping identical to the one in reportSetReadingStatus. Neither when has an else
   * branch, so a new ReadingStatus constant must be mapped in both places.
   */
  fun reportClickReadingStatus(status: ReadingStatus) =
    tracker.track(
      name = EventName.CLICK_READING_STATUS,
      attributes = mapOf(
        "status" to when (status) {
          ReadingStatus.WANT -> "want"
          ReadingStatus.READING -> "reading"
          ReadingStatus.READ -> "read"
        }
      )
    )

  fun reportWereadImportMenuClick() =
    tracker.track(name = EventName.WEREAD_IMPORT_MENU_CLICK)

  fun reportClickRepealSelect() =
    tracker.track(name = EventName.CLICK_REPEAL_SELECT)

  fun reportWereadMergeClick() =
    tracker.track(name = EventName.WEREAD_MERGE_CLICK)

  /**
   * Each constant carries its string in eventName. That string is not always the constant's name
   * in lowercase: for example, KINDLE_QR_SCAN holds "kindle_code_QR_scan", KINDLE_CODE_COMPLETION
   * holds "kindle_code_input" and CLICK_VIP_REQUIRED_DIALOG_BUTTON holds
   * "click_vip_required_dialog_btn". Look events up by the string, not by the constant.
   */
  enum class EventName(val eventName: String) {
    DISCERN_LIMIT_TIME("discern_limit_time"),
    ADD_NOTE("add_note"),
    ADD_BOOK("add_book"),
    DISCERN_OCR("discern_ocr"),
    OCR_TIME_REFUND("ocr_time_refund"),
    SHARE("share"),
    KINDLE_MERGE_CLICK("kindle_merge_click"),
    KINDLE_QR_SCAN("kindle_code_QR_scan"),
    KINDLE_CODE_COMPLETION("kindle_code_input"),
    KINDLE_IMPORT_MENU_CLICK("kindle_import_menu_click"),
    REDEEM_REQUEST("redeem_request"),
    REDEEM_SUCCESS("redeem_success"),

    INTO_INVITATION("into_invitation"),
    SHARE_INVITATION("share_invitation"),
    REGISTER_FROM_INVITATION("register_from_invitation"),

    CLIPBOARD_IMPORT("clipboard_import"),
    CLICK_READING_STATUS("click_reading_status"),
    CLICK_BANNER("click_banner"),
    CLICK_CLOSE_BANNER("click_close_banner"),
    CLICK_GEN_NOTICE("click_gen_notice"),

    WEREAD_IMPORT_MENU_CLICK("weread_import_menu_click"),
    WEREAD_MERGE_CLICK("weread_merge_click"),
    CLICK_LOGIN_WAY("click_login_way"),
    CLICK_BINDING_WECHAT("click_binding_wechat"),
    BINDING_WECHAT_SUCCESS("binding_wechat_success"),
    UNBINDING_WECHAT_SUCCESS("unbinding_wechat_success"),
    CLICK_UNBINDING_WECHAT("click_unbinding_wechat"),
    ENTER_VERIFICATION_CODE_PAGE("enter_verification_code_page"),
    BINDING_PHONE_SUCCESS("binding_phone_success"),
    RE_BINDING_PHONE_SUCCESS("re_binding_phone_success"),

    ENTER_PHONE_NUMBER_PAGE("enter_phone_number_page"),

    LAUNCH_APP("launch_app"),
    NEW_USER_FIRST_LAUNCH_APP("new_user_first_launch_app"),
    CLICK_CHARACTER_RECOGNITION_IN_EDIT_PAGE("click_character_recognition_in_edit_page"),
    ADD_IMAGE_SUCCESS("add_image_success"),
    USER_ACCESS_TO_EDIT_PAGE("user_access_to_edit_page"),
    VIEW_STATISTICS("view_statistics"),
    CLICK_STATISTICS_SEGMENT("click_statistics_segment"),
    CLICK_STATISTICS_UNLOCK("click_statistics_unlock"),
    VIEW_DISCOVERY("view_discovery"),
    CLICK_ASSETS_CARD_IN_ME_PAGE("click_assets_card_in_me_page"),
    CLICK_FAVOURABLE_COMMENT_OPTION("click_favourable_comment_opt"),
    CLICK_CAMERA_IN_HOME_PAGE("click_camera_in_home_page"),
    EXPORT("export"),
    ADD_WIDGET("add_widget"),
    CLICK_WIDGET("click_widget"),
    CLICK_WIDGET_SHARE("click_widget_share"),

    // Manual Add Catalog
    ENTER_CATALOG_DETAIL("enter_catalog_detail"),
    CREATE_CATALOG_SUCCESS("create_catalog_success"),
    MANUAL_INPUT_CATALOG("manual_input_catalog"),
    OCR_SCAN_CATALOG("ocr_scan_catalog"),
    OCR_SCAN_CATALOG_SUCCESS("ocr_scan_catalog_success"),
    CLICK_ADD_CATALOG("click_add_catalog"), //page
    PICKED_NOTE_CATALOG_IN_NOTE_EDITOR("picked_note_catalog_in_note_editor"),

    ENTER_INTO_MULTI_ISBN("enter_into_multi_isbn"),
    SCAN_BOOK_SUCCESS("scan_book_success"),

    ISBN_SELECTED_GROUP("isbn_selected_group"),
    ISBN_CREATE_GROUP("isbn_create_group"),
    ISBN_CLICK_COMPLETE_BUTTON("isbn_click_complete_button"),
    CLICK_REPEAL_SELECT("click_repeal_select"),
    CLICK_SHORT_CUT("click_short_cut"),
    ENTER_INTO_MODE_SWITCH_BUTTON("enter_into_mode_switch_button"),

    // Read Reminder
    CLICK_CLOCK_IN("click_clock_in"),
    SET_READING_PLAN("set_reading_plan"),
    SET_READ_REMINDER("set_read_reminder"),
    DELETE_READ_REMINDER("delete_read_reminder"),
    CLICK_RE_CLOCK_IN("clock_re_clock_in"),
    RE_CLOCK_IN_SUCCESS("re_clock_in_success"),
    CANCEL_CLOCK_IN_SUCCESS("cancel_clock_in_success"),
    OPEN_BY_READ_REMINDER_NOTIFICATION("open_by_read_reminder_notification"),
    SET_READING_STATUS("set_reading_status"),

    // VIP
    SHOW_VIP_REQUIRED_DIALOG("show_vip_required_dialog"),
    CLICK_VIP_REQUIRED_DIALOG_BUTTON("click_vip_required_dialog_btn"),
    PURCHASE_BUTTON_CLICKED("purchase_button_clicked"),
    CHOOSE_PURCHASE_WAY("choose_purchase_way"),
    PURCHASE_SUCCESS("purchase_success"),
    CLICK_ACTIVITY_BANNER_BY_PURCHASE_PAGE("click_activity_banner_by_purchase_page"),
    CLICK_HELP_BUTTON_IN_PURCHASE_PAGE("click_help_button_in_purchase_page"),
    CLICK_CANCEL_AUTOMATIC_SUBSCRIPTION_BUTTON("click_cancel_automatic_subscription_button"),
    DISCOVER_CLICK_DOMO("discover_click_domo"),
  }
}
