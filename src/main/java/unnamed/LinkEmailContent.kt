/*
 * Shows a bottom sheet that asks the user to link an email, offering Google sign-in or another
 * email account, and sends each choice to its own activity-result launcher. On the Google path, a
 * sign-in intent is started and the loading dialog is shown. When it returns, the account becomes
 * a GoogleUser, UserViewModel is asked whether that email already exists, and the code either
 * reports it through onResult(true) or binds it and calls successBack. The other-email path opens
 * AccountActivity and calls successBack only when that screen returns an OK result marked as
 * bound. Both paths log a method-selection event before launching, and the dialogState loading
 * flag is shared across all the Google steps.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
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
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obvinix.ven.model.user.GoogleUser
import com.obvinix.ven.ui.login.AccountActivity
import com.obvinix.ven.ui.login.viewmodel.UserViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Callers pass the hosting FragmentActivity and the BottomSheetDialog that holds this content, so
 * the close icon and the result handlers can dismiss that sheet. onResult receives true when the
 * Google email already exists, and successBack runs after a successful bind on either path.
 */
@Composable
fun LinkEmailBottomView(
    activity: FragmentActivity,
    bottomDialog: BottomSheetDialog,
    onResult: (Boolean) -> Unit = { _ -> },
    successBack: () -> Unit
) {
    val context = LocalContext.current
    // Loading flag for the Google flow: it is raised while the sign-in activity runs and again
    // while the server checks run, and it is lowered whenever a result or an error arrives.
    val dialogState = rememberLoadingDialog()
    val scope = rememberCoroutineScope()
    // The view model is scoped to the activity that ContextUtils.findBaseActivity returns, so it
    // is shared with that activity. When that lookup gives null, model is null and the Google
    // check below ends in the network-error branch.
    val model = ContextUtils.findBaseActivity(context)?.let { viewModel<UserViewModel>(viewModelStoreOwner = it) }

    // 链接邮箱弹窗展示埋点
    LaunchedEffect(Unit) {
        // Keyed on Unit, so the show event is logged once each time the sheet enters composition,
        // not on every recomposition.
        EventTracker.logEventWithBundle(
            context = context,
            event = "Bind_Popup_Show",
            bundle = Bundle().apply {
                putString("Label1", "None")
            }
        )
    }

    // Both launchers are registered during composition, as the result API requires before launch
    // is called; this one receives the Google sign-in activity's result.
    val callbackBindStatus = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = { result ->
            handleBindResult(
                dialogState,
                activity,
                context,
                bottomDialog,
                scope,
                model,
                onResult,
                successBack,
                result
            )
        }
    )

    // Receives the AccountActivity result for the other-email path; no Google sign-in result
    // passes through here, whatever the handler's name suggests.
    val emailBindStatus = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = { result ->
            onGoogleBindResult(
                successBack,
                bottomDialog,
                result
            )
        }
    )

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                ThemeColors.surface(),
                RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp, bottomEnd = 0.dp, bottomStart = 0.dp)
            )
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier.fillMaxWidth()
        ) {
            // The close icon only dismisses the sheet; neither onResult nor successBack is called.
            Image(
                painter = painterResource(DrawableRes.svg_icon_close),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 12.dp, end = 12.dp, bottom = 4.dp)
                    .clickable { bottomDialog.dismiss() }
            )
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(StringResources.link_your_email),
                style = VenAppTheme.defaultTextStyle.copy(
                    fontWeight = FontWeight.W600
                ),
                fontSize = 16.sp,
                color = ThemeColors.onSurface(),
                textAlign = TextAlign.Center,
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(StringResources.signin_dialog_description),
                style = VenAppTheme.defaultTextStyle.copy(
                    fontWeight = FontWeight.W400
                ),
                fontSize = 12.sp,
                color = ThemeColors.onSurfaceVariant(),
                textAlign = TextAlign.Center,
            )

            Spacer(modifier = Modifier.height(32.dp))

            // Filled primary button for the Google path.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .background(ThemeColors.onSurface(), RoundedCornerShape(16.dp))
                    .clickable {
                        launchGoogleSignIn(context, activity, dialogState, callbackBindStatus)
                    }
            ) {
                Image(
                    painter = painterResource(DrawableRes.svg_icon_google),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 24.dp)
                )

                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = stringResource(StringResources.link_google_account),
                    style = VenAppTheme.defaultTextStyle.copy(
                        fontWeight = FontWeight.W600
                    ),
                    fontSize = 14.sp,
                    color = ThemeColors.surface()
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            // Outlined button for linking a non-Google email through AccountActivity.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .border(1.dp, ThemeColors.onSurface(), RoundedCornerShape(16.dp))
                    .clickable {
                        launchOtherEmailLogin(context, emailBindStatus)
                    }
            ) {
                Image(
                    painter = painterResource(DrawableRes.svg_icon_email),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 24.dp)
                )

                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = stringResource(StringResources.link_other_email_account),
                    style = VenAppTheme.defaultTextStyle.copy(
                        fontWeight = FontWeight.W600
                    ),
                    fontSize = 14.sp,
                    color = ThemeColors.onSurface()
                )
            }

            Spacer(modifier = Modifier.height(40.dp))
        }
    }
}

/**
 * The selection is logged first, so the event is recorded even when no intent can be built.
 */
