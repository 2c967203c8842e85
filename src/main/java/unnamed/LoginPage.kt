/*
 * Shows a full-screen sign-in page that offers Google or email sign-in and closes itself with a
 * success result once either one succeeds. Each button starts another activity through a launcher
 * remembered in LoginPage, and the launcher callback hands the result to onGoogleResult or
 * onEmailResult. The loading flag is shared along the Google path: it is raised before launch,
 * cleared when the result arrives, then raised and cleared again around the backend login. Both
 * paths end the same way, with RESULT_OK and a "login_result" extra set to true, so the caller
 * sees one result shape whatever the method.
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
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.obvinix.ven.base.BaseActivityVBind
import com.obvinix.ven.model.user.GoogleUser
import com.obvinix.ven.ui.login.AccountActivity
import com.obvinix.ven.ui.login.viewmodel.UserViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Builds the page and creates the loading flag, the coroutine scope and the view model that the
 * launcher callbacks capture, so the helper functions below keep no state of their own.
 */
@Composable
fun LoginPage() {
    val context = LocalContext.current // 用于获取上下文
    val loading = rememberLoadingDialog()
    val scope = rememberCoroutineScope()
    val activity = context.findActivity<BaseActivityVBind<*>>()
    // The view model is scoped to the host activity's store, so it is shared with that activity;
    // if no BaseActivityVBind is found it stays null, and the Google path then never calls the
    // backend login.
    val userViewModel = if (activity == null) null else viewModel<UserViewModel>(viewModelStoreOwner = activity)

    // Keyed on Unit, so the show event is logged once when the page enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        EventTracker.logEventWithBundle(context, "Signin_Popup_Show", Bundle().apply {
            putString("Label1", "full_screen_page")
        })
    }

    // Launchers have to be registered during composition, so both are created before any click
    // handler can call launch on them.
    val googleLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onGoogleResult(context, loading, scope, userViewModel, result)
    }

    val emailLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onEmailResult(context, result)
    }

    // Children are stacked in order: the background image, then the back arrow, then the content
    // column drawn over them.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(ThemeColors.background())
    ) {
        Image(
            painter = painterResource(R.drawable.login_page_bg),
            contentDescription = "bg",
            contentScale = ContentScale.FillBounds
        )

        Image(
            modifier = Modifier
                .statusBarsPadding()
                .padding(start = 12.dp, top = 12.dp)
                .clickable {
                    // This path sets no result of its own before finishing.
                    finishActivity(context)
                },
            painter = painterResource(R.drawable.svg_back),
            contentDescription = "back"
        )

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // weight(1f) gives this block all height left over by the bottom column, so the logo
            // and name are centred in the space above the buttons.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    modifier = Modifier.size(64.dp),
                    painter = painterResource(R.drawable.app_logo),
                    contentDescription = "app_logo"
                )
                Spacer(modifier = Modifier.height(12.dp))
                
                Text(
                    text = stringResource(id = R.string.app_name),
                    color = ThemeColors.primary(),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.W600
                )
            }

            // Sized to its content at the bottom of the outer column; the navigation-bar padding
            // keeps the buttons above the system bar.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .navigationBarsPadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(id = R.string.sign_in_title),
                    color = ThemeColors.primary(),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.W600
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = stringResource(id = R.string.choose_signin_method),
                    color = ThemeColors.textSecondary(),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W400
                )
                Spacer(modifier = Modifier.height(36.dp))

                Box(
                    modifier = Modifier
                        .padding(horizontal = 32.dp)
                        .fillMaxWidth()
                        .height(56.dp)
                        .background(ThemeColors.primary(), RoundedCornerShape(16.dp))
                        .clickable {
                            googleSignIn(context, loading, googleLauncher)
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.svg_icon_google),
                        contentDescription = null, // decorative element
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .padding(start = 24.dp)
                    )
                    Text(
                        text = stringResource(id = R.string.signin_google),
                        modifier = Modifier.align(Alignment.Center),
                        color = ThemeColors.background(),
                        fontSize = 14.sp,
                        style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W600)
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
                Box(
                    modifier = Modifier
                        .padding(horizontal = 32.dp)
                        .fillMaxWidth()
                        .height(56.dp)
                        .border(
                            width = 1.dp,
                            color = ThemeColors.primary(),
                            shape = RoundedCornerShape(16.dp)
                        )
                        .clickable {
                            emailSignIn(context, emailLauncher)
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.svg_icon_email_white),
                        contentDescription = null, // decorative element
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .padding(start = 24.dp)
                    )
                    Text(
                        text = stringResource(id = R.string.signin_email),
                        modifier = Modifier.align(Alignment.Center),
                        color = ThemeColors.primary(),
                        fontSize = 14.sp,
                        style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W600)
                    )
                }

                // Fixed gap that keeps the buttons clear of the bottom edge.
                Spacer(modifier = Modifier.height(108.dp))

            }

        }

    }

}


