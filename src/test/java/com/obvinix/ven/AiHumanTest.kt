/*
 * Nano Banana as a person reaches it: an image slot asks a signed-out user to sign in, and opens the app's own photo
 * picker (whose "path" extra the slot reads) for a signed-in one.
 */
package com.obvinix.ven

import android.Manifest
import android.content.Intent
import androidx.lifecycle.viewModelScope
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.ui.login.viewmodel.UserViewModel
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity
import com.obvinix.ven.ui.nanoBanana.NanoBananaActivity
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import unnamed.MediaTab

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AiHumanTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** A guest account made through the app's own sign-in path; the photo permissions granted. */
    private fun guest() {
        AppDriver.server
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE)
        val vm = UserViewModel()
        if (DataHelper.getUser()?.authorizationToken.isNullOrEmpty()) {
            vm.viewModelScope.launch { vm.refreshUserData(app) }
            assertTrue(AppDriver.until(15.0) { !DataHelper.getUser()?.authorizationToken.isNullOrEmpty() })
        }
    }

    /** The extras the template preview's "use template" sends for a one-photo Nano Banana template. */
    private fun nano() = Intent(app, NanoBananaActivity::class.java)
        .putExtra("childId", "68f0c1a2b3d4e5f6a7000401").putExtra("templeId", "68f0c1a2b3d4e5f6a7100401").putExtra("imageCount", 1)
        .putExtra("imagePath", "").putExtra("imagePath2", "").putExtra("imagePath3", "")

    @Test
    fun nanoBananaSlotAsksForSignInOrOpensTheAppsPhotoPicker() {
        guest()
        // Signed out: a slot tap asks for sign-in and opens no picker.
        val user = DataHelper.getUser()
        DataHelper.setUser(null)
        val out = try {
            AppDriver.launch(nano(), 3.0).also {
                assertTrue(AppDriver.tap(it, app.getString(R.string.image_1)))
            }
        } finally {
            DataHelper.setUser(user)
        }
        assertNull(shadowOf(out).nextStartedActivityForResult)
        // Signed in: the app's own picker, on its photo tab, whose "path" extra the slot reads.
        val activity = AppDriver.launch(nano(), 3.0)
        assertTrue(AppDriver.tap(activity, app.getString(R.string.image_1)))
        var asked: Intent? = null
        AppDriver.until(5.0) { asked = shadowOf(activity).nextStartedActivityForResult?.intent; asked != null }
        assertEquals(MediaPickerActivity::class.java.name, asked?.component?.className)
        assertEquals(arrayListOf(MediaTab.PHOTO.ordinal), asked!!.getIntegerArrayListExtra("typelist"))
    }
}
