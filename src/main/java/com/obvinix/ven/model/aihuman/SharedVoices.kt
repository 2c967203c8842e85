/*
 * One voice the digital human can speak with: a shared voice from /ven-app/shared-voices-list, or
 * one the user cloned and keeps through DataHelper (isClone). The voice pages name some fields in
 * other words (name, audioUrl, preViewUrl, isCustom, isMyVoice, avatarUrl, translation, id); those
 * read the same fields. getDefaultVoice is the voice a new digital human page starts with: none,
 * until the voice list picks one.
 */
package com.obvinix.ven.model.aihuman

import androidx.annotation.Keep
import com.obvinix.ven.model.newMaterial.Translation

@Keep
data class SharedVoices(
    var voiceId: String = "",
    var voiceName: String = "",
    var sourceAudioPath: String = "",
    var isClone: Boolean = false,
    var previewAudioPath: String = "",
    var publicUserId: String? = null,
    var thumbnailUrl: String? = null,
    var textName: Translation? = null,
) {
    var name: String
        get() = voiceName
        set(value) {
            voiceName = value
        }
    val id: String get() = voiceId
    val audioUrl: String get() = previewAudioPath
    val preViewUrl: String get() = previewAudioPath
    val isCustom: Boolean get() = isClone
    val isMyVoice: Boolean get() = isClone
    val avatarUrl: String? get() = thumbnailUrl
    val translation: Translation? get() = textName
}

fun getDefaultVoice(): SharedVoices? = null
