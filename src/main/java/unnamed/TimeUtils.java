/*
 * Stateless helpers for version strings, durations, file names and dates. compareVersions compares
 * dotted integers part by part. Several formatters split a duration into hours, minutes and
 * seconds. The audio name builders and currentTimestamp format the current time.
 * estimateRemainingTime extrapolates a localized remaining time from progress and elapsed seconds.
 * formatEpochDate and parseRatio return a plain fallback when they throw.
 */
package unnamed;

import android.content.Context;

import com.obvinix.ven.common.utils.DataHelper;
import com.obvinix.ven.model.user.User;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.StringCompanionObject;

public abstract class TimeUtils {

    /**
     * Returns 1, -1 or 0. Parts compare as integers, so "1.10" beats "1.9". A shorter version is
     * padded with zeros, so "1.2" equals "1.2.0". A part that is not an integer, including the
     * empty part in "1..2" or an empty input, makes Integer.parseInt throw NumberFormatException.
     */
    public static final int compareVersions(String version1, String version2) {
        Intrinsics.checkNotNullParameter(version1, "version1");
        Intrinsics.checkNotNullParameter(version2, "version2");
        Iterable parts1 = StringsKt.split(version1, new String[]{"."}, false, 0);
        Collection arrayList = new ArrayList(10);
        Iterator it = parts1.iterator();
        while (it.hasNext()) {
            arrayList.add(Integer.parseInt((String) it.next()));
        }
        List v1 = (List) arrayList;
        Iterable parts2 = StringsKt.split(version2, new String[]{"."}, false, 0);
        Collection arrayList2 = new ArrayList(10);
        Iterator it2 = parts2.iterator();
        while (it2.hasNext()) {
            arrayList2.add(Integer.parseInt((String) it2.next()));
        }
        List v2 = (List) arrayList2;
        int intValue;
        int intValue2;
        for (int i = 0; i < Math.max(v1.size(), v2.size()); i++) {
            Integer num;
            if (i < 0 || i >= v1.size()) {
                num = 0;
            } else {
                num = (Integer) v1.get(i);
            }
            intValue = ((Number) num).intValue();
            if (i < 0 || i >= v2.size()) {
                num = 0;
            } else {
                num = (Integer) v2.get(i);
            }
            intValue2 = ((Number) num).intValue();
            // The first differing part decides. For 2.3.1 against 2.4, index 1 has 3 < 4, so the
            // result is -1.
            if (intValue > intValue2) {
                return 1;
            }
            if (intValue < intValue2) {
                return -1;
            }
        }
        return 0;
    }

    public static final String formatHms(long ms) {
        String text = "";
        // Zero or negative input returns the empty string.
        if (ms > 0) {
            long totalSeconds = ms / 1000;
            long hours = totalSeconds / 3600;
            long remainder = totalSeconds % 3600;
            // Fields are not zero padded. 3,723,045 ms gives 3723 s, which is 1 hour, 123 / 60 = 2
            // minutes, 3723 % 60 = 3 seconds and 45 ms, producing "1:2:3.45".
            text = hours + ":" + remainder / 60 + ":" + totalSeconds % 60 + "." + ms % 1000;
        }
        return text;
    }


    public static final String formatMinutesSeconds(long totalMs) {
        // Rounds to the nearest second with ties to even, so 89,500 ms becomes 90 s and 88,500 ms
        // becomes 88 s. 3,725,000 ms then splits into 1 hour, 2 minutes and 5 seconds.
        long totalSeconds = (long) Math.rint(totalMs / 1000.0);

        long seconds = totalSeconds % 60;
        long totalMinutes = totalSeconds / 60;
        long minutes = totalMinutes % 60;
        long hours = totalMinutes / 60;

        // The branch with hours is taken only from one full hour. Below that, only minutes and
        // seconds are passed.
        if (hours > 0) {
            return String.format("",
                    hours, minutes, seconds);
        } else {
            return String.format("", minutes, seconds);
        }
    }

    public static final String formatFloatSeconds(float totalSeconds) {
        // Rounds up to whole seconds, so 59.1 becomes 60, which splits into 1 minute and 0
        // seconds.
        long secs = (long) (float) Math.ceil(totalSeconds);
        long seconds = secs % 60;
        long totalMinutes = secs / 60;
        long minutes = totalMinutes % 60;
        long hours = totalMinutes / 60;

        if (hours > 0) {
            return String.format("",
                    hours, minutes, seconds);
        } else {
            return String.format("", minutes, seconds);
        }
    }

    /**
     * Minutes are not wrapped at 60, and centiseconds are truncated. 125,678 ms gives 2 minutes, 5
     * seconds and 678 / 10 = 67 centiseconds.
     */
    public static final String formatMillis(long ms) {
        long seconds = ms / 1000;
        long minutes = seconds / 60;
        long secondsLeft = seconds % 60;
        long centiseconds = (ms % 1000) / 10;

        Object[] values = new Object[]{minutes, secondsLeft, centiseconds};
        StringCompanionObject companion = StringCompanionObject.INSTANCE;
        String result = String.format("", Arrays.copyOf(values, 3));
        Intrinsics.checkNotNullExpressionValue(result, "format(...)");
        return result;
    }

    /**
     * Ties go to the even value: 2,500 ms gives 2, 3,500 ms gives 4 and 2,600 ms gives 3.
     */
    public static final long toSeconds(long durationMs) {
        return (long) Math.rint(durationMs / 1000.0);
    }

