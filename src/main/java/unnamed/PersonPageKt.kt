/*
 * Builds the profile screen as one composable: a full-width background image, a top bar whose back
 * arrow finishes the host activity, and a bottom card holding a portrait, nickname, credits, a
 * join-group entry and, for users who are not login users, a link-email button. The user and
 * subscription data live in two remembered states seeded from DataHelper. They are refreshed by
 * three paths: the login activity result, the link-email dialog's update callback, and an effect
 * that copies UserViewModel's subscription state. The link-email flow chains a bottom dialog, then
 * a confirm dialog, then the login activity, whose result comes back through the launcher callback
 * defined near the top.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.gson.Gson
import com.obvinix.ven.base.BaseActivityVBind
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.composeUtils.layoutInPlace
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.OpenUrlParm
import com.obvinix.ven.model.user.User
import com.obvinix.ven.model.user.UserSubData
import com.obvinix.ven.ui.login.LoginActivity
import com.obvinix.ven.ui.login.viewmodel.UserViewModel
import com.obvinix.ven.ui.person.PointsDetailsActivity

/**
 * 个人中心页面
 */
@Composable
fun PersonPage() {
    val context = LocalContext.current
    // When true, the page swaps the background and portrait drawables for their vip variants,
    // chosen below.
    val currentDarkMode = VenAppTheme.LocalDarkOverride.current
    
    // 个人中心数据
    var currentUser by remember { mutableStateOf<User?>(DataHelper.getUser()) }
    // Both states are read from DataHelper once, when the composable first enters composition;
    // remember keeps them across recompositions, so later changes in DataHelper show only after
    // the login callback, onUpdate or the subscription effect assigns new values.
    var userSubData by remember { mutableStateOf<UserSubData?>(DataHelper.getUserSubData()) }
    
    // 用户相关ViewModel
    val activity = context.getActivity<BaseActivityVBind<*>>()
    // The view model is scoped to the host activity, so it is the same instance the activity
    // itself uses. If the context does not resolve to a BaseActivityVBind it stays null, and every
    // userViewModel?. call below silently does nothing.
    val userViewModel: UserViewModel? = activity?.let { 
        androidx.lifecycle.viewmodel.compose.viewModel<UserViewModel>(it)
    }
    
    // 登录Activity Result Launcher
    val loginLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == android.app.Activity.RESULT_OK) {
            // A login counts only when the activity returned RESULT_OK and set the "login_result"
            // extra to true; a missing intent or missing extra both fall back to false, so nothing
            // is refreshed.
            val isLogin = result.data?.getBooleanExtra("login_result", false) ?: false
            if (isLogin) {
                // Re-reads the stored user so the nickname and the link-email button reflect the
                // new account.
                currentUser = DataHelper.getUser()
                currentUser?.let {
                    // The view model calls run only when DataHelper now returns a user; the coin
                    // refresh is always issued before grantNewUserPoints, for the same user just read.
                    userViewModel?.fetchUserSubscription()
                    userViewModel?.grantNewUserPoints(context, it)
                }
            }
        }
    }
    
    // 登录提示弹窗，确认后跳转登录页
    val loginPromptDialogState = rememberConfirmDialogState(
        content = stringResource(StringRes.email_exists_login_prompt),
        confirmText = stringResource(StringRes.yes),
        cancelText = stringResource(StringRes.no),
        onConfirm = {
            loginLauncher.launch(Intent(context, LoginActivity::class.java))
        }
    )
    
    // 选择背景图片
    val bgDrawable = if (currentDarkMode) DrawableIds.person_vip_bg else DrawableIds.mine_bg
    // Picks the portrait together with the background, so both drawables always come from the same
    // light or dark set.
    val userPortrait = if (currentDarkMode) DrawableIds.user_portrait_vip else DrawableIds.user_portrait
    
    // 页面曝光埋点
    LaunchedEffect(Unit) {
        // Keyed on Unit, this page-view event is logged once each time the page enters
        // composition, not on every recomposition.
        EventTracker.logEvent(context, "Profile_Page", "None")
    }
    
    // 观察用户订阅数据状态变化
    LaunchedEffect(userViewModel?.userSubState?.value) {
        // Reading .value in the key makes the effect restart whenever the view model publishes new
        // subscription data. A null value leaves the previous userSubData untouched, so the
        // credits count never falls back to the DataHelper snapshot after being updated.
        userViewModel?.userSubState?.value?.let { subData ->
            userSubData = subData
        }
    }
    
    // 绑定入口曝光埋点
    LaunchedEffect(currentUser?.isLoginUser) {
        // Keyed on isLoginUser, this runs on first composition and again whenever that flag flips.
        // It logs only for a user who is not a login user, the same condition that shows the
        // link-email button, so the event matches the button's visibility.
        currentUser?.let { user ->
            if (!user.isLoginUser) {
                val bundle = Bundle().apply {
                    putString("Label1", "profile_entrance")
                }
                // The "profile_entrance" label distinguishes this exposure from the button click
                // below, which is logged with "None".
                EventTracker.logEventWithBundle(context, "Bind_Entry_Show", bundle)
            }
        }
    }
    
    // 第一步：先绘制背景Box（占满整个屏幕）
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // 背景图片
        Image(
            painter = painterResource(bgDrawable),
            contentDescription = null,
            contentScale = ContentScale.FillWidth,
            modifier = Modifier.fillMaxWidth()
        )
        
        // 顶部导航栏 - Back按钮和标题
        Box(
            modifier = Modifier
                .padding(top = 48.dp, start = 12.dp, end = 12.dp)
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(vertical = 8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // 返回按钮
            Image(
                painter = painterResource(DrawableRes.svg_back),
                contentDescription = "back",
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .antiShakeClick { 
                        // finish() - 关闭当前Activity
                        context.getActivity<android.app.Activity>()?.finish()
                    }
            )
            
            // 标题
            Text(
                text = stringResource(StringRes.profile),
                modifier = Modifier.align(Alignment.Center),
                color = ThemeColors.textPrimary(),
                fontSize = 16.sp,
                style = VenAppTheme.defaultTextStyle.copy(fontWeight = androidx.compose.ui.text.font.FontWeight.Bold)
            )
        }
        
        // 个人卡片区域 - 底部对齐，高度78%，顶部圆角30dp
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.78f)
                .align(Alignment.BottomCenter)
                .background(
                    color = ThemeColors.cardBackground(),
                    shape = RoundedCornerShape(topStart = 30.dp, topEnd = 30.dp) // 顶部30dp圆角
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally
        ) {
            // 用户头像 - 溢出在圆角外部，向上偏移44dp (88dp/2 = 44dp)
            // 使用offset让头像一半溢出在卡片顶部圆角外
            Image(
                painter = painterResource(userPortrait),
                contentDescription = null,
                modifier = Modifier
                    .size(88.dp)
                    .offset(x = 0.dp, y = (-44).dp) // 向上偏移，头像一半在圆角外
            )
            
            // 间距，让昵称开始显示在头像下几dp
            Spacer(modifier = Modifier.height(16.dp)) // 头像下方间距
            
            // 用户信息列表
            Column(
                modifier = Modifier.padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = androidx.compose.ui.Alignment.Start // 左对齐
            ) {
                // 昵称区域
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(64.dp),
                    horizontalArrangement = Arrangement.Start, // 左对齐
                    verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
                ) {
                    // 用户图标
                    Image(
                        painter = painterResource(DrawableRes.svg_icon_user),
                        contentDescription = null
                    )
                    // The nickname, credits and join-group rows share one layout: icon, 4dp gap,
                    // bold title, weighted spacer, optional value, 4dp gap, arrow.
                    Spacer(modifier = Modifier.width(4.dp)) // 图标和文字间距4dp
                    
                    // 昵称标题
                    Text(
                        text = stringResource(StringRes.nicknames),
                        color = ThemeColors.textPrimary(),
                        fontSize = 12.sp,
                        style = VenAppTheme.defaultTextStyle.copy(fontWeight = androidx.compose.ui.text.font.FontWeight.W700)
                    )
                    
                    // The weight takes all width left over after the fixed children, so the name
                    // and arrow sit against the row's end whatever the title length.
                    Spacer(modifier = Modifier.weight(1f)) // 中间空隙，将右侧内容推到最右边
                    
                    // 用户名
                    Text(
                        text = currentUser?.name ?: TimeUtils.getUserLabel() ?: "",
                        color = ThemeColors.textSecondary(),
                        fontSize = 12.sp,
                        style = VenAppTheme.defaultTextStyle.copy(fontWeight = androidx.compose.ui.text.font.FontWeight.W400)
                    )
                    
                    // The name falls back first to TimeUtils.getUserLabel() and then to an empty
                    // string when there is no current user or it has no name.
                    Spacer(modifier = Modifier.width(4.dp)) // 文字和图标间距4dp
                    
                    // 右箭头
                    Image(
                        painter = painterResource(DrawableRes.svg_icon_next_grey),
                        contentDescription = null,
                        modifier = Modifier.layoutInPlace(false)
                    )
                }
                
                // 第一条分割线（在昵称和我的积分之间）
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth(),
                    thickness = 1.dp,
                    color = ThemeColors.neutralColor()
                )
                
                // 我的积分区域
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(64.dp)
                        .clickable { 
                            // 跳转到积分明细页面
                            PointsDetailsActivity.open(context)
                        },
                    horizontalArrangement = Arrangement.Start, // 左对齐
                    verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
                ) {
                    // 积分图标
                    Image(
                        painter = painterResource(DrawableRes.svg_icon_my_points),
                        contentDescription = null
                    )
                    // Only this row and the join-group row are clickable; the nickname row above
                    // has no click handler.
                    Spacer(modifier = Modifier.width(4.dp)) // 图标和文字间距4dp
                    
                    // 积分标题
                    Text(
                        text = stringResource(StringRes.my_credits),
                        color = ThemeColors.textPrimary(),
                        fontSize = 12.sp,
                        style = VenAppTheme.defaultTextStyle.copy(fontWeight = androidx.compose.ui.text.font.FontWeight.W700)
                    )
                    
                    // Same weighted spacer as the nickname row, keeping the credits value flush
                    // with the end.
                    Spacer(modifier = Modifier.weight(1f)) // 中间空隙，将右侧内容推到最右边
                    
                    // 积分数值
                    Text(
                        text = userSubData?.points?.toString() ?: "0",
                        color = ThemeColors.textSecondary(),
                        fontSize = 12.sp,
                        style = VenAppTheme.defaultTextStyle.copy(fontWeight = androidx.compose.ui.text.font.FontWeight.W400)
                    )
                    
                    // The credits value shows "0" when there is no subscription data or it has no
                    // points.
                    Spacer(modifier = Modifier.width(4.dp)) // 文字和图标间距4dp
                    
                    // 右箭头
                    Image(
                        painter = painterResource(DrawableRes.svg_icon_next_grey),
                        contentDescription = null
                    )
                }
                
                // 第二条分割线
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth(),
                    thickness = 1.dp,
                    color = ThemeColors.neutralColor()
                )
                
                // 加入粉丝群区域
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(64.dp)
                        .clickable { 
                            // The click event is logged before the URL lookup, so it is recorded
                            // even when no link is found and nothing opens.
                            val bundle = Bundle().apply {
                                putString("Label1", "profile_entrance")
                            }
                            EventTracker.logEventWithBundle(context, "Join_Group_Click", bundle)
                            // Resolves a fixed material tree and takes the id of its first child;
                            // a missing tree, missing children or an empty list all give an empty
                            // id.
                            val treeId = MaterialRepository.getTreeDetail("68d10be355fbb91ab5368721")?.children?.firstOrNull()?.id ?: ""
                            // An empty treeId is passed through as is; a null result makes the
                            // loop below skip, leaving joinGroupJson empty.
                            val materialCategoryMiddleBean = MaterialRepository.getCategoryBean(treeId)
                            var joinGroupJson = ""
                            // The loop never breaks, so if several entries match the fixed id, the
                            // last one's config wins.
                            materialCategoryMiddleBean?.list?.forEach {
                                if (it?.id == "68d10be455fbb91ab5368859") {
                                    // Takes the first string of the entry's material config value
                                    // list, or empty if any link in the chain is null or the list
                                    // is empty.
                                    joinGroupJson = it.publicProperties?.materialConfig?.value?.firstOrNull() ?: ""
                                }
                            }
                            // With no config found the tap does nothing beyond the logged event.
                            if (joinGroupJson.isNotBlank()) {
                                // The config string is parsed as JSON into OpenUrlParm; only its
                                // insurl field is used here.
                                val openUrlParm = Gson().fromJson(joinGroupJson, OpenUrlParm::class.java)
                                if (!openUrlParm.insurl.isNullOrBlank()) {
                                    // The isNullOrBlank check above already guarantees a non-blank
                                    // value, so the empty fallback is never used.
                                    val insUrl = openUrlParm.insurl ?: ""
                                    // Opens the parsed link with an empty third argument.
                                    OpenLinkHelper.openUrl(context, insUrl, "")
                                }
                            }

                        },
                    horizontalArrangement = Arrangement.Start, // 左对齐
                    verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
                ) {
                    // The join-group row has no value text, so its weighted spacer pushes the
                    // arrow straight to the end.
                    Image(
                        painter = painterResource(DrawableRes.user_plus_center),
                        contentDescription = null,
                    )
                    Spacer(modifier = Modifier.width(4.dp)) // 图标和文字间距4dp
                    // 加入粉丝群标题
                    Text(
                        text = stringResource(StringRes.join_group),
                        color = ThemeColors.textPrimary(),
                        fontSize = 12.sp,
                        style = VenAppTheme.defaultTextStyle.copy(fontWeight = androidx.compose.ui.text.font.FontWeight.W700)
                    )
                    Spacer(modifier = Modifier.weight(1f)) // 中间空隙，将右侧内容推到最右边
                    // Together with the weight spacer above, this fixed 4dp keeps the arrow's end
                    // spacing identical to the two rows with values.
                    Spacer(modifier = Modifier.width(4.dp)) // 文字和图标间距4dp
                    // 右箭头
                    Image(
                        painter = painterResource(DrawableRes.svg_icon_next_grey),
                        contentDescription = null,
                    )
                }
                // This divider closes the list; the link-email button, when shown, follows it.
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth(),
                    thickness = 1.dp,
                    color = ThemeColors.neutralColor()
                )

                // Link Your Email按钮 - 布局在最下方
                if (currentUser != null && !currentUser!!.isLoginUser) {
                    // The weight takes whatever vertical space the inner column has left and puts
                    // it above the button, so the button lands below the list rows.
                    Spacer(modifier = Modifier.weight(1f)) // 将按钮推到底部
                    // navigationBarsPadding adds the system navigation bar's height under the
                    // button before the 20dp bottom margin, keeping it clear of the bar.
                    Box(
                        modifier = Modifier
                            .navigationBarsPadding()
                            .padding(bottom = 20.dp)
                            .fillMaxWidth()
                            .height(52.dp) // 高度52dp
                            .background(
                                color = ThemeColors.neutralColor(),
                                shape = RoundedCornerShape(16.dp) // 圆角16dp
                            )
                            .antiShakeClick {
                                // The click uses label "None", unlike the "profile_entrance" label
                                // of the exposure event.
                                val bundle = Bundle().apply {
                                    putString("Label1", "None")
                                }
                                EventTracker.logEventWithBundle(context, "Bind_Entry_Click", bundle)
                                // The dialog opens only when the context resolves to a
                                // BaseActivityVBind; otherwise the tap logs the event and stops
                                // there.
                                context.getActivity<BaseActivityVBind<*>>()?.let { activity ->
                                    DialogHelper.showLinkEmailBottomDialog(
                                        activity,
                                        { isSuccess ->
                                            // 弹出登录提示弹窗
                                            if (isSuccess) {
                                                // Setting the state to true shows the confirm dialog
                                                // built earlier. Confirming launches LoginActivity
                                                // through loginLauncher, and its result goes to the
                                                // callback at the top of the composable.
                                                loginPromptDialogState.value = true
                                            }
                                        },
                                        {
                                            // 更新了绑定邮箱信息，更新本地权益
                                            currentUser = DataHelper.getUser()
                                            currentUser?.let { user ->
                                                userViewModel?.fetchUserSubscription()
                                                // Same refresh as after a successful login: re-read
                                                // the user, then refresh the coins and run grantNewUserPoints
                                                // for it. This path runs without going through the
                                                // login activity.
                                                userViewModel?.grantNewUserPoints(context, user)
                                            }
                                        }
                                    )
                                }
                            },
                        contentAlignment = androidx.compose.ui.Alignment.TopStart
                    ) {
                        // The button label is centred by its own align, overriding the box's
                        // TopStart content alignment.
                        Text(
                            text = stringResource(StringRes.link_your_email),
                            modifier = Modifier.align(Alignment.Center),
                            color = ThemeColors.textPrimary(),
                            fontSize = 14.sp,
                            style = VenAppTheme.defaultTextStyle.copy(fontWeight = androidx.compose.ui.text.font.FontWeight.W500)
                        )
                    }
                }
            }
        }
    }
}
