/*
 * Wraps AiHumanViewModel.loadSharedVoices as a callable object, which VoiceListLoader runs on the
 * IO dispatcher.
 */
package com.obvinix.ven.ui.aihuman.view

import com.obvinix.ven.model.aihuman.SharedVoices
import com.obvinix.ven.ui.aihuman.viewmodels.AiHumanViewModel

class VoiceListCollector(private val aiHumanViewModel: AiHumanViewModel) {
    suspend operator fun invoke(): List<SharedVoices> = aiHumanViewModel.loadSharedVoices()
}
