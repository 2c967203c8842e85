/*
 * The one-shot conversion events a home banner tap sends (EventTracker.logConversion): an image to
 * video banner counts as a first video-card click, any other banner as a first template-card click.
 */
package unnamed

object ConversionEvents {
    fun imageToVideo(): String = PermissionType.TEXT_TO_VIDEO_REQUEST_CODE.eventKey()

    fun general(): String = PermissionType.getPrimaryKey()
}
