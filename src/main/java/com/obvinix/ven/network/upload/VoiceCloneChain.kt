/*
 * Builds text-to-speech parameters after a network check, either from a cloned voice given as an
 * audio path or from a shared preset voice. It emits exactly one TextToSpeechPram or null and then
 * closes the flow.
 */
package com.obvinix.ven.network.upload

import android.content.Context
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.aihuman.TextToSpeechPram
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

/**
 * 声音克隆与合成的上传/参数准备阶段 Chain。
 * 包含：
 * - 如果是克隆（自定义音频）：上传音频文件
 * - 如果是系统音色（public）：直接使用预设ID
 */
object VoiceCloneChain {

    /**
     * 处理声音合成流程
     * @param context 上下文
     * @param audioPath 音频路径（仅克隆时需要）
     * @param seepkerTextString 要朗读的文本
     * @param isClone 是否为克隆模式
     * @param publicVoiceId 系统预设音色ID
     * @param publicUserId 系统预设用户ID
     */
    suspend fun handle(
        context: Context,
        audioPath: String?,
        seepkerTextString: String,
        isClone: Boolean,
        publicVoiceId: String?,
        publicUserId: String?
    ): Flow<TextToSpeechPram?> = channelFlow {
        // This check takes no loading state, so a missing network shows up to the caller only as
        // null.
        if (!UploadStepUtils.isNetworkAvailable()) {
            trySend(null)
            close()
            return@channelFlow
        }

        // 准备参数
        val pram: TextToSpeechPram?

        if (isClone) {
            // 自定义音频克隆模式
            val audioUrl = if (audioPath != null && audioPath.startsWith("http")) {
                // A path starting with http is passed through as the voice URL without any upload;
                // any other non-null path is uploaded first.
                audioPath
            } else if (audioPath != null) {
                val type = "VoiceCloning"
                // Same user label rule as the video chain: an email present means logged in, and a
                // vipData of exactly true means paid.
                val userType = if (DataHelper.user?.email != null) {
                    if ((DataHelper.vipData == true)) "LoggedinPaid" else "LoggedinFree"
                } else {
                    if ((DataHelper.vipData == true)) "GuestPaid" else "GuestFree"
                }
                UploadStepUtils.uploadAudio(context, audioPath, type, userType)
            } else {
                null
            }

            // A null here comes from either a missing path or an upload that returned null, and
            // both cases send null.
            if (audioUrl != null) {
                pram = TextToSpeechPram(
                    voiceUrl = audioUrl,
                    voiceTpye = "Cloned",
                    txt = seepkerTextString,
                    pid = 8802
                )
                trySend(pram)
            } else {
                trySend(null)
            }
        } else {
            // 系统音色模式
            pram = TextToSpeechPram(
                audioId = publicVoiceId,
                voiceId = publicUserId,
                voiceTpye = "Shared",
                txt = seepkerTextString,
                pid = 8802
            )
            // Shared mode ignores audioPath and never uploads, so once the network check passes it
            // always sends parameters.
            trySend(pram)
        }
        
        close()
    }
}