private fun launchGoogleSignIn(
    context: Context,
    activity: FragmentActivity,
    dialogState: MutableState<Boolean>,
    callbackLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    // 链接邮箱方式选择埋点
    EventTracker.logEventWithBundle(
        context = context,
        event = "Bind_Method_Select",
        bundle = Bundle().apply {
            putString("Label1", "google")
        }
    )
    // If buildSignInIntent returns null, nothing launches and the loading dialog stays hidden.
    // Otherwise the flag is raised just before launching, and handleBindResult lowers it when the
    // sign-in activity returns.
    GoogleSignInHelper.buildSignInIntent(activity)?.let { intent ->
        dialogState.value = true
        callbackLauncher.launch(intent)
    }
}

private fun launchOtherEmailLogin(
    context: Context,
    emailLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    // 链接邮箱方式选择埋点
    EventTracker.logEventWithBundle(
        context = context,
        event = "Bind_Method_Select",
        bundle = Bundle().apply {
            putString("Label1", "other_email")
        }
    )
    emailLauncher.launch(
        Intent(context, AccountActivity::class.java).apply {
            // AccountActivity is started with LoginMode.LinkEmail under the page key. From what it
            // returns, onGoogleBindResult reads only the result code and the bind_result extra.
            putExtras(bundleOf("page" to LoginMode.LinkEmail))
        }
    )

}

/**
 * Handles the return from the Google sign-in activity. Any result code other than RESULT_OK, such
 * as the user backing out, shows a login-failed toast and closes the sheet without calling
 * onResult or successBack.
 */
private fun handleBindResult(
    dialogState: MutableState<Boolean>,
    activity: FragmentActivity,
    context: Context,
    bottomDialog: BottomSheetDialog,
    scope: CoroutineScope,
    model: UserViewModel?,
    onResult: (Boolean) -> Unit,
    successBack: () -> Unit,
    result: ActivityResult
) {
    // Lowered first so the loading dialog is not left showing on either branch.
    dialogState.value = false
    if (result.resultCode != Activity.RESULT_OK) {
        ToastHelper.show(StringResources.login_failed, context, ToastType.ERROR)
        bottomDialog.dismiss()
        return
    }
    // On OK, the returned data goes to GoogleSignInHelper, and the account it yields is passed to
    // handleGoogleAccount; the sheet is dismissed there rather than here.
    GoogleSignInHelper.handleSignInResult(activity, result.data) { account ->
        handleGoogleAccount(
            scope,
            bottomDialog,
            activity,
            dialogState,
            model,
            onResult,
            context,
            successBack,
            account
        )
    }
}

/**
 * Runs the server side of the Google path in a coroutine on the activity's lifecycleScope, so it
 * outlives the sheet's composition. The queryCaptchaStatus answer
 * is handled in one of three ways: isExist true calls onResult(true); isExist false calls
 * bindGoogleAccount and then successBack only if that returned true; a null answer shows a
 * network-error toast.
 */
private fun handleGoogleAccount(
    scope: CoroutineScope,
    bottomDialog: BottomSheetDialog,
    activity: FragmentActivity,
    dialogState: MutableState<Boolean>,
    model: UserViewModel?,
    onResult: (Boolean) -> Unit,
    context: Context,
    successBack: () -> Unit,
    account: GoogleAccountInfo
) {
    activity.lifecycleScope.launch(Dispatchers.IO) {
        // An invalid account shows the failure toast and stops before any query; the loading flag
        // was already lowered in handleBindResult.
        if (account.isInvalid) {
            ToastHelper.show(StringResources.login_failed, context, ToastType.ERROR)
            return@launch
        }
        val mGoogleUser = GoogleUser(account.id, account.email, account.idToken, account.name)
        println("获取成功！账户信息：$mGoogleUser")
        // The registered listener only logs; it does not touch dialogState or the sheet.
        GoogleSignInHelper.registerSignOutListener(
            activity,
            object : SignOutListener {
                override fun onGoogleSignOut() {
                    println("signOutGoogle: GoogleLogin.signOut")
                    Analytics.d("已获取到谷歌账户信息，退出账户！")
                }
            }
        )
        // Raised again to cover the existence query and the possible bind call; every branch of
        // the when below lowers it.
        dialogState.value = true
        // A null email is replaced with an empty string before the query. exist is null when model
        // is null, and that case falls through to the else branch.
        val exist = model?.queryCaptchaStatus(mGoogleUser.email ?: "")
        // Example: isExist false with bindRet false lowers the flag but calls neither successBack
        // nor onResult and shows no toast, so the user gets no message.
        when {
            exist?.isExist == true -> {
                dialogState.value = false
                onResult(true)
            }

            exist?.isExist == false -> {
                val bindRet = model?.bindGoogleAccount(context, mGoogleUser)
                dialogState.value = false
                if (bindRet == true) successBack()
            }

            else -> {
                dialogState.value = false
                ToastHelper.show(StringResources.network_error_long, context, ToastType.ERROR)
            }
        }
    }
    // Runs as soon as the coroutine is started, not after it finishes, so the sheet closes while
    // the query and the bind are still in progress.
    bottomDialog.dismiss()
}

/**
 * Closes the sheet and calls successBack only when the result is RESULT_OK, carries data and has
 * bind_result set to true. Any other result, including a cancel with no data, leaves the sheet
 * open.
 */
private fun onGoogleBindResult(
    successBack: () -> Unit,
    bottomDialog: BottomSheetDialog,
    result: ActivityResult
) {
    result.data?.let {
        if (result.resultCode == Activity.RESULT_OK && (it.getBooleanExtra("bind_result", false) == true)) {
            successBack()
            bottomDialog.dismiss()
        }
    }
}
