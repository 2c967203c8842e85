/*
 * Builds the home screen and, as side effects, handles deep-link navigation and home data loading.
 * On first composition it logs a page event and observes the main view model's status. Once that
 * status is true and a stored flag is set, it opens the screen named by a pending deep link. On
 * each resume it loads the material tree, resolves category groups through MaterialRepository, and
 * writes the results into the state holders of LocalModelConfig for other composables to read. The
 * layout stacks PageContent and HomeOverlay in a full-size Box under a provided ThemeConfig.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.viewmodel.compose.viewModel
import com.obvinix.ven.common.composeUtils.rememberLifecycleEvent
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean
import com.obvinix.ven.ui.generateVideo.GenerateVideoActivity
import com.obvinix.ven.ui.main.viewmodel.MainViewModel
import com.obvinix.ven.ui.main.viewmodel.NewMaterialViewModel
import com.obvinix.ven.ui.videoenhance.VideoEnhanceActivity
import kotlinx.coroutines.awaitCancellation

/**
 * [HomePage] renders the home screen: the paged content with an overlay on top.
 *
 * @param pagerState The state of the home pager.
 */
@Composable
fun HomePage(pagerState: PagerState) {
    val context = LocalContext.current

    // These shared state holders (category list, selected category, banner, feature, effect) are
    // filled by the resume handler below, and any composable reading them recomposes when they
    // change.
    val taskTypes = LocalModelConfig.current
    val event = rememberLifecycleEvent()
    // Both view models exist only when findBind returns an owner; otherwise they stay null and the
    // safe calls below skip every use of them.
    val model = context.findBind()?.let {
        viewModel<MainViewModel>(viewModelStoreOwner = it, extras = it.defaultViewModelCreationExtras)
    }
    val materialModel = context.findBind()?.let {
        viewModel<NewMaterialViewModel>(viewModelStoreOwner = it, extras = it.defaultViewModelCreationExtras)
    }

    // It is keyed on Unit, so the event log and the observer registration run once per entry into
    // composition, not on each recomposition.
    LaunchedEffect(Unit) {
        EventTracker.logEvent(context, "Home_Page", "None")
        // Once the status turns true, open the screen a pending deep link points to
        val statusObserver = Observer<Any?> { b ->
            if (b == true) {
                if (DataHelper.getKeyFlag(context, "deeplinkjumpfunction")) {
                    // adjustDeepLink takes priority, and getFacebookDeepLink is read only when
                    // adjustDeepLink is null.
                    val deepLink = if (DataHelper.adjustDeepLink == null) DataHelper.getFacebookDeepLink() else DataHelper.adjustDeepLink
                    deepLink?.let {
                        // The flag is cleared before navigating so a later true status does not
                        // open the screen again; when neither deep link exists, the flag stays
                        // set.
                        DataHelper.resetKeyFlag(context, "deeplinkjumpfunction")
                        // Link "1" starts VideoEnhanceActivity with argument 0 and "2" starts
                        // GenerateVideoActivity; any other value only consumes the flag.
                        when (it.link) {
                            "1" -> {
                                VideoEnhanceActivity.start(context, 0)
                            }

                            "2" -> {
                                GenerateVideoActivity.start(context)
                            }

                            else -> {}
                        }
                    }
                }
            }
        }
        model?.statusLiveData?.observe(context.findBind()!!, statusObserver)
        try {
            awaitCancellation()
        } finally {
            model?.statusLiveData?.removeObserver(statusObserver)
        }
    }
    // This restarts whenever the lifecycle event changes, but only ON_RESUME does any work.
    LaunchedEffect(event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // A false flag means the launch screen has just loaded the material: this resume
                // sets it to true and fills the sections from what that load stored, without
                // loading the groups again; the next resume finds it true and loads.
                val launchLoaded = !DataHelper.isHomeNeedUpdate(context)
                if (launchLoaded) DataHelper.setHomeNeedUpdate(context, true)
                // The tree must load first, because its top and sub ids select the category
                // groups; the update block runs only when that group load returns non-null.
                val treeData = materialModel?.loadTreeList(context)
                val topId = MaterialRepository.extractTopIds(treeData)
                val childId = MaterialRepository.extractSubIds(treeData)
                val categoryData =
                    if (launchLoaded) treeData else materialModel?.loadCategoryGroups(topId, childId)
                categoryData?.let {
                    //获取子分类
                    val categoryDetailList =
                        MaterialRepository.findDetail("68d10be355fbb91ab5368727")
                    val videoCategoryDetailList = MaterialRepository.findDetail("68d10be355fbb91ab5368751")
                    val bannerCategoryDetailList =
                        MaterialRepository.findDetail("68ee0d19e0b4f1dc54279c73")
                    val featureCategoryDetailList =
                        MaterialRepository.findDetail("68d10be355fbb91ab53686a3")
                    val videoEffectsCategoryDetailList =
                        MaterialRepository.findDetail("68d10be355fbb91ab536872d")
                    // The category list comes from the first child of this detail; with no child,
                    // the lookup falls back to an empty id.
                    taskTypes.stateCategoryList.value =
                        MaterialRepository.getCategoryBean(
                            categoryDetailList?.children?.firstOrNull()?.id
                                ?: ""
                        )?.list
                    // The selected category likewise comes from the first child of a second
                    // detail.
                    taskTypes.stateSelectedCategory.value =
                        MaterialRepository.getCategoryBean(videoCategoryDetailList?.children?.firstOrNull()?.id ?: "")
                    //获取banner
                    val banner = taskTypes.stateBanner
                    // Each child id is resolved to a bean, and mapNotNull drops ids that resolve
                    // to null, so the banner holds only resolved entries; the feature and effect
                    // lists below follow the same rule.
                    banner.value = MaterialRepository.getChildIds(bannerCategoryDetailList)
                        .mapNotNull {
                            MaterialRepository.getCategoryBean(it) as NewMaterialCategoryBean?
                        }
                    //获取主页功能区
                    val feature = taskTypes.stateFeature
                    feature.value = MaterialRepository.getChildIds(featureCategoryDetailList)
                        .mapNotNull {
                            MaterialRepository.getCategoryBean(it) as NewMaterialCategoryBean?
                        }
                    // 获取主页功能区2
                    val videoEffect = taskTypes.stateEffect
                    videoEffect.value = MaterialRepository.getChildIds(videoEffectsCategoryDetailList)
                        .mapNotNull {
                            MaterialRepository.getCategoryBean(it) as NewMaterialCategoryBean?
                        }
                }
            }

            else -> {}
        }
    }

    CompositionLocalProvider(
        AppLocals.getLocals() provides ThemeConfig()
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(backgroundColor),
            contentAlignment = Alignment.TopStart
        ) {
            // Drawn first, so HomeOverlay, the later Box child, is drawn on top of it.
            PageContent(pagerState)
            HomeOverlay()
        }
    }
}
