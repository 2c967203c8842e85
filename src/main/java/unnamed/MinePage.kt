/*
 * Renders the "mine" tab: a profile header, a coin count, a VIP or non-VIP banner, and a task list
 * split across filter tabs. Login state, VIP state and the task list are held in remembered
 * Compose state. They are refreshed when the tab at index 2 is selected and when the activity
 * resumes while that tab is showing. Polling in MainViewModel is started only for a logged-in user
 * and stopped otherwise. Changes to the task list flow into state.tabTaskLists, one filtered list
 * per tab. The click handlers at the bottom share one pattern: if no user is stored, they show a
 * login sheet and then launch a loader.
 */
package unnamed

import android.content.Context
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.composeUtils.rememberLifecycleEvent
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.TaskModel
import com.obvinix.ven.model.user.User
import com.obvinix.ven.room.ObviNixDataBase
import com.obvinix.ven.ui.main.viewmodel.MainViewModel
import com.obvinix.ven.ui.pay.OtherPointActivity
import com.obvinix.ven.ui.person.PersonActivity
import com.obvinix.ven.ui.setting.SettingActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun MinePage(
    mainViewModel: MainViewModel,
) {
    val context = LocalContext.current
    val state = LocalModelConfig.current
    // Makes one LazyListState per tab. Each rememberLazyListState is keyed by its call position,
    // so the number of tabs must stay the same across recompositions, or scroll state shifts to
    // the wrong tab.
    val lazyListStateList = state.tabs().map {
        rememberLazyListState()
    }
    val coroutineScope = rememberCoroutineScope()
    val event = rememberLifecycleEvent()
    // The user and the VIP flag are read from DataHelper only on first composition. After that
    // they change only in the resume effect, the tab effect and the login callbacks below.
    val user = remember { mutableStateOf<User?>(DataHelper.getUser()) }
    val isVip = remember { mutableStateOf(DataHelper.getVipData()?:false) }
    val taskList = remember { mutableStateOf<List<TaskModel>?>(null) }
    // Until subscriptionLiveData emits, the stored subscription data is used, so the coin count
    // can show before the first emission.
    val userSubscribeState = mainViewModel.subscriptionLiveData.observeAsState(DataHelper.getUserSubData())
    val showLoading = remember { mutableStateOf(false) }

    // Clicking positive on the dialog runs ResetFlagsCoroutine on a background dispatcher. The
    // checkbox result is saved through saveNotificationRemind, and that saved value is what the
    // tab effect reads to decide whether to prompt again.
    val showNotificationReminderDialog = rememberConfirmDialog(
        title = MineComposables.notificationTitle(),
        message = stringResource(StringResources.notification_enable_prompt),
        secondButtonText = stringResource(StringResources.ok),
        onSecondClick = {
            coroutineScope.launch(Dispatchers.Default) {
                ResetFlagsCoroutine()
            }
        },
        showReminder = true,
        onReminderToggle = { e ->
            saveNotificationRemind(context, e)
        }
    )


    // Runs once when MinePage enters composition. It loads every stored task from the Room
    // database first, then starts TaskTextRefresher on Main in the composition scope, so the
    // refresher runs apart from this effect.
    LaunchedEffect(key1 = Unit) {
        taskList.value = ObviNixDataBase.getInstance(context).taskDao().getAll()
        coroutineScope.launch(Dispatchers.Main) {
            TaskTextRefresher(taskList, context)
        }
    }

    // Keyed on the lifecycle event. Only ON_RESUME while tab 2 is selected goes on to reload user
    // data; every other event or tab returns before the login branch.
    LaunchedEffect(event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // Tab index 2 is treated as the one showing this page. The tab effect below uses
                // the same index.
                if (state.selectedTab().intValue != 2) return@LaunchedEffect
                // Clears resumeFlag, the same way the tab effect does when this page is opened.
                state.resumeFlag().intValue = 0
                user.value = DataHelper.getUser()
                isVip.value = PurchaseRestorer.restore()
            }
            else -> return@LaunchedEffect
        }
        // 根据登录状态决定显示内容
        if (user.value == null) {
            // 未登录
            taskList.value = emptyList()
            mainViewModel.taskListState.value = null
            if (mainViewModel.isPollJobActive()) mainViewModel.stopPolling()
        } else {
            mainViewModel.fetchTaskList(context)
            // 确保轮询已开启
            if (!mainViewModel.isPollJobActive()) mainViewModel.startPolling(context)
        }
    }

    // Restarts each time the selected tab index changes. Moving to any other tab calls stopPolling
    // directly, without the isPollJobActive check used elsewhere.
    LaunchedEffect(state.selectedTab().intValue) {

        if (state.selectedTab().intValue != 2) {
            mainViewModel.stopPolling()
            return@LaunchedEffect
        }
        // 检查登录状态和页面切换
        user.value = DataHelper.getUser()
        isVip.value = PurchaseRestorer.restore()

        // Both pendingSelection and resumeFlag are reset to 0 once this page is actually shown.
        state.pendingSelection().intValue = 0
        state.resumeFlag().intValue = 0
        // 根据登录状态决定显示内容
        if (user.value == null) {
            // 未登录
            taskList.value = emptyList()
            mainViewModel.taskListState.value = null
            if (mainViewModel.isPollJobActive()) mainViewModel.stopPolling()
        } else {
            // 已登录，拉取任务列表
            showLoading.value = true
            mainViewModel.fetchTaskList(context)
            showLoading.value = false

            if (!mainViewModel.isPollJobActive()) mainViewModel.startPolling(context)
        }
        // 未开启通知权限时提示
        if (DataHelper.isLaunchDateChanged(context, "request_notification_key")
            && !DataHelper.getTag(context, "notification_dialog_remind")
        ) {
            val hasPermission = PermissionChecker.requestPermission(true)
            if (!hasPermission) {
                showNotificationReminderDialog.value = true
                DataHelper.saveLaunchDate(context, "request_notification_key")
            }
        }
        Log.d("Milo", "MinePag| 当前页：${state.selectedTab().intValue}, 当前订阅数据${DataHelper.getUserSubData()}")
    }
    // Keyed on the view model's task list state. RefreshTaskListCoroutine is launched in the
    // composition scope, not in this effect's own scope, so a later change of the key does not
    // cancel a refresh already running.
    LaunchedEffect(mainViewModel.taskListState.value) {
        if (mainViewModel.taskListState.value != null) {
            coroutineScope.launch(Dispatchers.Default) {
                RefreshTaskListCoroutine(context, mainViewModel, state, taskList, lazyListStateList)
            }
        }
    }
    // Rebuilds every tab's list whenever the local task list changes. A null or empty list returns
    // early, so lists from an earlier non-empty state stay in tabTaskLists.
    LaunchedEffect(taskList.value) {
        if (taskList.value.isNullOrEmpty()) return@LaunchedEffect
        // Computes each task's sub-function and category once, keyed by task, so each filter below
        // looks them up instead of calling subFunctionForOp again per tab.
        val taskFnPairs = taskList.value?.associateWith { task ->
            val subFn = subFunctionForOp(task.taskName, task.templateId, task.mediaType)
            subFn to toCategory(subFn)
        }
        // Tab index picks the rule. Tab 0 holds all tasks. Tabs 1, 4, 5 and 6 match a
        // FunctionCategory. Tabs 2, 3, 7 and 8 match a SubFunction. Any other index gets null. For
        // example, a task resolving to SubFunction.Image2Video lands in tab 0 and tab 2.
        // tabTaskLists must have at least as many slots as tabs.
        state.tabs().forEachIndexed { index, _ ->
            state.tabTaskLists()[index] = when (index) {
                0 -> taskList.value
                1 -> taskList.value?.filter {
                    taskFnPairs?.get(it)?.second == FunctionCategory.Enhancer
                }
                2 -> taskList.value?.filter {
                    taskFnPairs?.get(it)?.first == SubFunction.Image2Video
                }
                3 -> taskList.value?.filter {
                    taskFnPairs?.get(it)?.first == SubFunction.Text2Video
                }
                4 -> taskList.value?.filter {
                    taskFnPairs?.get(it)?.second == FunctionCategory.DigitalHuman
                }
                5 -> taskList.value?.filter {
                    taskFnPairs?.get(it)?.second == FunctionCategory.AiRemoval
                }
                6 -> taskList.value?.filter {
                    taskFnPairs?.get(it)?.second == FunctionCategory.AiCutout
                }
                7 -> taskList.value?.filter {
                    taskFnPairs?.get(it)?.first == SubFunction.OldPhotoRestore
                }
                8 -> taskList.value?.filter {
                    taskFnPairs?.get(it)?.first == SubFunction.Nanobanana
                }
                else -> null
            }

        }
    }

    // The coin count shows "0" when logged out. When logged in, it uses the observed subscription
    // coins, then the stored subscription coins, then "0". For example, coins of 120 show "120",
    // and missing subscription data shows "0".
    var points = "0"
    if (user.value != null) {
        points = (userSubscribeState.value?.coins ?: DataHelper.getUserSubData()?.coins)?.toString() ?: "0"
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The full-screen background follows isVip and is cropped to fill the Box behind the
        // Column.
        Image(
            painter = painterResource(id = if (isVip.value) R.drawable.mine_vip_bg else R.drawable.mine_not_vip_bg),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Spacer(modifier = Modifier.height(12.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // A rounded pill holding the coin icon and count. antiShakeClick wraps the tap
                // that goes to onPointsClick.
                Row(
                    modifier = Modifier
                        .wrapContentSize()
                        .background(
                            ThemeColors.pillBackground(),
                            RoundedCornerShape(23.dp)
                        )
                        .padding(8.dp)
                        .antiShakeClick {
                            onPointsClick(context, user, coroutineScope, mainViewModel, showLoading)
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.icon_gold),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp)
                    )
                    Text(
                        text = points,
                        modifier = Modifier.padding(start = 4.dp),
                        color = ThemeColors.primaryText(),
                        fontSize = 12.sp,
                        style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.Bold)
                    )
                }

                Image(
                    painter = painterResource(id = IconResources.svg_icon_setting),
                    contentDescription = "setting",
                    modifier = Modifier
                        .padding(start = 15.dp, end = 7.dp)
                        .antiShakeClick {
                            openSettings(context)
                        }
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                Row(
                    modifier = Modifier.wrapContentWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A logged-out state wins over VIP, so a user who is not logged in always sees
                    // the sign-in image whatever the VIP flag holds.
                    Image(
                        painter = painterResource(
                            id =
                            when {
                                user.value == null -> R.drawable.user_sign_in
                                isVip.value -> R.drawable.user_portrait_vip
                                else -> R.drawable.user_portrait
                            }
                        ),
                        contentDescription = null,
                        modifier = Modifier.size(56.dp)
                    )
                    // The name falls back to TimeUtils.getUserLabel() and then to the sign-in
                    // string. It stays on one line and is cut with an ellipsis.
                    Text(
                        text = user.value?.name ?: TimeUtils.getUserLabel() ?: stringResource(StringResources.sign_in),
                        modifier = Modifier.padding(start = 12.dp),
                        color = ThemeColors.titleText(),
                        fontSize = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W500)
                    )
                }
                // The profile button is aligned to the end of the same Box as the avatar row, so
                // the two overlap if the name is long.
                Box(
                    modifier = Modifier
                        .antiShakeClick {
                            onPersonClick(context, user, coroutineScope, mainViewModel, showLoading)
                        }
                        .align(Alignment.CenterEnd)
                        .background(
                            ThemeColors.cardBackground(),
                            RoundedCornerShape(8.dp)
                        )
                        .padding(horizontal = 12.dp, vertical = 5.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = stringResource(StringResources.profile),
                        color = ThemeColors.secondaryText(),
                        fontSize = 10.sp,
                        style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W500)
                    )
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            // The banner and its click handler follow isVip. VIP goes to onVipPointsClick and
            // non-VIP goes to onSubscriptionClick.
            if (isVip.value) {
                VipBanner(
                    modifier = Modifier.antiShakeClick {
                        onVipPointsClick(context, user, coroutineScope, mainViewModel, showLoading)
                    }
                )
            } else {
                NonVipBanner(
                    modifier = Modifier.antiShakeClick {
                        onSubscriptionClick(context, user, coroutineScope, mainViewModel, showLoading)
                    }
                )
            }

            Spacer(modifier = Modifier.height(24.dp))
            // weight(1f) gives the task list all the height left in the Column below the header
            // and banner.
            TaskListView(lazyListStateList, mainViewModel, showLoading.value, user, taskList, Modifier.weight(1f))
        }
    }
}


