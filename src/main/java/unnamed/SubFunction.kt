/*
 * The app's functions as the home page, the task list and the analytics name them (FunctionType is
 * another name of it). The order is fixed: FunctionMappingKt.getIconInfo switches on the ordinal
 * (21 CustomDigitalHuman, 23 VideoCutout, 24 VideoRemoval, 27 Image2Video, 28 Text2Video,
 * 30 OldPhotoRestore).
 */
package unnamed

enum class SubFunction {
    SpeedVE, FaceVE, K4VE, AdultMovieVE, AnimalVE, MovieVE, NetworkMovieVE, LandscapeVE, LowLightVE, ColorVE,
    ColorizeVE, SpeedPE, K4PE, FaceSoftPE, FaceSharpPE, FaceNaturePE, LandscapePE, LowLightPE, ColorPE, AnimalPE,
    ColorizePE, CustomDigitalHuman, TemplateDigitalHuman, VideoCutout, VideoRemoval, PhotoRemoval, Download,
    Image2Video, Text2Video, Nanobanana, OldPhotoRestore, VideoEdit
}
