/*
 * Builds the settings screen as one composable, plus private helpers that its click handlers and
 * effects call. SettingPage keeps screen state in remembered MutableState values: the current
 * user, the cache size, the giveaway points, and the survey entry's label and link. It shows each
 * dialog by setting to true the Boolean state that the dialog builder returned. Startup effects
 * read the material repository to decide whether a survey entry appears, log analytics events, and
 * react to point-giveaway results from UserViewModel. Login and email linking both end the same
 * way: the user state is refreshed from DataHelper.user, and grantNewUserPoints runs when a user
 * and a view model exist.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.gson.Gson
import com.obvinix.ven.base.BaseActivityVBind
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.OpenUrlParm
import com.obvinix.ven.model.customfeedback.CustomFeedbackValue
import com.obvinix.ven.model.user.User
import com.obvinix.ven.ui.login.LoginActivity
import com.obvinix.ven.ui.login.viewmodel.UserViewModel
import com.obvinix.ven.ui.main.viewmodel.NewMaterialViewModel
import com.obvinix.ven.ui.setting.FeedbackActivity
import com.obvinix.ven.ui.usersurvey.SurveyActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * Plain writer for a String state. setBindText goes through it, so a write here recomposes every
 * reader of that state, such as the survey row label.
 */
private fun setStringState(state: MutableState<String>, value: String) {
    state.value = value
}

private fun getStringState(state: MutableState<String>): String {
    return state.value
}

/**
 * Does the same write as setStringState. setFeedbackText uses it to store the survey link that is
 * later passed to SurveyActivity.
 */
private fun setLabelState(state: MutableState<String>, value: String) {
    state.value = value
}

/**
 * Callback of the login launcher in SettingPage, run when LoginActivity returns.
 */
private fun onLoginResult(
    userState: MutableState<User?>,
    userViewModel: UserViewModel?,
    context: Context,
    result: ActivityResult
) {
    // Needs both RESULT_OK and a true login_result extra. A missing intent or extra compares as
    // not true, so a cancelled or unflagged return changes nothing.
    if (result.resultCode == Activity.RESULT_OK && result.data?.getBooleanExtra("login_result", false) == true) {
        // The user is re-read from DataHelper.user, not from the result intent. Writing the state
        // recomposes the account buttons and re-keys the linked-email effect in SettingPage.
        setUserState(userState, DataHelper.user)
        val u = getUserState(userState)
        if (u != null && userViewModel != null) {
            userViewModel.grantNewUserPoints(context, u)
        }
    }
}

private fun emptyAction() {}

/**
 * Runs from the clear-cache dialog's onOk. It empties the cache directory, recomputes the shown
 * size from it and then shows a hint toast.
 */
private fun clearCacheFile(file: File, context: Context, value: MutableLongState) {
    // A shown size of zero skips the clearing. Otherwise the directory, if it still exists, is
    // emptied and the state becomes whatever FileSizeHelper.size returns now.
    if (getCacheSizeValue(value) != 0L) {
        if (FileSizeHelper.exists(file) && com.blankj.utilcode.util.FileUtils.deleteAllInDir(file)) {
            setCacheSizeValue(value, FileSizeHelper.size(file))
        }
    }
    // The toast appears on every confirm, including when the size was zero or the directory was
    // absent.
    ToastHelper.show(R.string.clean_tip, context, ToastType.HINT)
}

private fun getUserState(state: MutableState<User?>): User? = state.value

/**
 * Runs SettingsDataLoader.load on Dispatchers.Default, off the main thread. It receives the
 * progress dialog state, the user state and the view model. The scope comes from
 * rememberCoroutineScope, so the job is cancelled when SettingPage leaves composition.
 */
private fun launchSettingsLoad(
    scope: CoroutineScope,
    context: Context,
    loadState: MutableState<Boolean>,
    userState: MutableState<User?>,
    userViewModel: UserViewModel?
) {
    scope.launch(Dispatchers.Default) {
        SettingsDataLoader.load(context, loadState, userState, userViewModel)
    }
}

private fun noopAction() {}

/**
 * The result comes back through the launcher's callback in SettingPage, which is onLoginResult.
 */
private fun launchLogin(
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    context: Context
) {
    launcher.launch(Intent(context, LoginActivity::class.java))
}