    /**
     * A new SimpleDateFormat in the default locale is made on each call, so no formatter instance
     * is shared between callers.
     */
    public static final String makeAudioFileName() {
        return "Audio_" + new SimpleDateFormat("", Locale.getDefault())
                .format(new Date()) + "";
    }

    public static final String makeAudioFileNameWithExtension(String format) {
        // A null format throws here, before any name is built.
        Intrinsics.checkNotNullParameter(format, "");
        return "Audio_" + new SimpleDateFormat("", Locale.getDefault())
                .format(new Date()) + "." + format;
    }

    /**
     * Returns null when DataHelper has no user. Otherwise the prefix follows getIsLoginUser, so a
     * login user with id 42 gives User_42.
     */
    public static final String getUserLabel() {
        User user = DataHelper.INSTANCE.getUser();
        if (user != null) {
            return (user.getIsLoginUser() ? "User_" : "Guest_") + user.getUserId();
        }
        return null;
    }

    /**
     * 根据当前进度和已消耗时间，预测剩余时间（用于进度条或加载界面显示）
     *
     * @param context 用于获取字符串资源
     * @param progress 当前进度，范围 0.0 到 1.0，例如 0.3 表示 30%
     * @param taskTime 任务开始的时间戳（单位：秒，推荐传入 System.currentTimeMillis() / 1000）
     * @return 格式化后的“预计剩余时间”字符串，可直接展示
     */
    public static final String estimateRemainingTime(Context context, float progress, long taskTime) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Both ends are excluded, and either one returns the empty string. At 0 no rate can be
        // derived, and at 1 nothing remains.
        if (progress <= 0.0F || progress >= 1.0F) {
            return "";
        }
        long currentTime = System.currentTimeMillis() / 1000;
        long timeProgress = currentTime - taskTime;
        // Elapsed time is in whole seconds. A task started in the current second, or a taskTime in
        // the future, also returns the empty string, which keeps the rate below from dividing by
        // zero.
        if (timeProgress <= 0) {
            return "";
        }
        // The rate is assumed constant. Progress 0.25 after 30 s gives 0.25 / 30 per second, and
        // 0.75 divided by that is 90 s remaining.
        float progressRate = progress / timeProgress;
        float remainingTime = (1.0F - progress) / progressRate;
        // Any fractional second rounds up, so 89.2 becomes 90, while an exact 90.0 stays 90.
        int remainingTimeInt = (int) remainingTime + ((remainingTime % 1.0F > 0.0F) ? 1 : 0);
        if (remainingTimeInt < 60) {
            String result = context.getString(StringResources.time_estimate_seconds, Integer.valueOf(remainingTimeInt));
            Intrinsics.checkNotNull(result);
            return result;
        } else if (remainingTimeInt < 3600) {
            // Adding 30 s before dividing rounds to the nearest minute: 90 s gives 2 and 89 s
            // gives 1.
            String result = context.getString(StringResources.time_estimate_minutes, (remainingTimeInt + 30) / 60);
            Intrinsics.checkNotNull(result);
            return result;
        } else {
            int hours = remainingTimeInt / 3600;
            // Leftover minutes round the same way. 5,430 s gives 1 hour and (1830 + 30) / 60 = 31
            // minutes.
            int minutes = (remainingTimeInt % 3600 + 30) / 60;
            String result;
            // When the rounded minutes are 0, as with 7,210 s and its 10 s remainder, the
            // hours-only string is used.
            if (minutes == 0) {
                result = context.getString(StringResources.time_estimate_hours, Integer.valueOf(hours));
                Intrinsics.checkNotNullExpressionValue(result, "getString(...)");
            } else {
                result = context.getString(StringResources.time_estimate_hours_minutes, Integer.valueOf(hours), Integer.valueOf(minutes));
                Intrinsics.checkNotNullExpressionValue(result, "getString(...)");
            }
            return result;
        }
    }

    /**
     * SimpleDateFormat applies the default time zone and locale, so the text depends on the device
     * settings.
     */
    public static final String currentTimestamp() {
        String text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
        Intrinsics.checkNotNullExpressionValue(text, "format(...)");
        return text;
    }

    /**
     * Converts through the system default zone, so the same epoch seconds can give different days
     * on devices in different zones.
     */
    public static final String formatEpochDate(int epochSeconds) {
        try {
            String str;
            str = LocalDateTime.ofInstant(Instant.ofEpochSecond(epochSeconds), ZoneId.systemDefault())
                    .format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
            Intrinsics.checkNotNull(str);
            return str;
        } catch (Exception e) {
            String str2 = String.valueOf(epochSeconds);
            return str2;
        }
    }

    public static final float parseRatio(String ratio) {
        Intrinsics.checkNotNullParameter(ratio, "<this>");
        try {
            List parts = StringsKt.split(ratio, new String[]{":"}, false, 0);
            // Only the first two parts are used: "16:9" gives about 1.778, and "4:3:1" ignores the
            // 1. A zero second part yields Infinity or NaN from float division, which does not
            // throw, so the fallback below is not used.
            return Float.parseFloat((String) parts.get(0)) / Float.parseFloat((String) parts.get(1));
        } catch (Exception e) {
            return 1.0f;
        }
    }
}
