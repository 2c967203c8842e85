/*
 * Builds the content of a sign-in bottom sheet that offers Google and email sign-in, and reports
 * back whether the user ended up signed in. Each button logs an analytics event, then starts an
 * activity through a launcher remembered in the composable. The matching result handler closes the
 * BottomSheetDialog, which the caller owns, and calls successBack only once login is confirmed.
 * The Google path shares one loading flag: it is set before launch, cleared when the result
 * arrives, and set again while the view model completes the login.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obvinix.ven.model.user.GoogleUser
import com.obvinix.ven.ui.login.AccountActivity
import com.obvinix.ven.ui.login.viewmodel.UserViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The activity feeds the Google sign-in helper and its sign-out listener, and bottomDialog is
 * dismissed by the close button and both result handlers.
 */
@Composable
fun LoginBottomView(
    activity: FragmentActivity,
    bottomDialog: BottomSheetDialog,
    successBack: () -> Unit
) {
    val context = LocalContext.current
    val loading = rememberLoadingDialog()
    val scope = rememberCoroutineScope()
    
    // 获取ViewModel - 使用上下文获取正确的ViewModelStoreOwner
    val activityContext = ContextUtils.findBaseActivity(context)
    // The view model is null when findBaseActivity finds no activity; the Google login step is
    // then skipped by the safe call, user stays null and successBack never runs.
    val userViewModel = activityContext?.let { viewModel<UserViewModel>(it) }
    
    // Keying on Unit logs the show event once each time the sheet enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        // 上报事件
        val bundle = Bundle().apply { putString("Label1", "card_popup") }
        EventTracker.logEventWithBundle(context, "Signin_Popup_Show", bundle)
    }
    
    // Google 登录 Launcher
    val googleLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onLoginResult(loading, activity, context, bottomDialog, scope, userViewModel, successBack, result)
    }
    
    // Email 登录 Launcher
    val emailLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onEmailLoginResult(successBack, bottomDialog, result)
    }
    
    // Only the top corners are rounded (12dp) so the sheet meets the screen bottom flush, and
    // navigationBarsPadding keeps the buttons clear of the system navigation bar.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                color = ThemeColors.background,
                shape = RoundedCornerShape(
                    topStart = 12.dp,
                    topEnd = 12.dp,
                    bottomEnd = 0.dp,
                    bottomStart = 0.dp
                )
            )
            .navigationBarsPadding()
    ) {
        // 关闭按钮行
        Box(
            modifier = Modifier.fillMaxWidth()
        ) {
            // Closing only dismisses the dialog; successBack is not called.
            Image(
                painter = painterResource(DrawableRes.svg_icon_close),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(start = 0.dp, top = 12.dp, end = 12.dp, bottom = 4.dp)
                    .clickable { bottomDialog.dismiss() }
            )
        }
        
        // 主要内容区域
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
        ) {
            // 标题
            Text(
                text = stringResource(StringResources.sign_in_title),
                color = ThemeColors.primary,
                fontSize = 16.sp,
                style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W600),
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth()
            )
            
            Spacer(modifier = Modifier.height(32.dp))
            
            // Google登录按钮
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .background(
                        color = ThemeColors.primary,
                        shape = RoundedCornerShape(16.dp)
                    )
                    .clickable {
                        // The launcher is passed in because it must be registered during
                        // composition, while the click itself runs later.
                        launchGoogleSignIn(context, activity, loading, googleLauncher)
                    }
            ) {
                // Google图标
                Image(
                    painter = painterResource(id = DrawableRes.svg_icon_google),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 24.dp)
                )
                
                // 按钮文本
                Text(
                    text = stringResource(StringResources.signin_google),
                    color = ThemeColors.background,
                    fontSize = 14.sp,
                    style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W600),
                    modifier = Modifier.align(Alignment.Center)
                )
            }
            
            Spacer(modifier = Modifier.height(16.dp))
            
            // 邮箱登录按钮
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .border(
                        width = 1.dp,
                        color = ThemeColors.primary,
                        shape = RoundedCornerShape(16.dp)
                    )
                    .clickable {
                        // The email flow never sets the loading flag, so its handler has nothing
                        // to reset.
                        launchEmailSignIn(context, emailLauncher)
                    }
            ) {
                // 邮箱图标
                Image(
                    painter = painterResource(id = DrawableRes.svg_icon_email),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 24.dp)
                )
                
                // 按钮文本
                Text(
                    text = stringResource(StringResources.signin_email),
                    color = ThemeColors.primary,
                    fontSize = 14.sp,
                    style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W600),
                    modifier = Modifier.align(Alignment.Center)
                )
            }
            
            Spacer(modifier = Modifier.height(40.dp))
        }
    }
}

