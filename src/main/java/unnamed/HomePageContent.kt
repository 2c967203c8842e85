/*
 * Builds the home screen as one lazy column: a banner, a recommended-functions row and a subscribe
 * card, then four material sections. Each section reads its data from the current local model
 * config (`homeState`). When that data is present it renders function rows. When it is null or
 * empty it shows a retry card. Each section has its own remembered loading flag, which swaps in a
 * shimmer placeholder. A retry sets the flag, tries to fetch the category first from
 * `MaterialRepository` and then from the activity-scoped `NewMaterialViewModel`, writes the result
 * back into `homeState` and clears the flag, so the next composition shows either rows or the
 * retry card again.
 */
package unnamed

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.obvinix.ven.model.newMaterial.CategoryDetail
import com.obvinix.ven.ui.main.ui.home.view.HomeBannerView
import com.obvinix.ven.ui.main.viewmodel.NewMaterialViewModel
import com.valentinilk.shimmer.shimmer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.FunctionMappingKt.defaultDetail

/**
 * Shimmering placeholder with the same padding, 280dp height and 12dp corners as the retry card,
 * so switching between loading and error keeps the section the same size.
 */
@Composable
fun FuncWaitView() {
    Box(
        modifier = Modifier.Companion
            .shimmer()
            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
            .height(280.dp)
            .fillMaxWidth()
            .background(ThemeColors.shimmerPlaceholder(), RoundedCornerShape(12.dp))
    )
}

/**
 * Card of the same size as the placeholder that hosts the shared retry view and passes `reload`
 * through as its click handler.
 */
@Composable
fun NetErrorRetryView(reload: () -> Unit) {
    Box(
        modifier = Modifier.Companion
            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
            .height(280.dp)
            .fillMaxWidth()
            .background(ThemeColors.cardBackground(), RoundedCornerShape(12.dp))
    ) {
        CommonNetErrorRetryView(onRetryClick=reload)
    }
}

