/*
 * The name and the title string resources of each enhance model type; the enhancer pages show
 * the title (second). Face enhance has only its name, which serves as both; types that are no
 * enhance model get the general enhancer name.
 */
package unnamed

fun getModelTypeInfo(modelType: AiModelTypes): Pair<Int, Int> = when (modelType) {
    AiModelTypes.SPEED_VE -> StringResources.speed_ve to StringResources.speed_ve_title
    AiModelTypes.FACE_VE -> StringResources.face_ve to StringResources.face_ve
    AiModelTypes.K4_VE -> StringResources.k4_ve to StringResources.k4_ve_title
    AiModelTypes.ANIMATION_VE -> StringResources.anime to StringResources.annimation_ve_title
    AiModelTypes.MOIVE_VE -> StringResources.moive_ve to StringResources.moive_ve_title
    AiModelTypes.NEWORK_VIDEO_VE -> StringResources.network_video_ve to StringResources.network_video_ve_title
    AiModelTypes.DIF_MOIVE_VE -> StringResources.dif_move_ve to StringResources.dif_move_ve_title
    AiModelTypes.SENCE_VE -> StringResources.sence_ve to StringResources.sence_ve_title
    AiModelTypes.NIGHT_SENCE_VE -> StringResources.night_ve to StringResources.night_ve_titile
    AiModelTypes.COLOR_VE -> StringResources.color_ve to StringResources.color_ve_title
    AiModelTypes.BW_VE -> StringResources.bw_ve to StringResources.bw_ve_title
    else -> StringResources.ai_enhancer to StringResources.ai_enhancer
}
