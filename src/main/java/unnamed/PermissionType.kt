/*
 * The names of the one-shot analytics events: the first open of each tool, its first result, save
 * and download, the first template-card clicks, the paywall's click and success flags, and the
 * plain tool events. EventTracker keeps a flag per name so that each first-time event is sent once;
 * getEventValues lists the names that also go to Adjust. Callers read them as functions, as
 * properties, through Companion, and as a value with key()/eventKey().
 */
package unnamed

class PermissionType private constructor(private val event: String) {
    fun key(): String = event
    fun eventKey(): String = event

    companion object {
        private const val OPEN_ENHANCER = "First_Open_Enhancer"
        private const val OPEN_CUTOUT = "First_Open_Cutout"
        private const val OPEN_REMOVAL = "First_Open_Removal"
        private const val OPEN_RESTORE = "First_Open_Old_Photo_Restore"
        private const val OPEN_IMAGE_TO_VIDEO = "First_Open_Image_To_Video"
        private const val OPEN_TEXT_TO_VIDEO = "First_Open_Text_To_Video"
        private const val OPEN_DIGITAL_HUMAN = "First_Open_Digital_Human"

        val enhance = OPEN_ENHANCER
        val cutout = OPEN_CUTOUT
        val waterRemove = OPEN_REMOVAL
        val oldPhotoRestore = OPEN_RESTORE
        val imageToVideo = OPEN_IMAGE_TO_VIDEO
        val textToVideo = OPEN_TEXT_TO_VIDEO
        val humanBackground = OPEN_DIGITAL_HUMAN
        fun enhancer() = OPEN_ENHANCER
        fun speedVE() = OPEN_ENHANCER
        fun videoCutout() = OPEN_CUTOUT
        fun removal() = OPEN_REMOVAL
        fun watermarkRemove() = OPEN_REMOVAL
        fun oldPhotoRestore() = OPEN_RESTORE
        fun photoRestore() = OPEN_RESTORE
        fun imageToVideo() = OPEN_IMAGE_TO_VIDEO
        fun image2Video() = OPEN_IMAGE_TO_VIDEO
        fun textToVideo() = OPEN_TEXT_TO_VIDEO
        fun text2Video() = OPEN_TEXT_TO_VIDEO
        fun digitalHuman() = OPEN_DIGITAL_HUMAN
        fun customDigitalHuman() = OPEN_DIGITAL_HUMAN

        /** The photo enhancer's first result. */
        val current = PermissionType("First_Result_Photo_Enhancer")
        /** The old photo restore's first result. */
        @JvmName("currentRestore")
        fun getCurrent() = "First_Result_Old_Photo_Restore"
        fun firstOpenEvent() = "First_Result_Removal"
        fun videoEnhancerResult() = "First_Result_Video_Enhancer"
        fun processClick() = "First_Process_Video_Enhancer"
        fun getFILE_ADD_FirstDownload() = "First_Download_Cutout"
        fun getFlag() = "First_Process_Digital_Human"
        fun getFirstOpenFlag() = "First_Process_Image_To_Video"
        fun firstOpenKey() = "First_Process_Text_To_Video"
        fun currentType() = "First_Process_Old_Photo_Restore"
        fun getPhotoResolutionKey() = "First_Process_Photo_Enhancer"
        fun nanoBananaResult() = "First_Result_Nano_Banana"
        fun digitalHumanResult() = "First_Result_Digital_Human"
        fun getFeatureKey() = "First_Pick_Old_Photo_Restore"

        fun eventValue() = "First_Save"
        fun cutoutEventKey() = "First_Save_Cutout"
        fun waterRemoveEventKey() = "First_Save_Removal"
        fun oldPhotoEventKey() = "First_Save_Old_Photo_Restore"
        fun defaultEventKey() = "First_Save_Video"
        fun imageToVideoEventName() = "First_Share_Image_To_Video"
        fun textToVideoEventName() = "First_Share_Text_To_Video"

        fun getPrimaryKey() = "First_Click_Template_Card"
        fun getSecondaryKey() = "First_Click_Avatar_Card"
        @JvmName("restoreCardKey")
        fun getDefaultKey() = "First_Click_Restore_Card"
        fun cardClickEvent() = "First_Click_Nano_Banana_Card"
        val TEXT_TO_VIDEO_REQUEST_CODE = PermissionType("First_Click_Video_Card")
        fun avatarCardClick() = "First_Click_Avatar_Preview"

        fun cutoutEvent() = "Cutout_Pick"
        fun getCutoutEvent() = "Cutout_Use"
        fun photoRestoreEvent() = "Old_Photo_Restore_Pick"
        fun waterRemoveEvent() = "Removal_Pick"

        val firstOpenEvent = "First_Open_Subscribe_Success"
        val repeatOpenEvent = "Subscribe_Success"
        val firstOpenKey = "First_Open_Subscribe_Click"
        val defaultKey = "Subscribe_Click"
        fun firstOpenPurchaseClickEvent() = "First_Open_Credits_Click"
        fun purchaseClickEvent() = "Credits_Click"
        fun firstOpenPurchaseSuccessEvent() = "First_Open_Credits_Success"
        fun purchaseSuccessEvent() = "Credits_Success"
        fun subscription() = "Discount_Subscribe_Success"
        fun yearDiscountType() = "Year_Discount_Success"
        fun W1D() = "Black_Friday_Subscribe"

        /** The names sent on to Adjust, each under its own name as the event token. */
        fun getEventValues(): Map<String, String> = listOf(
            OPEN_ENHANCER, OPEN_CUTOUT, OPEN_REMOVAL, OPEN_RESTORE, OPEN_IMAGE_TO_VIDEO, OPEN_TEXT_TO_VIDEO,
            OPEN_DIGITAL_HUMAN, current.event, getCurrent(), firstOpenEvent(), videoEnhancerResult(), processClick(),
            getFILE_ADD_FirstDownload(), getFlag(), getFirstOpenFlag(), firstOpenKey(), currentType(),
            getPhotoResolutionKey(), nanoBananaResult(), digitalHumanResult(), getFeatureKey(), eventValue(), cutoutEventKey(),
            waterRemoveEventKey(), oldPhotoEventKey(), defaultEventKey(), imageToVideoEventName(),
            textToVideoEventName(), getPrimaryKey(), getSecondaryKey(), getDefaultKey(), cardClickEvent(),
            TEXT_TO_VIDEO_REQUEST_CODE.event, avatarCardClick(), firstOpenEvent, repeatOpenEvent, firstOpenKey,
            defaultKey, firstOpenPurchaseClickEvent(), purchaseClickEvent(), firstOpenPurchaseSuccessEvent(),
            purchaseSuccessEvent(), subscription(), yearDiscountType(), W1D(),
        ).associateWith { it }
    }
}