/**
 * 启动谷歌登录
 */
private fun launchGoogleSignIn(
    context: Context,
    activity: FragmentActivity,
    loading: MutableState<Boolean>,
    googleLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    // 上报事件
    val bundle = Bundle().apply { putString("Label1", "google") }
    // The selection event is logged before the intent is checked, so it is recorded even when
    // sign-in cannot start.
    EventTracker.logEventWithBundle(context, "Signin_Method_Select", bundle)
    
    // 启动 Google 登录
    val signInIntent = GoogleSignInHelper.getSignInIntent(activity)
    // With no intent the function returns before touching loading, so no spinner is left on with
    // no result coming back to clear it.
    if (signInIntent == null) {
        return
    }
    
    // The flag goes on just before launch, and onLoginResult clears it as its first step.
    loading.value = true
    googleLauncher.launch(signInIntent)
}

private fun launchEmailSignIn(
    context: Context,
    emailLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    // 上报事件
    val bundle = Bundle().apply { putString("Label1", "other_email") }
    EventTracker.logEventWithBundle(context, "Signin_Method_Select", bundle)
    
    // 跳转到邮箱登录页面
    val intentEmail = Intent(context, AccountActivity::class.java)
    // The activity reports through its result, which onEmailLoginResult reads.
    emailLauncher.launch(intentEmail)
}

/**
 * 处理谷歌登录结果
 */
private fun onLoginResult(
    loading: MutableState<Boolean>,
    activity: FragmentActivity,
    context: Context,
    dialog: BottomSheetDialog,
    scope: CoroutineScope,
    userViewModel: UserViewModel?,
    successBack: () -> Unit,
    result: ActivityResult
) {
    // Cleared before the result code is checked, so a cancelled or failed flow still hides the
    // spinner.
    loading.value = false
    if (result.resultCode == Activity.RESULT_OK) {
        // The callback's body runs on Dispatchers.Main in the composable's scope, so the toast and
        // the loading updates happen on the main thread.
        GoogleSignInHelper.handleSignInResult(activity, result.data) { googleAccountInfo ->
            scope.launch(Dispatchers.Main) {
                // On error only a toast is shown, and the dialog is dismissed before returning.
                if (googleAccountInfo.hasError) {
                    ToastHelper.showToast(
                        StringResources.login_failed,
                        context,
                        ToastType.ERROR
                    )
                    dialog.dismiss()
                    return@launch
                }
                // The user is built from the account's id, email, ID token and display name.
                val googleUser = GoogleUser(
                    googleAccountInfo.id,
                    googleAccountInfo.email,
                    googleAccountInfo.idToken,
                    googleAccountInfo.displayName
                )
                println("获取成功！账户信息：$googleUser")
                // The registered listener only logs when a sign-out happens; it changes no state
                // here.
                GoogleSignInHelper.setSignOutListener(
                    activity,
                    object : SignOutListener {
                        override fun signOut() {
                            println("signOutGoogle: GoogleLogin.signOut")
                            Analytics.d("已获取到谷歌账户信息，退出账户！")
                        }
                    }
                )

                // The spinner shows again while the view model completes the login, and it is
                // turned off before the result is checked.
                loading.value = true
                val user = userViewModel?.loginWithGoogle(context, googleUser)
                loading.value = false
                // A null user, from a failed login or a missing view model, means the sheet closes
                // without successBack.
                if (user != null) {
                    successBack()
                }
                // The dialog closes only after the login has finished, inside the coroutine.
                dialog.dismiss()
            }
        }
    } else {
        // Any result code other than RESULT_OK, for example RESULT_CANCELED when the user backs
        // out, shows the failure toast and closes the sheet.
        ToastHelper.showToast(StringResources.login_failed, context, ToastType.ERROR)
        dialog.dismiss()
    }
}

/**
 * 处理邮箱登录结果
 */
private fun onEmailLoginResult(
    successBack: () -> Unit,
    dialog: BottomSheetDialog,
    result: ActivityResult,
) {
    if (result.resultCode == Activity.RESULT_OK) {
        val data = result.data
        // Success needs both RESULT_OK and a true "login_result" extra; missing data or a missing
        // extra reads as false. In those cases the sheet stays open so the user can pick another
        // method.
        if (data?.getBooleanExtra("login_result", false) == true) {
            // The caller is notified before the dialog is dismissed.
            successBack()
            dialog.dismiss()
        }
    }
}
