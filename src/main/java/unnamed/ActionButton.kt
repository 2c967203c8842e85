/*
 * The task list's place when no one is signed in: the lock picture, the "sign in to view your
 * tasks" line and the log-in button, which runs onClick.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvinix.ven.common.composeUtils.antiShakeClick

@Composable
fun ActionButton(onClick: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(painter = painterResource(DrawableIds.no_login_lock), contentDescription = null)
        Text(stringResource(StringResources.signin_view_tasks), color = TextSecondary, fontSize = 14.sp)
        Text(
            stringResource(StringResources.login_btn_tv),
            modifier = Modifier
                .background(ThemeColors.buttonBackground(), RoundedCornerShape(20.dp))
                .antiShakeClick(onClick = onClick)
                .padding(horizontal = 32.dp, vertical = 10.dp),
            color = ThemeColors.buttonText(),
            fontSize = 14.sp
        )
    }
}
