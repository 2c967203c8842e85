/*
 * Click wiring for classic views: setOnClick runs the action on a tap and ignores further taps
 * for 500 ms, the same interval as the Compose antiShakeClick.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ViewClicks {
    private ViewClicks() {
    }

    public static void setOnClick(View view, Function1<View, Unit> action) {
        view.setOnClickListener(new View.OnClickListener() {
            private long lastClick;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (now - lastClick < 500L) {
                    return;
                }
                lastClick = now;
                action.invoke(v);
            }
        });
    }
}
