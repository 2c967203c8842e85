/*
 * The function a picked file is handed on to, as FuncModel names it.
 */
package unnamed

enum class AppFuncName { AiWatermarkRemove, PhotoRestoreVideo, VideoEnhance }