/**
 * Stores the dialog checkbox state under "notification_dialog_remind". A true value stops the tab
 * effect from prompting again.
 */
private fun saveNotificationRemind(context: Context, isCheck: Boolean) {
    DataHelper.setTag(context, "notification_dialog_remind", isCheck)
}

/**
 * Checks the stored user rather than the remembered state, so a logout done elsewhere is seen at
 * once. The context must be a FragmentActivity or the cast throws. After the login sheet's
 * callback, the remembered user is re-read, and ModelLoadOnStart runs on a background dispatcher
 * only if login succeeded.
 */
private fun onPointsClick(context: Context, user: MutableState<User?>, coroutineScope: CoroutineScope, mainViewModel: MainViewModel, showLoading: MutableState<Boolean>) {
    if (DataHelper.getUser() == null) {
        DialogHelper.showLoginBottomDialog(context as FragmentActivity) {
            user.value = DataHelper.getUser()
            if (user.value != null) {
                coroutineScope.launch(Dispatchers.Default) {
                    ModelLoadOnStart(mainViewModel, context, showLoading)
                }
            }
        }
    } else {
        OtherPointActivity.start(context)
    }
}

private fun openSettings(context: Context) {
    SettingActivity.start(context)
}

/**
 * Does nothing itself; it hands straight to openPersonPage.
 */
