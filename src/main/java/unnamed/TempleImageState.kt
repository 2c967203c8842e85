/*
 * The launch extras of AiHumanTemplePreviewActivity: the category and template the user chose and
 * the photo picked for it. The activity provides it through LocalTempleImageState.
 */
package unnamed

class TempleImageState(val childId: String?, val templeId: String?, val imagePath: String?)
