/*
 * Account and money, as a person meets them: the sign-in page and the sign-in sheet, forgot password (the code read
 * from the stand-in's mail), linking an email to the guest, logout, the profile and credits history, buying credits
 * and the paywall with no store (every purchase ends unpaid). Then the rule the feature gates rest on: a VIP goes to
 * the credits page, anyone else to the paywall.
 * Also email + password sign-in and its errors, the send-code countdown, linking from the profile, credits history
 * paging (also after a fling) and its pull to refresh, and restore with no store (a VIP flag the store doesn't back
 * is cleared).
 * Google's sign-in service is a stand-in with no account, so the Google jobs stop where it answers.
 */
package com.obvinix.ven

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.user.User
import com.obvinix.ven.ui.login.AccountActivity
import com.obvinix.ven.ui.login.LoginActivity
import com.obvinix.ven.ui.pay.OtherPointActivity
import com.obvinix.ven.ui.pay.SubscribeActivity
import com.obvinix.ven.ui.person.PersonActivity
import com.obvinix.ven.ui.person.PointsDetailsActivity
import com.obvinix.ven.ui.setting.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import unnamed.Analytics
import unnamed.CryptoUtils
import unnamed.LoginMode
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private fun str(id: Int) = app.getString(id)
    private fun unique(name: String) = "$name${System.nanoTime()}"

    /** Posts [json] to the stand-in server as a client would; returns the answer's data. */
    private fun post(path: String, json: String, headers: Map<String, String> = emptyMap()): JsonObject {
        val c = URL(AppDriver.server.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        headers.forEach { (k, v) -> c.setRequestProperty(k, v) }
        c.outputStream.use { it.write(json.toByteArray()) }
        val answer = JsonParser.parseString((if (c.responseCode < 400) c.inputStream else c.errorStream).reader().readText())
        return answer.asJsonObject.get("data")?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
    }

    private fun mailedCode(email: String): String? = AppDriver.received("mail").lastOrNull { email in it }
        ?.let { JsonParser.parseString(it).asJsonObject["code"].asString }

    /** A new device with its guest account on the server, stored as the app's user. */
    private fun guest(): User {
        val device = unique("device-")
        DataHelper.setAdid(device)
        val user = Gson().fromJson(post("/ven-app/guest-login", "{}", mapOf("user-unique" to device)), User::class.java)
        DataHelper.setUser(user)
        return user
    }

    /** An account with [email] and [password] on the server (signed up by mailed code), as the app sends them. */
    private fun emailAccount(email: String, password: String) {
        post("/ven-app/send-captcha", """{"account":"$email"}""")
        post("/ven-app/login-by-captcha",
            """{"email":"$email","password":"${CryptoUtils.encryptAES(password)}","code":"${mailedCode(email)}"}""")
    }

    private fun started(): List<Intent> = generateSequence { AppDriver.nextStarted() }.toList()

    /** The text of the last toast the app showed (its custom view), or null. */
    private fun toast(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_text)?.text?.toString()

    /**
     * The texts [activity] shows once its window is drawn: Compose lays out lazy lists' rows and animated parts
     * only for a frame that draws, which the host runs only when asked.
     */
    private fun drawn(activity: Activity): List<String> {
        activity.window.decorView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
        return AppDriver.texts(activity)
    }

    /** The first Compose node on [activity]'s window that [match] accepts. */
    private fun node(activity: Activity, match: (SemanticsNode) -> Boolean): SemanticsNode? {
        fun find(n: SemanticsNode): SemanticsNode? = if (match(n)) n else n.children.firstNotNullOfOrNull(::find)
        val roots = mutableListOf<RootForTest>()
        fun collect(v: View) {
            if (v is RootForTest) roots += v
            if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(activity.window.decorView)
        return roots.firstNotNullOfOrNull { find(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    /** Scrolls the first scrollable list on [activity] to item [index], as a finger would (not past its end). */
    private fun scrollTo(activity: Activity, index: Int) {
        val action = node(activity) { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }
            ?.config?.get(SemanticsActions.ScrollToIndex)?.action
        runCatching { action?.invoke(index) }
        AppDriver.run(0.3)
    }

    /** Whether the control showing [text] takes a tap (a disabled one is greyed and ignores it). */
    private fun enabled(activity: Activity, text: String): Boolean {
        var n = node(activity) { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true }
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        return n != null && n.config.getOrNull(SemanticsProperties.Disabled) == null
    }

    /** Pulls the first scrollable list on [activity] down from its top, as a finger pulls to refresh. */
    private fun pullDown(activity: Activity) {
        val list = node(activity) { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }!!.boundsInWindow
        val downTime = SystemClock.uptimeMillis()
        fun touch(action: Int, step: Int) {
            val event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, list.center.x,
                list.top + 5 + step * list.height / 25, 0)
            activity.window.decorView.dispatchTouchEvent(event)
            event.recycle()
            AppDriver.run(0.1)
        }
        touch(MotionEvent.ACTION_DOWN, 0)
        for (step in 1..20) touch(MotionEvent.ACTION_MOVE, step)
        touch(MotionEvent.ACTION_UP, 20)
    }

    private fun launch(cls: Class<*>, seconds: Double = 3.0, page: LoginMode? = null): Activity =
        AppDriver.launch(Intent(app, cls).apply { page?.let { putExtra("page", it) } }, seconds)

    @Test
    fun signInPageHandsOnTheEmailSignIn() {
        val login = launch(LoginActivity::class.java)
        // Google's sign-in service is a stand-in with no account: nothing opens and nothing is sent.
        AppDriver.tap(login, str(R.string.signin_google))
        assertTrue(AppDriver.received("/ven-app/google/app-login").isEmpty())
        assertTrue(AppDriver.tap(login, str(R.string.signin_email)))
        val asked = AppDriver.answer(login, Activity.RESULT_OK, Intent().putExtra("login_result", true))
        assertEquals(AccountActivity::class.java.name, asked?.component?.className)
        assertTrue(login.isFinishing)
        assertTrue(shadowOf(login).resultIntent.getBooleanExtra("login_result", false))
    }

    @Test
    fun signInSheetFromSettingsOpensTheEmailSignIn() {
        DataHelper.setUser(null)
        val settings = launch(SettingActivity::class.java)
        assertTrue(AppDriver.tap(settings, str(R.string.login)))
        assertTrue(AppDriver.texts(settings).toString(), str(R.string.signin_email) in AppDriver.texts(settings))
        assertTrue(AppDriver.tap(settings, str(R.string.signin_email)))
        val asked = AppDriver.answer(settings, Activity.RESULT_OK, Intent().putExtra("login_result", true))
        assertEquals(AccountActivity::class.java.name, asked?.component?.className)
    }

    @Test
    fun forgotPasswordWithTheMailedCode() {
        val email = unique("fp") + "@example.com"
        emailAccount(email, "old-pass1")
        val page = launch(AccountActivity::class.java, page = LoginMode.ForgotPassword)
        AppDriver.type(page, str(R.string.enter_email), email)
        AppDriver.tap(page, str(R.string.send_code))
        assertTrue(AppDriver.until(5.0) { mailedCode(email) != null })
        AppDriver.type(page, str(R.string.enter_verification_code), mailedCode(email)!!)
        AppDriver.tap(page, str(R.string.continue_text))
        // The checked code leads on to the new password.
        assertTrue(AppDriver.until(5.0) { str(R.string.enter_new_password) in AppDriver.texts(page) })
        assertTrue(AppDriver.received("/ven-app/captcha/check").last().contains(mailedCode(email)!!))
    }

    @Test
    fun linkEmailToTheGuest() {
        val user = guest()
        val email = unique("link") + "@example.com"
        val page = launch(AccountActivity::class.java, page = LoginMode.LinkEmail)
        AppDriver.type(page, str(R.string.enter_email), email)
        AppDriver.type(page, str(R.string.enter_password), "linked123")
        AppDriver.tap(page, str(R.string.send_code))
        assertTrue(AppDriver.until(5.0) { mailedCode(email) != null })
        AppDriver.type(page, str(R.string.enter_verification_code), mailedCode(email)!!)
        AppDriver.tap(page, str(R.string.ok))
        assertTrue(AppDriver.texts(page).toString(), AppDriver.until(5.0) { page.isFinishing })
        assertTrue(shadowOf(page).resultIntent.getBooleanExtra("bind_result", false))
        val sent = JsonParser.parseString(AppDriver.received("/ven-app/guest/bind").last()).asJsonObject
        assertEquals(email, sent["email"].asString)
        assertEquals(user.accountAccessToken, sent["deviceId"].asString)
    }

    @Test
    fun logoutFromSettings() {
        val email = unique("out") + "@example.com"
        emailAccount(email, "bye12345")
        val user = Gson().fromJson(post("/ven-app/password-login",
            """{"account":"$email","password":"${CryptoUtils.encryptAES("bye12345")}"}"""), User::class.java)
        // Stored as the app's password sign-in stores it.
        DataHelper.setUser(user.apply { isLoginUser = true; this.email = email })
        val settings = launch(SettingActivity::class.java)
        assertTrue(AppDriver.texts(settings).toString(), AppDriver.tap(settings, str(R.string.logout)))
        assertTrue(AppDriver.tap(settings, str(R.string.ok)))
        assertTrue(AppDriver.until(5.0) { DataHelper.getUser() == null })
        assertTrue(AppDriver.received("/ven-app/login-out").isNotEmpty())
    }

    @Test
    fun profileShowsCreditsAndOpensTheirHistory() {
        val user = guest()
        post("/ven-app/gift-coins", "{}", mapOf("Authorization" to user.authorizationToken!!))
        // The coins as the main page's refresh left them stored.
        val sub = URL(AppDriver.server.baseUrl() + "/ven-app/user-subscription").openConnection() as HttpURLConnection
        sub.setRequestProperty("Authorization", user.authorizationToken)
        DataHelper.setUserSubData(Gson().fromJson(JsonParser.parseString(sub.inputStream.reader().readText())
            .asJsonObject["data"], com.obvinix.ven.model.user.UserSubData::class.java))
        val person = launch(PersonActivity::class.java)
        assertTrue(AppDriver.texts(person).toString(), AppDriver.until(5.0) { "50" in AppDriver.texts(person) })
        assertTrue(AppDriver.tap(person, str(R.string.my_credits)))
        val details = started().last()
        assertEquals(PointsDetailsActivity::class.java.name, details.component?.className)
        val history = AppDriver.launch(details, 3.0)
        AppDriver.tap(history, str(R.string.recharge_record))
        AppDriver.run(2.0)
        AppDriver.screenshot(history, "history")
        assertTrue(AppDriver.texts(history).toString(), AppDriver.until(5.0) { "+50" in AppDriver.texts(history) })
    }

    @Test
    fun buyingCreditsAndSubscribingEndUnpaidWithNoStore() {
        val user = guest()
        DataHelper.setVipData(false)
        val credits = launch(OtherPointActivity::class.java)
        assertTrue(AppDriver.texts(credits).toString(), str(R.string.data_loading_failed) in AppDriver.texts(credits))
        AppDriver.tap(credits, str(R.string.buy_now))
        val paywall = launch(SubscribeActivity::class.java)
        AppDriver.tap(paywall, str(R.string.buy_now))
        AppDriver.run(2.0)
        assertTrue(AppDriver.received("/ven-app/android/report-orders").none { user.authorizationToken!! in it })
        assertEquals(false, DataHelper.getVipData())
    }

    @Test
    fun featureGateSendsAVipToCreditsAndOthersToThePaywall() {
        // A feature gate sends anyone but a VIP to the paywall, and a VIP (set by the test) to the credits page.
        DataHelper.setVipData(false)
        Analytics.track(app)
        assertEquals(SubscribeActivity::class.java.name, started().last().component?.className)
        DataHelper.setVipData(true)
        Analytics.track(app)
        assertEquals(OtherPointActivity::class.java.name, started().last().component?.className)
        DataHelper.setVipData(false)
    }

    @Test
    fun passwordSignInStoresTheUserAndRefreshesTheCoins() {
        val email = unique("pw") + "@example.com"
        emailAccount(email, "secret12")
        val token = Gson().fromJson(post("/ven-app/password-login",
            """{"account":"$email","password":"${CryptoUtils.encryptAES("secret12")}"}"""), User::class.java)
        post("/ven-app/gift-coins", "{}", mapOf("Authorization" to token.authorizationToken!!))
        DataHelper.setUser(null)
        DataHelper.setUserSubData(null)
        // Opened as the sign-in page opens it: no extra, the password sign-in.
        val page = launch(AccountActivity::class.java)
        AppDriver.type(page, str(R.string.enter_email), email)
        AppDriver.type(page, str(R.string.enter_password), "secret12")
        assertTrue(enabled(page, str(R.string.ok)))
        AppDriver.tap(page, str(R.string.ok))
        assertTrue(AppDriver.texts(page).toString(), AppDriver.until(5.0) { page.isFinishing })
        assertTrue(shadowOf(page).resultIntent.getBooleanExtra("login_result", false))
        val sent = JsonParser.parseString(AppDriver.received("/ven-app/password-login").last()).asJsonObject
        assertEquals(email, sent["account"].asString)
        assertEquals(CryptoUtils.encryptAES("secret12"), sent["password"].asString)
        val user = DataHelper.getUser()!!
        assertEquals(email, user.email)
        assertTrue(user.isLoginUser)
        // The email is kept for the next sign-in form; the password is not kept on the device.
        val saved = app.getSharedPreferences("sp_user_login_info", 0)
        assertEquals(email, saved.getString("user_email", null))
        assertFalse(saved.contains("user_password"))
        // The coins are read again for the signed-in account.
        assertTrue(AppDriver.until(5.0) { DataHelper.getUserSubData()?.coins == 50 })
    }

    @Test
    fun passwordSignInRefusesAWrongPasswordAnUnknownEmailAndABadPassword() {
        val email = unique("pwbad") + "@example.com"
        emailAccount(email, "right123")
        DataHelper.setUser(null)
        val page = launch(AccountActivity::class.java, page = LoginMode.PasswordLogin)
        val logins = AppDriver.received("/ven-app/password-login").size
        val inspects = AppDriver.received("/ven-app/account/inspect").size
        AppDriver.type(page, str(R.string.enter_email), email)
        // A password against the rule (6 to 20 letters or digits) leaves OK disabled.
        AppDriver.type(page, str(R.string.enter_password), "ab")
        assertFalse(enabled(page, str(R.string.ok)))
        // The field shows the password masked.
        assertTrue(AppDriver.type(page, "**", "wrong123"))
        assertTrue(enabled(page, str(R.string.ok)))
        AppDriver.tap(page, str(R.string.ok))
        assertTrue(AppDriver.until(5.0) { toast() == str(R.string.email_or_password_incorrect) })
        // An email with no account is stopped by the inspect call: no sign-in is sent.
        AppDriver.type(page, email, unique("nobody") + "@example.com")
        AppDriver.tap(page, str(R.string.ok))
        assertTrue(AppDriver.until(5.0) { toast() == str(R.string.account_not_exist) })
        assertEquals(inspects + 2, AppDriver.received("/ven-app/account/inspect").size)
        assertEquals(logins + 1, AppDriver.received("/ven-app/password-login").size)
        assertFalse(page.isFinishing)
        assertNull(DataHelper.getUser())
    }

    @Test
    fun sendCodeCountsDownAndAnEmailWithAnAccountOffersSignIn() {
        guest()
        val email = unique("cd") + "@example.com"
        val page = launch(AccountActivity::class.java, page = LoginMode.LinkEmail)
        AppDriver.type(page, str(R.string.enter_email), email)
        AppDriver.tap(page, str(R.string.send_code))
        val resend = { drawn(page).firstOrNull { it.startsWith(str(R.string.resend_in_seconds).substringBefore("%")) } }
        assertTrue(AppDriver.texts(page).toString(), AppDriver.until(10.0) { resend() != null })
        // While it counts down from 60 seconds the code can't be sent again.
        assertFalse(enabled(page, str(R.string.send_code)))
        assertTrue(AppDriver.until(20.0) { resend() == app.getString(R.string.resend_in_seconds, 59) })
        assertEquals(1, AppDriver.received("/ven-app/send-captcha").count { email in it })
        // An email that already has an account (on a new page: this one's button waits out its minute): no code,
        // the offer to sign in, which opens the sign-in page.
        val taken = unique("taken") + "@example.com"
        emailAccount(taken, "taken123")
        val other = launch(AccountActivity::class.java, page = LoginMode.LinkEmail)
        AppDriver.type(other, str(R.string.enter_email), taken)
        AppDriver.tap(other, str(R.string.send_code))
        assertTrue(AppDriver.until(5.0) { str(R.string.email_exists_login_prompt) in AppDriver.texts(other) })
        assertEquals(1, AppDriver.received("/ven-app/send-captcha").count { taken in it })
        AppDriver.tap(other, str(R.string.yes))
        assertEquals(LoginActivity::class.java.name, shadowOf(other).nextStartedActivityForResult?.intent?.component?.className)
    }

    @Test
    fun linkFromTheProfile() {
        guest()
        val person = launch(PersonActivity::class.java)
        assertTrue(AppDriver.texts(person).toString(), AppDriver.tap(person, str(R.string.link_your_email)))
        assertTrue(AppDriver.texts(person).toString(), str(R.string.link_google_account) in AppDriver.texts(person))
        // Google's sign-in is a stand-in with no account: nothing opens and no bind is sent.
        AppDriver.tap(person, str(R.string.link_google_account))
        assertTrue(AppDriver.received("/ven-app/account/app-bind").isEmpty())
        val gifts = AppDriver.received("/ven-app/gift-coins").size
        assertTrue(AppDriver.tap(person, str(R.string.link_other_email_account)))
        val asked = AppDriver.answer(person, Activity.RESULT_OK, Intent().putExtra("bind_result", true))
        assertEquals(AccountActivity::class.java.name, asked?.component?.className)
        assertEquals(LoginMode.LinkEmail, asked?.getSerializableExtra("page"))
        // A linked email refreshes the coins and asks for the new-user gift.
        assertTrue(AppDriver.until(5.0) { AppDriver.received("/ven-app/gift-coins").size > gifts })
    }

    /** A new guest's credits history, opened with page 1 shown: 21 uses, the oldest costs 7, the 20 newest (page 1) 1 each. */
    private fun historyOfTwoPages(): Activity {
        val user = guest()
        val auth = mapOf("Authorization" to user.authorizationToken!!)
        post("/ven-app/gift-coins", "{}", auth)
        post("/ven-app/google/banana-image", """{"prompt":"first","pay_point":"7"}""", auth)
        repeat(20) { post("/ven-app/google/banana-image", """{"prompt":"use$it","pay_point":"1"}""", auth) }
        val history = AppDriver.launch(Intent(app, PointsDetailsActivity::class.java), 3.0)
        assertTrue(AppDriver.texts(history).toString(), AppDriver.until(10.0) { "-1" in drawn(history) })
        return history
    }

    @Test
    fun creditsHistoryAppendsTheNextPage() {
        val history = historyOfTwoPages()
        for (i in 0..20) scrollTo(history, i)
        assertTrue(AppDriver.texts(history).toString(), AppDriver.until(5.0) {
            scrollTo(history, 21)
            "-7" in drawn(history)
        })
        // Page 2 came after page 1, which stays.
        scrollTo(history, 0)
        assertTrue(AppDriver.texts(history).toString(), "-1" in drawn(history))
    }

    @Test
    fun creditsHistoryLoadsTheNextPageAfterAFling() {
        val history = historyOfTwoPages()
        // A fling lands on the last row of page 1 at once, past the rows before it.
        scrollTo(history, 20)
        assertTrue(AppDriver.texts(history).toString(), AppDriver.until(5.0) {
            scrollTo(history, 21)
            "-7" in drawn(history)
        })
    }

    @Test
    fun creditsHistoryPullToRefreshShowsNewUses() {
        val user = guest()
        val auth = mapOf("Authorization" to user.authorizationToken!!)
        post("/ven-app/gift-coins", "{}", auth)
        // No uses yet when the page opens; one made since shows after a pull on the list.
        val history = AppDriver.launch(Intent(app, PointsDetailsActivity::class.java), 3.0)
        post("/ven-app/google/banana-image", """{"prompt":"first","pay_point":"7"}""", auth)
        pullDown(history)
        assertTrue(AppDriver.texts(history).toString(), AppDriver.until(5.0) { "-7" in drawn(history) })
    }

    @Test
    fun restoreOnThePaywallFindsNothingAndClearsAVipTheStoreDoesNotBack() {
        guest()
        // A VIP flag left from before: the store, asked on each resume, has no subscription behind it.
        DataHelper.setVipData(true)
        val paywall = launch(SubscribeActivity::class.java)
        assertTrue(AppDriver.until(5.0) { DataHelper.getVipData() == false })
        assertTrue(AppDriver.tap(paywall, str(R.string.restore_purchase)))
        assertTrue(AppDriver.until(5.0) { toast() == str(R.string.no_subscriptions_found) })
        assertEquals(false, DataHelper.getVipData())
    }
}