private fun setUserState(state: MutableState<User?>, user: User?) {
    state.value = user
}

private fun getCacheSizeValue(value: MutableLongState): Long {
    return value.longValue
}

private fun setCacheSizeValue(value: MutableLongState, v: Long) {
    value.longValue = v
}

private fun openFeedback(context: Context) {
    FeedbackActivity.start(context)
}

/**
 * Finds the join-group entry in the first child category of a fixed material tree, reads its
 * config string as JSON and opens the URL it holds.
 */
private fun openJoinGroup(context: Context) {
    EventTracker.logEventWithBundle(context, "Join_Group_Click", Bundle().apply {
        putString("Label1", "setting_entrance")
    })
    // Stays empty when no entry matches. The category id falls back to an empty string when the
    // tree or its first child is missing.
    var groupId = ""
    MaterialRepository.getCategoryBean(
        MaterialRepository.findTreeDetail("68d10be355fbb91ab5368721")?.children?.firstOrNull()?.id ?: ""
    )?.list?.forEach { item ->
        // Debug description of the entry; the result is not used
        "config =${item?.publicProperties?.materialConfig?.value?.firstOrNull()}        id=${item?.id}"
        item?.let {
            // If several entries share this id, the loop keeps overwriting, so the last one's
            // config wins.
            if (it.id == "68d10be455fbb91ab5368859") {
                groupId = it.publicProperties?.materialConfig?.value?.firstOrNull() ?: ""
            }
        }
    }
    if (groupId.isNotBlank()) {
        // The config string is parsed as an OpenUrlParm. Only a non-blank url is opened, and it is
        // opened with an empty title.
        val data = Gson().fromJson(groupId, OpenUrlParm::class.java)
        if (!data.insurl.isNullOrBlank()) {
            OpenLinkHelper.openUrl(context, data.insurl!!, "")
        }
    }
}

/**
 * Opens a fixed redirect link titled with the localized privacy policy string. openSettingTermsOfUse
 * follows the same pattern with its own string.
 */
private fun openSettingPrivacyPolicy(context: Context) {
    val url = "http://redirect.example/go?pid=8802&a=p"
    OpenLinkHelper.openUrl(context, url, context.getString(R.string.privacy_policy))
}

private fun openSettingTermsOfUse(context: Context) {
    val url = "http://redirect.example/go?pid=8802&a=tc"
    OpenLinkHelper.openUrl(context, url, context.getString(R.string.terms_of_use))
}

private fun openRateApp(context: Context) {
    // The context must be a FragmentActivity, or this cast throws ClassCastException.
    DialogHelper.showGradeStarDialog(context as FragmentActivity, "setting")
}

/**
 * Dialogs are shown by setting the state their builder returned. The confirm dialog then runs onOk
 * or onCancel.
 */
private fun showCacheCleanDialog(state: MutableState<Boolean>) {
    state.value = true
}

/**
 * Handler for the large bottom button. Its branches match the label chosen for that button in
 * SettingPage.
 */
private fun onAccountClick(
    context: Context,
    userState: MutableState<User?>,
    userViewModel: UserViewModel?,
    emailState: MutableState<Boolean>
) {
    val user = getUserState(userState)
    // No user, and a user with a linked email, both take the login path. Only a signed-in user
    // without a linked email is offered email linking.
    if (user == null || user.hasLinkedEmail()) {
        EventTracker.logEventWithBundle(context, "Switch_Account_Click", Bundle().apply {
            putString("Label1", "None")
        })
        // If the context does not lead to a BaseActivityVBind, no dialog is shown, although the
        // click event has already been logged.
        ContextUtils.findActivity<BaseActivityVBind<*>>(context)?.let { act ->
            DialogHelper.showLoginBottomDialog(act) {
                // After a login in the bottom dialog, the user state refreshes the same way as in
                // onLoginResult.
                setUserState(userState, DataHelper.user)
                val u = getUserState(userState)
                if (u != null && userViewModel != null) {
                    userViewModel.grantNewUserPoints(context, u)
                }
            }
        }
    } else {
        EventTracker.logEventWithBundle(context, "Bind_Entry_Click", Bundle().apply {
            putString("Label1", "None")
        })
        ContextUtils.findActivity<BaseActivityVBind<*>>(context)?.let { act ->
            DialogHelper.showLinkEmailBottomDialog(
                act,
                { emailExists: Boolean ->
                    if (emailExists) {
                        // An email already in use opens emailExistsDialog, whose Yes button starts
                        // LoginActivity for a result.
                        emailState.value = true
                    }
                },
                {
                    // A successful link refreshes the user, so the bottom label changes to switch
                    // account and the logout button appears.
                    setUserState(userState, DataHelper.user)
                    val u = getUserState(userState)
                    if (u != null && userViewModel != null) {
                        userViewModel.grantNewUserPoints(context, u)
                    }
                }
            )
        }
    }
}

