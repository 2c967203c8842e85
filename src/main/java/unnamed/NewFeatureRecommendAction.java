/*
 * Packages everything a feature click needs into one no-argument callback. The constructor
 * captures fourteen values, from the feature list and pager states to activity result launchers,
 * mutable UI state and the view model. invoke forwards them unchanged and in the same order to
 * dispatchFeatureClick and returns whatever it returns.
 */
package unnamed;

import android.content.Context;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.MutableState;

import com.obvinix.ven.common.composeDialog.discord.NewFeatureRecommendDialogKt$FeatureClick;
import com.obvinix.ven.ui.main.viewmodel.NewMaterialViewModel;

import java.util.List;
import kotlin.jvm.functions.Function0;

public final class NewFeatureRecommendAction implements Function0 {
    public final List featureItems;
    public final PagerState pagerState;
    public final List tabTitles;
    public final Context context;
    public final CoroutineScope coroutineScope;
    public final MutableState showDialog;
    public final ManagedActivityResultLauncher galleryLauncher;
    public final ManagedActivityResultLauncher permissionLauncher;
    public final MutableState visibleState;
    public final NewMaterialViewModel viewModel;
    public final MutableState selectedState;
    public final AiTaskTypes navController;
    public final PagerState listPagerState;
    public final ManagedActivityResultLauncher intentLauncher;

    /**
     * Arguments are stored without null checks, so a null reaches dispatchFeatureClick as it is.
     */
    public NewFeatureRecommendAction(List featureItems, PagerState pagerState, List tabTitles, Context context, CoroutineScope coroutineScope, MutableState showDialog, ManagedActivityResultLauncher galleryLauncher, ManagedActivityResultLauncher permissionLauncher, MutableState visibleState, NewMaterialViewModel viewModel, MutableState selectedState, AiTaskTypes navController, PagerState listPagerState, ManagedActivityResultLauncher intentLauncher) {
        this.featureItems = featureItems;
        this.pagerState = pagerState;
        this.tabTitles = tabTitles;
        this.context = context;
        this.coroutineScope = coroutineScope;
        this.showDialog = showDialog;
        this.galleryLauncher = galleryLauncher;
        this.permissionLauncher = permissionLauncher;
        this.visibleState = visibleState;
        this.viewModel = viewModel;
        this.selectedState = selectedState;
        this.navController = navController;
        this.listPagerState = listPagerState;
        this.intentLauncher = intentLauncher;
    }

    /**
     * The argument order must match dispatchFeatureClick exactly. pagerState goes second and
     * listPagerState thirteenth, and the launchers go gallery, permission and intent at positions
     * seven, eight and fourteen. Same-typed values swapped here would still compile.
     */
    @Override
    public final Object invoke() {
        return NewFeatureRecommendDialogKt$FeatureClick.dispatchFeatureClick(this.featureItems, this.pagerState, this.tabTitles, this.context, this.coroutineScope, this.showDialog, this.galleryLauncher, this.permissionLauncher, this.visibleState, this.viewModel, this.selectedState, this.navController, this.listPagerState, this.intentLauncher);
    }
}