private fun onPersonClick(context: Context, user: MutableState<User?>, coroutineScope: CoroutineScope, mainViewModel: MainViewModel, showLoading: MutableState<Boolean>) {
    openPersonPage(context, user, coroutineScope, mainViewModel, showLoading)
}

/**
 * Same login-or-open pattern as onPointsClick. After a successful login it runs
 * ModelReloadOnResume, and with a stored user it opens PersonActivity.
 */
private fun openPersonPage(context: Context, user: MutableState<User?>, coroutineScope: CoroutineScope, mainViewModel: MainViewModel, showLoading: MutableState<Boolean>) {
    if (DataHelper.getUser() == null) {
        DialogHelper.showLoginBottomDialog(context as FragmentActivity) {
            user.value = DataHelper.getUser()
            if (user.value != null) {
                coroutineScope.launch(Dispatchers.Default) {
                    ModelReloadOnResume(mainViewModel, context, showLoading)
                }
            }
        }
    } else {
        PersonActivity.start(context)
    }
}

/**
 * Same pattern as onPointsClick, except that the post-login loader is ModelRetryLoad. With a
 * stored user it also opens OtherPointActivity.
 */
private fun onVipPointsClick(context: Context, user: MutableState<User?>, coroutineScope: CoroutineScope, mainViewModel: MainViewModel, showLoading: MutableState<Boolean>) {
    if (DataHelper.getUser() == null) {
        DialogHelper.showLoginBottomDialog(context as FragmentActivity) {
            user.value = DataHelper.getUser()
            if (user.value != null) {
                coroutineScope.launch(Dispatchers.Default) {
                    ModelRetryLoad(mainViewModel, context, showLoading)
                }
            }
        }
    } else {
        OtherPointActivity.start(context)
    }
}

/**
 * With no stored user, it shows the login sheet, runs ModelRefreshOnClick after a successful
 * login, and returns so no analytics event is recorded. With a stored user, the only shown effect
 * is a tracking call for the subscription card on the My page.
 */
private fun onSubscriptionClick(context: Context, user: MutableState<User?>, coroutineScope: CoroutineScope, mainViewModel: MainViewModel, showLoading: MutableState<Boolean>) {
    if (DataHelper.getUser() == null) {
        DialogHelper.showLoginBottomDialog(context as FragmentActivity) {
            user.value = DataHelper.getUser()
            if (user.value != null) {
                coroutineScope.launch(Dispatchers.Default) {
                    ModelRefreshOnClick(mainViewModel, context, showLoading)
                }
            }
        }
        return
    }
    Analytics.track(
        context = context,
        eventType = AnalyticsEvent.Page.My,
        action = AnalyticsEvent.Action.MY_SUB_CARD,
        extra = null,
    )
}
