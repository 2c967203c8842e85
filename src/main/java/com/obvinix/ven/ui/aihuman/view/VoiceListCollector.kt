/*
 * Collects shared voices by launching six fetchVoiceList requests at once in the caller's scope,
 * then joins their lists in launch order: (1,1), (1,2), (1,3), (2,1), (2,2), (2,3). Invoked as a
 * callable object, which VoiceListLoader runs on the IO dispatcher, it does so in a scope of its own.
 */
package com.obvinix.ven.ui.aihuman.view

import com.obvinix.ven.model.aihuman.SharedVoices
import com.obvinix.ven.ui.aihuman.viewmodels.AiHumanViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class VoiceListCollector(private val model: AiHumanViewModel?) {
    suspend operator fun invoke(): List<SharedVoices> = coroutineScope { collect() }

    suspend fun CoroutineScope.collect(): List<SharedVoices> {
        // One request per combination of 1..2 and 1..3, run in parallel
        val deferreds = (1..2).flatMap { outerIndex ->
            (1..3).map { innerIndex ->
                async {
                    // A null model or a null response gives an empty list for that request, so
                    // with a null model the result is empty; awaitAll rethrows the first failure.
                    val response = model?.fetchVoiceList(0, outerIndex, innerIndex, 100)
                    response?.sharedVoices.orEmpty()
                }
            }
        }
        return deferreds.awaitAll().flatten().toList()
    }
}