/**
 * Only logs the click and shows the confirm dialog. The work happens in logoutDialog's callback.
 */
private fun logout(context: Context, state: MutableState<Boolean>) {
    EventTracker.logEventWithBundle(context, "Logout_Click", Bundle().apply {
        putString("Label1", "None")
    })
    state.value = true
}

/**
 * These pass-through accessors only read or write value, so the setIntegerState and setPointsState
 * paths are interchangeable.
 */
private fun getIntegerState(state: MutableState<Int?>): Int? = state.value

private fun setIntegerState(state: MutableState<Int?>, value: Int?) {
    setIntegerValue(state, value)
}

private fun setPointsState(state: MutableState<Int?>, value: Int?) {
    setPointsValue(state, value)
}

private fun setBooleanState(state: MutableState<Boolean>, value: Boolean) {
    setBooleanValue(state, value)
}

private fun getFooterText(state: MutableState<String>): String = getStringValue(state)

private fun setBindText(state: MutableState<String>, value: String) {
    setStringState(state, value)
}

private fun getSurveyText(state: MutableState<String>): String = getStringState(state)

private fun setFeedbackText(state: MutableState<String>, value: String) {
    setLabelState(state, value)
}

private fun setIntegerValue(state: MutableState<Int?>, value: Int?) {
    state.value = value
}

private fun getIntegerValue(state: MutableState<Int?>): Int? = state.value

private fun setPointsValue(state: MutableState<Int?>, value: Int?) {
    state.value = value
}

private fun getBooleanValue(state: MutableState<Boolean>): Boolean = state.value