/**
 * The selection event is logged before the intent is built, so it is recorded even if Google
 * sign-in never starts.
 */
private fun googleSignIn(
    context: Context,
    loading: MutableState<Boolean>,
    googleLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    EventTracker.logEventWithBundle(context, "Signin_Method_Select", Bundle().apply {
        putString("Label1", "google")
    })
    val activity = context.findActivity<BaseActivityVBind<*>>()
    // The intent is built only when the host is a BaseActivityVBind; otherwise it is null and
    // nothing is launched.
    val signInIntent = activity?.let { GoogleSignInHelper.getSignInIntent(it) }
    if (signInIntent != null) {
        // Loading is raised only once an intent exists, so a failed lookup never leaves the
        // spinner showing.
        loading.value = true
        googleLauncher.launch(signInIntent)
    }
}

private fun emailSignIn(
    context: Context,
    emailLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    EventTracker.logEventWithBundle(context, "Signin_Method_Select", Bundle().apply {
        putString("Label1", "other_email")
    })
    // AccountActivity is expected to answer with a "login_result" extra, which onEmailResult
    // reads.
    emailLauncher.launch(Intent(context, AccountActivity::class.java))
}

/**
 * Turns the Google activity result into either an account callback or a failure toast.
 */
private fun onGoogleResult(
    context: Context,
    loading: MutableState<Boolean>,
    scope: CoroutineScope,
    userViewModel: UserViewModel?,
    result: ActivityResult
) {
    val activity = context.findActivity<BaseActivityVBind<*>>()
    activity?.let { act ->
        loading.value = false
        if (result.resultCode == Activity.RESULT_OK) {
            // The decoded account is delivered to the callback and not returned from this call.
            GoogleSignInHelper.handleSignInResult(
                activity = act,
                data = result.data
            ) { account ->
                onAccountReceived(scope, act, loading, userViewModel, context, account)
            }
        } else {
            // 登录失败
            ToastHelper.showToast(R.string.login_failed, context, ToastType.ERROR)
        }
    }
}

/**
 * Runs on the IO dispatcher in this order: check for an error, copy the account into a GoogleUser,
 * sign the Google client out, log in to the backend with loading shown, then switch to the main
 * thread to return the result.
 */
private fun onAccountReceived(
    scope: CoroutineScope,
    activity: BaseActivityVBind<*>,
    loading: MutableState<Boolean>,
    userViewModel: UserViewModel?,
    context: Context, account: GoogleAccountInfo
) {
    scope.launch(Dispatchers.IO) {
        if (account.hasError()) {
            // 登录失败
            ToastHelper.showToast(R.string.login_failed, context, ToastType.ERROR)
            // On error the method stops here, before sign-out and backend login, so the page stays
            // open.
            return@launch
        }
        // 获取成功
        val user = GoogleUser(account.id, account.email, account.token, account.name)
        println("获取成功！账户信息：$user")
        // Sign-out happens only after id, email, token and name have been copied into user, and
        // every later step uses that copy.
        GoogleSignInHelper.signOut(activity, object : SignOutListener {
            override fun onSignOut() {
                println("signOutGoogle: GoogleLogin.signOut")
                Analytics.d("已获取到谷歌账户信息，退出账户！")
            }
        })
        loading.value = true
        // Null when the view model is missing or the login returns null; in both cases the page
        // stays open with loading cleared.
        val loggedInUser = userViewModel?.loginWithGoogle(context, user)
        loading.value = false
        loggedInUser?.let {
            // 登录成功
            withContext(Dispatchers.Main) {
                val hostActivity = context.findActivity<Activity>()
                hostActivity?.let { act ->
                    val resultIntent = Intent().apply {
                        // Same key and value as the email path, so the caller can check one extra
                        // for both methods.
                        putExtra("login_result", true)
                    }
                    act.setResult(Activity.RESULT_OK, resultIntent)
                    act.finish()
                }
            }
        }
    }
}

/**
 * Finishes only when the result is RESULT_OK and the extra is true. For example, RESULT_OK with no
 * intent gives null data, which defaults to false, so nothing happens; RESULT_CANCELED is ignored
 * entirely.
 */
private fun onEmailResult(
    context: Context,
    result: ActivityResult
) {
    if (result.resultCode == Activity.RESULT_OK) {
        val data = result.data
        val loginResult = data?.getBooleanExtra("login_result", false) ?: false
        if (loginResult) {
            val activity = context.findActivity<Activity>()
            activity?.let { act ->
                val resultIntent = Intent().apply {
                    putExtra("login_result", true)
                }
                act.setResult(Activity.RESULT_OK, resultIntent)
                act.finish()
            }
        }
    }
}
