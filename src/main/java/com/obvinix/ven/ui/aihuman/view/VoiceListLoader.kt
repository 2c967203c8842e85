/*
 * Builds voice tabs into Compose state and picks a current voice. When the first tab is empty, it
 * reads the child category ids of a fixed tree node, loads each category, fetches shared voices on
 * the IO dispatcher, keeps for each category the voices its configs name, then stores and saves
 * the tabs. If the first tab has voices, an all-voices tab and an empty my-voices tab go in front
 * once, and state.voices is set.
 */
package com.obvinix.ven.ui.aihuman.view

import android.content.Context
import androidx.compose.runtime.MutableState
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.aihuman.SharedVoices
import com.obvinix.ven.model.aihuman.VoiceTab
import com.obvinix.ven.model.config.VoiceConfigModel
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean
import com.obvinix.ven.model.newMaterial.Translation
import com.obvinix.ven.model.newMaterial.TranslationKt.getAllVoiceTx
import com.obvinix.ven.model.newMaterial.TranslationKt.getMyVoiceTx
import com.obvinix.ven.ui.aihuman.viewmodels.AiHumanViewModel
import com.obvinix.ven.ui.main.viewmodel.NewMaterialViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.DigitalHumanState
import unnamed.GsonProvider
import unnamed.MaterialRepository

class VoiceListLoader(
    private val loading: MutableState<Boolean>,
    private val voiceTabs: MutableState<List<VoiceTab>?>,
    private val categories: MutableState<List<NewMaterialCategoryBean?>?>,
    private val viewModel: NewMaterialViewModel?,
    private val context: Context,
    private val state: DigitalHumanState,
    private val aiHumanViewModel: AiHumanViewModel
) {
    suspend operator fun invoke() {
        loading.value = true
        // Reloads only when the first tab is missing or has no voices; otherwise the existing tabs
        // are reused.
        if (voiceTabs.value?.firstOrNull()?.list.isNullOrEmpty()) {
            val detail = MaterialRepository.instance.getTreeListDetail("68d4c3aae0b4f1dc5424f786")
            val childrenIds: List<String> = detail?.children?.mapNotNull { it?.id } ?: emptyList()
            val translations: List<Translation> = detail?.children?.mapNotNull { it?.translation } ?: emptyList()
            categories.value = childrenIds.map { id ->
                MaterialRepository.instance.getCategoryBean(id)
            }
            // Falls back to the view model only when the repository gives no categories, for
            // example when the node has no children.
            if (categories.value.isNullOrEmpty()) {
                categories.value = viewModel?.loadCategoryGroups(childrenIds, translations)?.group
            }
            if (!categories.value.isNullOrEmpty()) {
                // A failed fetch yields no shared voices, so every category becomes an empty tab
                // instead of the load stopping.
                val list = try {
                    withContext(Dispatchers.IO) { VoiceListCollector(aiHumanViewModel)() }
                } catch (e: Exception) {
                    e.printStackTrace()
                    mutableListOf<SharedVoices>()
                }
                val voiceList = mutableListOf<VoiceTab>()
                categories.value!!.forEach { cat ->
                    if (cat == null) return@forEach
                    val vocabularies = cat.list
                    val temp = mutableListOf<SharedVoices>()
                    vocabularies?.forEach { fo ->
                        if (fo == null) return@forEach
                        // A missing or unparsable config falls back to a default VoiceConfigModel
                        // instead of throwing.
                        val configModel = try {
                            GsonProvider.gson.fromJson(
                                fo.publicProperties?.materialConfig?.value?.firstOrNull() ?: "",
                                VoiceConfigModel::class.java
                            ) ?: VoiceConfigModel()
                        } catch (e: Exception) {
                            VoiceConfigModel()
                        }

                        // The matched shared voice object itself gets the thumbnail and name, and
                        // voices that no material refers to are left out of the tab.
                        list.find { v -> v.voiceId == configModel.voice_id }?.also { item ->
                            item.thumbnailUrl =
                                fo.independentProperties?.thumbnailFileId?.data?.cdnUrl ?: ""
                            item.textName = fo.independentProperties?.materialLang?.data
                            temp.add(item)
                        }
                    }
                    // Every non-null category yields a tab, even one with no voices, and its title
                    // is the translation of the matching tree child.
                    voiceList.add(
                        VoiceTab(
                            temp,
                            detail?.children?.find { it?.id == cat.productMaterialCategoryId }?.translation
                        )
                    )
                }
                voiceTabs.value = voiceList
                // Saved only when at least one tab exists.
                if (!voiceTabs.value.isNullOrEmpty()) {
                    DataHelper.saveVoiceList(context, voiceTabs.value)
                }
            }
        }

        if (!voiceTabs.value?.firstOrNull()?.list.isNullOrEmpty()) {
            if (voiceTabs.value?.firstOrNull()?.tabName !== getAllVoiceTx()) {
            // Prepend a tab holding every voice and an empty second tab
            val allVoices = mutableListOf<SharedVoices>()
            voiceTabs.value?.forEach {
                allVoices.addAll(it.list)
            }
            val newTabs = voiceTabs.value?.toMutableList()
            // For tabs A (2 voices) and B (3 voices), the list becomes All (5), My (empty), A, B.
            newTabs?.add(0, VoiceTab(allVoices, getAllVoiceTx()))
            newTabs?.add(1, VoiceTab(emptyList(), getMyVoiceTx()))
            voiceTabs.value = newTabs
            }
            if (!voiceTabs.value.isNullOrEmpty()) {
                // While state.isLoading is true, a fixed voice id is looked up in the all-voices
                // tab, which gives null if it is absent; otherwise that tab's first voice is
                // chosen.
                when (state.isLoading.value) {
                    true -> state.voices.value =
                        voiceTabs.value?.firstOrNull()?.list?.find { it.voiceId == "g6xIsTj2HwM6VR4iXFCw" }

                    false -> state.voices.value = voiceTabs.value?.firstOrNull()?.list?.firstOrNull()
                }

            }
        }
        // Reached on every normal return, including when no tabs were loaded.
        loading.value = false
    }
}
