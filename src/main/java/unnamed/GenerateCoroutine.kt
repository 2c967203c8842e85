/*
 * Generates content from the selected template only when the flag is set and the user has enough
 * coins. When coins fall short, it reports an analytics event, shows an error toast and stops.
 * Otherwise it shows the loading screen on the main dispatcher first, then logs the event and
 * saves the click time. Finally it hands the store's image paths, prompt and ids to the view
 * model's generate call, so the loading UI is already up when generation begins.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.newMaterial.CategoryDetail
import com.obvinix.ven.model.user.UserSubData
import com.obvinix.ven.ui.nanoBanana.viewmodel.NanoBananaViewmodel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun generateCoroutine(
    credits: MutableState<UserSubData?>,
    context: Context,
    categoryStore: CategoryStore,
    viewmodel: NanoBananaViewmodel?,
    prompt: MutableState<*>,
    model: LoadingDialogViewModel?,
    flag: MutableState<Boolean>,
    creditsRequired: MutableIntState
) {
    // The function returns without doing anything when readFlag reports false.
    if (!flag.value) {
        return
    }
    // Missing subscription data counts as zero coins, so any positive requirement, such as 1,
    // takes the not-enough branch.
    val courise = credits.value?.coins ?: 0
    if (courise < creditsRequired.intValue) {
        Analytics.reportEvent(
            context = context,
            module = AnalyticsEvent.Module.NANO_BANANA,
            landModule = AnalyticsEvent.LandModule.nano_banana_temple,
            scene = AnalyticsEvent.Scene.TEMPLATE,
            subFunction = SubFunction.Nanobanana,
            output = AnalyticsEvent.Output.PROCESS_OR_CREATE,
            functionType = AnalyticsEvent.FunctionType.NANO_BANANA,
            categoryDetail = categoryStore.selectedDetailState.value
        )

        ToastHelper.show(
            message = StringResources.credits_are_not_enough,
            context = context,
            type = ToastType.ERROR
        )
        return
    } else {
        // The switch to the main dispatcher is needed because loadingCoroutine shows a fragment
        // through the activity's fragment manager.
        withContext(
            Dispatchers.Main
        ) {
            loadingCoroutine(model, context, categoryStore)
        }
        EventTracker.logFirstOpenEvent(
            context,
            PermissionType.currentType() )
        DataHelper.saveFunClickTime(context)

        // Extra images depend on the input count. A count of 1 sends only the first image, 2 adds
        // the second, and 3 or more adds the third; skipped images become empty strings.
        // Missing category or template ids also become empty strings.
        viewmodel?.submitTask(
            context = context,
            path = categoryStore.firstImageState.value,
            selected = if (categoryStore.imageCountState.value >= 2) {
                categoryStore.secondImageState.value
            } else {
                ""
            },
            size = if (categoryStore.imageCountState.value >= 3) {
                categoryStore.thirdImageState.value
            } else {
                ""
            },
            prompt = prompt.value as String,
            model = model!!,
            imageUrl = categoryStore.categoryId ?: "",
            tag = categoryStore.selectedDetailState.value?.id ?: categoryStore.selectedTemplateId ?: ""
        )
    }
}