@Composable
fun PageContent(pagerState:PagerState){

    // The section data used below comes from `homeState`, so whatever writes into its states
    // changes which branch each section renders.
    val modelTypes = VideoModelCatalog.getLocalModelConfig()
    val homeState = modelTypes.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // This is null when no base activity is found from the context; every load below then yields
    // null and the section stays on its retry card.
    val viewModel = findBaseActivity(context)?.let {
        viewModel<NewMaterialViewModel>(viewModelStoreOwner = it)
    }
    // One flag per section, so a reload in one section shows a placeholder only there.
    val enhanceLoading = remember{ mutableStateOf(false)}

    val nanoBananaLoading = remember{ mutableStateOf(false) }
    val funcGroupLoading = remember{ mutableStateOf(false)}
    val aiHumanLoading = remember{ mutableStateOf(false)}

    val subscribeState = remember { mutableStateOf(true)}
    // The banner and the recommended-functions row are both given this one state object.
    val bannerColor = remember{ mutableStateOf(ThemeColors.defaultBackground()) }

    LazyColumn(modifier = Modifier.fillMaxSize()) {

        item {
            HomeBannerView(bannerColor)
        }
        item {
            HomePageRecommendFuncView(bannerColor)
        }
        item {
            SubscribeCardView(subscribeState)
        }
        item {
            // The outer switch picks between placeholder and content on the loading flag; the
            // inner one picks between retry and rows on whether the category is null.
            AnimatedContent(enhanceLoading.value) {
                if (it){
                    FuncWaitView()
                }
                else{

                    AnimatedContent(homeState.enhanceCategory().value == null, modifier = Modifier.fillMaxSize()){
                        if (it){
                            NetErrorRetryView(reload = {
                                scope.launch(Dispatchers.IO) {
                                    // Set before any fetch so the placeholder replaces the retry
                                    // card while the request runs.
                                    enhanceLoading.value = true


                                    // The repository lookup is tried first; only if it returns
                                    // null is the whole tree list loaded and searched for the same
                                    // id.
                                    val category = MaterialRepository.findTreeDetail("68d10be355fbb91ab5368751")?:
                                        viewModel?.loadTreeList(context)?.list?.firstOrNull { it?.id == "68d10be355fbb91ab5368751" }

                                     // With no children the detail is requested with an empty id
                                     // and a null translation; a null result puts the section back
                                     // on the retry card.
                                     homeState.enhanceCategory().value = viewModel?.loadCategoryDetail(category?.children?.firstOrNull()?.id?:"",category?.children?.firstOrNull()?.translation)



                                    // Cleared only after the result has been written, so the
                                    // content switch sees the new value.
                                    enhanceLoading.value = false

                                }
                            })

                        }
                        else{
                            homeState.enhanceCategory().value?.apply {
                                // Put the default entry second, or first when the list is empty
                                if (list?.contains(defaultDetail) == false) {
                                    // A null list is treated as empty, so the default entry then
                                    // becomes the only item.
                                    val details = list?.toMutableList() ?: mutableListOf<CategoryDetail?>()
                                    // For example, a list [a, b] becomes [a, default, b], and an
                                    // empty list becomes [default].
                                    details.add(if (details.isEmpty()) 0 else 1, defaultDetail)
                                    list = details
                                }
                                // The default entry is inserted only while `list` lacks it, so
                                // running this again in later compositions does not add it twice.
                                EnhanceFuncRowView(homeState.enhanceCategory().value)
                            }
                        }
                    }


                }
            }
        }

        // While loading, the whole section is a single placeholder item instead of one item per
        // group.
        if (nanoBananaLoading.value){
            item { FuncWaitView() }
        }
        else{
            val groups = homeState.nanoBananaGroups().value
            // A null or empty group list shows a single retry item; null entries inside a
            // non-empty list are skipped without an item.
            if (!groups.isNullOrEmpty()){
                groups.forEach { bean ->
                    if (bean != null) {
                        item{
                            // Looked up again on every composition of the item, from the
                            // repository only, with no network fallback.
                            val category = MaterialRepository.findTreeDetail("68ee0d19e0b4f1dc54279c73")
                            val allCategoryIds = (category?.children ?: emptyList()).map { it?.id }
                            // For example, with child ids [a, b, c] a bean in category b gives 1;
                            // an id that is not found gives -1, which is raised to 0.
                            val selectedIndex  = allCategoryIds.indexOf(bean.productMaterialCategoryId ?: "").coerceAtLeast(0)
                            // Caps the index at the last child; with [a, b, c] it never exceeds 2.
                            val selectId = selectedIndex.coerceAtMost(allCategoryIds.size-1).coerceAtLeast(0)
                            NanoBananaFuncRowView(pagerState,bean,selectId,"")
                        }
                    }
                }
            }
            else{
                item{
                    NetErrorRetryView(reload = {
                        scope.launch(Dispatchers.IO) {
                            nanoBananaLoading.value = true

                            // Same fallback order as the enhance section: repository first, then
                            // the tree list loaded through the view model and searched by id.
                            val category = MaterialRepository.findTreeDetail("68ee0d19e0b4f1dc54279c73")?:viewModel?.loadTreeList(context)?.list?.firstOrNull {it?.id=="68ee0d19e0b4f1dc54279c73"}
                            val categoryId = MaterialRepository.getCategoryIds(category)
                            val tabIds = MaterialRepository.getTabIds(category)
                            // The resulting group list replaces the section's state, and a null
                            // result keeps the retry card.
                            homeState.nanoBananaGroups().value = viewModel?.loadCategoryGroups(categoryId,tabIds)?.group
                            nanoBananaLoading.value = false
                        }
                    })
                }
            }
        }

        // Same loading, rows and retry structure as the section above, built on a different fixed
        // category id.
        if (funcGroupLoading.value){
            item { FuncWaitView() }
        }
        else{
            val groups = homeState.funcGroups().value
            if (!groups.isNullOrEmpty()){
                groups.forEach { bean ->
                    if (bean != null) {
                        item{
                            val category = MaterialRepository.findTreeDetail("68d10be355fbb91ab53686a3")
                            val allCategoryIds = (category?.children ?: emptyList()).map { it?.id }
                            val selectedIndex  = allCategoryIds.indexOf(bean.productMaterialCategoryId ?: "").coerceAtLeast(0)
                            val selectId = selectedIndex.coerceAtMost(allCategoryIds.size-1).coerceAtLeast(0)
                            FuncGroupRowView(pagerState,bean,selectId,"")
                        }
                    }
                }
            }
            else{
                item{
                    NetErrorRetryView(reload = {
                        scope.launch(Dispatchers.IO) {
                            funcGroupLoading.value = true
                            val category = MaterialRepository.findTreeDetail("68d10be355fbb91ab53686a3")?:viewModel?.loadTreeList(context)?.list?.firstOrNull {it?.id=="68d10be355fbb91ab53686a3"}
                            val categoryId = MaterialRepository.getCategoryIds(category)
                            val tabIds = MaterialRepository.getTabIds(category)
                            homeState.funcGroups().value = viewModel?.loadCategoryGroups(categoryId,tabIds)?.group
                            funcGroupLoading.value = false
                        }
                    })
                }
            }
        }

        // Third section of the same pattern, rendering its groups with `aiHumanFuncRow`.
        if (aiHumanLoading.value){
            item { FuncWaitView() }
        }
        else{
            val groups = homeState.aiHumanGroups().value
            if (!groups.isNullOrEmpty()){
                groups.forEach { bean ->
                    if (bean != null) {
                        item{
                            val category = MaterialRepository.findTreeDetail("68d10be355fbb91ab536872d")
                            val allCategoryIds = (category?.children ?: emptyList()).map { it?.id }
                            val selectedIndex  = allCategoryIds.indexOf(bean.productMaterialCategoryId ?: "").coerceAtLeast(0)
                            val selectId = selectedIndex.coerceAtMost(allCategoryIds.size-1).coerceAtLeast(0)
                            AiHumanFuncRowView(pagerState,bean,selectId,"")
                        }
                    }
                }
            }
            else{
                item{
                    NetErrorRetryView(reload = {
                        scope.launch(Dispatchers.IO) {
                            aiHumanLoading.value = true
                            val category = MaterialRepository.findTreeDetail("68d10be355fbb91ab536872d")?:viewModel?.loadTreeList(context)?.list?.firstOrNull {it?.id=="68d10be355fbb91ab536872d"}
                            val categoryId = MaterialRepository.getCategoryIds(category)
                            val tabIds = MaterialRepository.getTabIds(category)
                            homeState.aiHumanGroups().value = viewModel?.loadCategoryGroups(categoryId,tabIds)?.group
                            aiHumanLoading.value = false
                        }
                    })
                }
            }
        }
        
        item{
            // A 10dp gap plus the bottom padding from `homeState`, which is held as an int and
            // converted through `pxToDp`, keeps the last row clear of whatever occupies that
            // space.
            Spacer(modifier = Modifier.height(10.dp + GsonProvider.pxToDp(homeState.bottomPadding().intValue).dp))
        }
    }
    
}