private fun setBooleanValue(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun getStringValue(state: MutableState<String>): String = state.value

/**
 * Root composable of the settings screen. It reads its view models from the hosting activity and
 * wires every row to a helper above.
 */
@Composable
fun SettingPage() {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The state returned here is passed to the settings load as its loading state.
    val loginLoadingState = ProgressDialog()
    // Both view models are scoped to the hosting activity when it is a BaseActivityVBind and are
    // null otherwise. Every use below checks for null.
    val userViewModel = ContextUtils.findActivity<BaseActivityVBind<*>>(context)?.let { viewModel<UserViewModel>(it) }
    val materialViewModel = ContextUtils.findActivity<BaseActivityVBind<*>>(context)?.let { viewModel<NewMaterialViewModel>(it) }
    // The cache directory whose size is shown in the cache row and recomputed by clearCacheFile.
    val file = File(AppPaths.rootDir() + "/cache_video/")
    // remember keeps these across recompositions only. DataHelper.user and the directory size are
    // read once, when the page first composes.
    val userState = remember { mutableStateOf(DataHelper.user) }
    val cacheSize = remember { mutableLongStateOf(FileSizeHelper.size(file)) }
    // The giveaway count and valid days start at 0 and are overwritten only by the points-giveaway
    // effect.
    val giveawayCount = remember { mutableStateOf<Int?>(0) }
    val giveawayVol = remember { mutableStateOf<Int?>(0) }
    // The survey row stays hidden until the startup effect finds its material entry.
    val showReward = remember { mutableStateOf(false) }
    val bindText = remember { mutableStateOf("") }
    val feedbackText = remember { mutableStateOf("") }

    // Must be created during composition so the launcher survives recomposition. Its results go to
    // onLoginResult.
    val loginLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onLoginResult(userState, userViewModel, context, result)
    }

    // Built with the current giveaway values each composition. After the giveaway effect writes
    // new numbers, the next recomposition passes them in before the dialog is shown.
    val loadingDialog = LoadingDialog(getIntegerState(giveawayCount), getIntegerValue(giveawayVol))
    val clearCacheDialog = ConfirmDialog(
        message = stringResource(R.string.cache_clean_tips),
        cancelText = stringResource(R.string.cancel),
        okText = stringResource(R.string.ok),
        onCancel = {
            emptyAction()
        },
        onOk = {
            clearCacheFile(file, context, cacheSize)
        },
        textAlign = TextAlign.Center
    )
    // The labels are crossed: the button labelled with the ok string sits in the cancel slot, and
    // onCancel starts the settings load. The button labelled cancel runs the no-op onOk.
    val logoutDialog = ConfirmDialog(
        message = stringResource(R.string.logout_confirm_warning),
        cancelText = stringResource(R.string.ok),
        okText = stringResource(R.string.cancel),
        onCancel = {
            launchSettingsLoad(scope, context, loginLoadingState, userState, userViewModel)
        },
        onOk = {
            noopAction()
        },
        textAlign = TextAlign.Center
    )

    // Yes sits in the cancel slot and starts the login flow. No has no onOk here, so it only
    // closes the dialog.
    val emailExistsDialog = ConfirmDialog(
        message = stringResource(R.string.email_exists_login_prompt),
        cancelText = stringResource(R.string.yes),
        okText = stringResource(R.string.no),
        onCancel = {
            launchLogin(loginLauncher, context)
        }
    )

    // Keyed on Unit, so it runs once per entry into composition. It sets up the survey row, logs
    // the page view and loads the category groups.
    LaunchedEffect(Unit) {
        MaterialRepository.getCategoryBean(
            MaterialRepository.findTreeDetail("68d10be355fbb91ab5368721")?.children?.firstOrNull()?.id ?: ""
        )?.list?.forEach { item ->
            // Debug description of the entry; the result is not used
            "config =${item?.publicProperties?.materialConfig?.value?.firstOrNull()}        id=${item?.id}"
            item?.let {
                // Only the entry with this id turns on the survey row and supplies its label and
                // link.
                if (it.id == "68d10be455fbb91ab5368862") {
                    setBooleanState(showReward, true)
                    // The row label is the entry's translation for the current language, or an
                    // empty string when there is none.
                    val translation = it.independentProperties?.materialLang?.data?.lang
                    val displayText = translation?.getTransByLanguage()
                        ?: ""
                    setBindText(bindText, displayText)
                    try {
                        // The first config value is parsed as CustomFeedbackValue. A null url is
                        // stored as an empty string.
                        val data = defaultGson().fromJson(
                            it.publicProperties?.materialConfig?.value?.firstOrNull() ?: "",
                            CustomFeedbackValue::class.java
                        )
                        setFeedbackText(feedbackText, data.myurl ?: "")
                    } catch (e: Throwable) {
                        // A malformed survey config leaves the survey link unchanged
                    }
                }
            }
        }
        EventTracker.logEventWithBundle(context, "setting_page", Bundle().apply {
            putString("Label1", "None")
        })
        // Uses the cached tree detail when the repository has it. Otherwise it loads the tree list
        // through materialViewModel and picks the entry with the same id.
        val treeDetail = MaterialRepository.findTreeDetail("68ee0d19e0b4f1dc54279c73") ?: materialViewModel?.loadTreeList(context)?.list?.firstOrNull { it?.id == "68ee0d19e0b4f1dc54279c73" }
        val categoryList = MaterialRepository.getCategoryList(treeDetail)
        val groupList = MaterialRepository.getGroupList(treeDetail)
        materialViewModel?.loadCategoryGroups(categoryList, groupList)?.group
    }
    // Keyed on hasLinkedEmail, which is null, false or true. It re-runs after login or email
    // linking changes that value and logs which bottom buttons are now visible.
    LaunchedEffect(getUserState(userState)?.hasLinkedEmail()) {
        val user = getUserState(userState)
        // A linked email shows the switch-account and logout buttons. Otherwise only the bind or
        // login button is shown, and its event is logged instead.
        if (user != null && user.hasLinkedEmail()) {
            EventTracker.logEventWithBundle(context, "Switch_Account_Show", Bundle().apply {
                putString("Label1", "None")
            })
            EventTracker.logEventWithBundle(context, "Logout_Show", Bundle().apply {
                putString("Label1", "None")
            })
        } else {
            EventTracker.logEventWithBundle(context, "Bind_Entry_Show", Bundle().apply {
                putString("Label1", "setting_entrance")
            })
        }
    }

    // Re-runs whenever the view model publishes a new giveaway value. A null view model or null
    // value does nothing.
    LaunchedEffect(userViewModel?.pointsGiveawayState?.value) {
        if (userViewModel?.pointsGiveawayState?.value != null) {
            val data = userViewModel.pointsGiveawayState!!.value
            // Shows the reward only when the points were granted, are above zero, and validDays is
            // null or non-zero. For example, 50 points valid for 7 days shows it, while validDays
            // 0 or 0 points does not.
            if (data != null && data.granted == true && data.points?.let { count -> count > 0 } == true && (data.validDays == null || data.validDays != 0)) {
                setIntegerState(giveawayCount, data.points)
                setPointsState(giveawayVol, data.validDays)
                // The counts are set before the dialog is shown, so its rebuild with new values
                // happens in the same recomposition.
                loadingDialog.value = true
            }
        }
    }
    // The outer Box holds the settings cards at the top and an account column aligned to the
    // bottom, which sits over the same area.
    Box(
        modifier = Modifier.fillMaxSize().padding(start = 12.dp, top = 48.dp, end = 12.dp, bottom = 0.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top
        ) {
            Box(
                modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min).padding(vertical = 8.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Image(
                    painter = painterResource(R.drawable.svg_back),
                    contentDescription = "back",
                    modifier = Modifier.align(Alignment.CenterStart).antiShakeClick {
                        finishActivity(context)
                    }
                )
                Text(
                    text = stringResource(R.string.setting),
                    modifier = Modifier.align(Alignment.Center),
                    color = ThemeColors.textPrimary,
                    fontSize = 16.sp,
                    style = with(VenAppTheme.defaultTextStyle) { copy(fontWeight = FontWeight.Bold) }
                )
            }
            Spacer(Modifier.height(24.dp))
            Column(
                modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min)
                    .background(ThemeColors.cardBackground, RoundedCornerShape(6.dp))
                    .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 24.dp),
                verticalArrangement = Arrangement.Top
            ) {
                Text(
                    text = stringResource(R.string.support),
                    modifier = Modifier.padding(bottom = 8.dp),
                    color = ThemeColors.textSecondary,
                    fontSize = 14.sp,
                    style = with(VenAppTheme.defaultTextStyle) { copy(fontWeight = FontWeight.W400) }
                )
                SettingItem(R.mipmap.icon_setting_feedback, stringResource(R.string.feedback), { openFeedback(context) })
                SettingItem(R.drawable.user_plus_settings, stringResource(R.string.join_group), { openJoinGroup(context) })
                Spacer(
                    modifier = Modifier.padding(vertical = 8.dp).fillMaxWidth().height(1.dp)
                        .background(ThemeColors.divider, RoundedCornerShape(1.dp))
                )
                Text(
                    text = stringResource(R.string.legal),
                    modifier = Modifier.padding(bottom = 8.dp),
                    color = ThemeColors.textSecondary,
                    fontSize = 14.sp,
                    style = with(VenAppTheme.defaultTextStyle) { copy(fontWeight = FontWeight.W400) }
                )
                SettingItem(R.drawable.svg_icon_setting_privacy_policy, stringResource(R.string.privacy_policy), { openSettingPrivacyPolicy(context) })
                SettingItem(R.drawable.svg_icon_setting_terms_of_use, stringResource(R.string.terms_of_use), { openSettingTermsOfUse(context) })
                Spacer(
                    modifier = Modifier.padding(vertical = 8.dp).fillMaxWidth().height(1.dp)
                        .background(ThemeColors.divider, RoundedCornerShape(1.dp))
                )
                Text(
                    text = stringResource(R.string.others),
                    modifier = Modifier.padding(bottom = 8.dp),
                    color = ThemeColors.textSecondary,
                    fontSize = 14.sp,
                    style = with(VenAppTheme.defaultTextStyle) { copy(fontWeight = FontWeight.W400) }
                )
                SettingItem(R.drawable.svg_icon_setting_rate_app, stringResource(R.string.rate_app), { openRateApp(context) })
                // Animates the survey row in once the startup effect sets showReward. Its label is
                // the translated text stored in bindText.
                AnimatedVisibility(visible = getBooleanValue(showReward)) {
                    SettingItem(R.drawable.svg_surevy_icon, getFooterText(bindText), {
                        EventTracker.logEventWithBundle(context, "reward_survey", Bundle().apply {
                            putString("Label1", "None")
                        })
                        // Opens the survey with the link parsed from the entry's config, which may
                        // be an empty string.
                        SurveyActivity.start(context, getSurveyText(feedbackText))
                    })
                }
                Row(
                    modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min).padding(vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Image(painter = painterResource(R.mipmap.icon_setting_cache), contentDescription = "Cache", modifier = Modifier.padding(end = 12.dp))
                    Text(
                        stringResource(R.string.cache),
                        color = ThemeColors.textPrimary,
                        fontSize = 14.sp,
                        style = with(VenAppTheme.defaultTextStyle) { copy(fontWeight = FontWeight.W400) }
                    )
                    Spacer(Modifier.weight(1f))
                    // Shows the remembered size, which changes only through clearCacheFile.
                    Text(
                        formatFileSize(getCacheSizeValue(cacheSize)),
                        modifier = Modifier.padding(end = 12.dp),
                        color = ThemeColors.textPrimary,
                        fontSize = 12.sp,
                        style = with(VenAppTheme.defaultTextStyle) { copy(fontWeight = FontWeight.W400) }
                    )
                    Box(
                        modifier = Modifier.height(24.dp).wrapContentWidth().background(ThemeColors.cardBackground, RoundedCornerShape(999.dp)).padding(horizontal = 12.dp).clickable {
                            // Setting this state shows the clear-cache confirm dialog. The size is
                            // updated only if the user confirms.
                            showCacheCleanDialog(clearCacheDialog)
                        },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(stringResource(R.string.clean), color = ThemeColors.textPrimary, fontSize = 10.sp, style = with(VenAppTheme.defaultTextStyle) {
                            copy(fontWeight = FontWeight.Bold)
                        })
                    }
                }
            }
        }
        Column(
            modifier = Modifier.fillMaxWidth().wrapContentHeight().align(Alignment.BottomCenter).navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Its label and click path both depend on whether a user exists and has a linked
            // email.
            Box(
                modifier = Modifier.fillMaxWidth().height(52.dp).background(ThemeColors.cardBackground, RoundedCornerShape(16.dp)).antiShakeClick { onAccountClick(context, userState, userViewModel, emailExistsDialog) },
                contentAlignment = Alignment.Center
            ) {
                // No user shows login. A user with a linked email shows switch account. Any other
                // user shows link your email.
                val label = if (getUserState(userState) == null) stringResource(R.string.login) else {
                    val u = getUserState(userState)
                    if (u != null && u.hasLinkedEmail()) stringResource(R.string.switch_account) else stringResource(R.string.link_your_email)
                }
                Text(label, color = ThemeColors.accountText, fontSize = 14.sp, style = with(VenAppTheme.defaultTextStyle) { copy(fontWeight = FontWeight.W500) })
            }
            // Logout is offered only to users with a linked email, which is the same condition the
            // linked-email effect logs as Logout_Show.
            if (getUserState(userState) != null && getUserState(userState)!!.hasLinkedEmail()) {
                Box(
                    modifier = Modifier.fillMaxWidth().height(52.dp).antiShakeClick { logout(context, logoutDialog) },
                    contentAlignment = Alignment.Center
                ) {
                    Text(stringResource(R.string.logout), color = ThemeColors.logoutText, fontSize = 12.sp, style = with(VenAppTheme.defaultTextStyle) {
                        copy(fontWeight = FontWeight.W500)
                    })
                }
            }
            Spacer(Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.obvinix_vikpea) + " V" + com.blankj.utilcode.util.AppUtils.getAppVersionName(),
                color = ThemeColors.footerText,
                fontSize = 12.sp,
                style = with(VenAppTheme.defaultTextStyle) { copy(fontWeight = FontWeight.W400) }
            )
            Text(
                text = stringResource(R.string.filing_information),
                modifier = Modifier.padding(top = 8.dp, bottom = 16.dp),
                color = ThemeColors.footerText,
                fontSize = 12.sp,
                style = with(VenAppTheme.defaultTextStyle) { copy(fontWeight = FontWeight.W400) }
            )
        }
    }
}
