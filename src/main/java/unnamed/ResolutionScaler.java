/*
 * Maps a model type, an integer i, a resolution label, a boolean flag and a mode integer to a
 * fixed integer by table lookup, keeping no state. resolveValue switches on the model and forwards
 * only the arguments that model's table reads; the per-model methods can also be called directly
 * on INSTANCE.
 */
package unnamed;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class ResolutionScaler {
    public static final ResolutionScaler INSTANCE = new ResolutionScaler();

    // Dispatches to the value table of the selected model.
    public final int resolveValue(GenerateVideoState.ModelType nowAimodel, int i, String resolutionSelectIndex, boolean z, int i2) {
        Intrinsics.checkNotNullParameter(nowAimodel, "nowAimodel");
        Intrinsics.checkNotNullParameter(resolutionSelectIndex, "resolutionSelectIndex");
        switch (nowAimodel) {
            case PIXVER:
                // PIXVER alone picks between two tables on i2 == 1. For "1080p" with z true, the
                // first gives 130 for every i, while the second gives 130 when i is 5 and 210
                // otherwise.
                return i2 == 1 ? getPixverValueWithFlag(i, resolutionSelectIndex, z) : getPixverValueWithoutFlag(i, resolutionSelectIndex, z);
            case KELING:
                return getKelingValue(i, z);
            case VEO3:
                return getVeo3Value(i, i2);
            case HUOSHAN_LITE:
                return getHuoshanLiteValue(i, resolutionSelectIndex);
            case HUOSHAN_PRO:
                return getHuoshanProValue(i, resolutionSelectIndex);
            case HAILUO:
                return getHailuoValue(i, resolutionSelectIndex);
            case SORA2:
                return getSora2Value(i);
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public final int getPixverValueWithFlag(int i, String str, boolean z) {
        switch (str) {
            case "1080p":
                return z ? 130 : 120;
            case "720p":
                // Read as i == 5 ? (z ? 70 : 60) : (z ? 140 : 120); for example, i 10 with z false
                // gives 120.
                return i == 5 ? z ? 70 : 60 : z ? 140 : 120;
            case "540p":
                return i == 5 ? z ? 50 : 40 : z ? 100 : 80;
            case "360p":
                return i == 5 ? z ? 30 : 20 : z ? 60 : 40;
            default:
                return 120;
        }
    }

    public final int getPixverValueWithoutFlag(int i, String str, boolean z) {
        switch (str) {
            case "1080p":
                return i == 5 ? z ? 130 : 120 : z ? 210 : 200;
            case "720p":
                return i == 5 ? z ? 70 : 60 : z ? 140 : 120;
            case "540p":
                return i == 5 ? z ? 50 : 40 : z ? 100 : 80;
            case "360p":
                return i == 5 ? z ? 50 : 40 : z ? 90 : 80;
            default:
                return 210;
        }
    }

    public final int getKelingValue(int i, boolean z) {
        if (!z) {
            return i == 5 ? 200 : 400;
        }
        if (z) {
            return i == 5 ? 220 : 420;
        }
        throw new NoWhenBranchMatchedException();
    }

    public final int getVeo3Value(int i, int i2) {
        // An i2 of 8 scales i by 50 and an i2 of 9 scales it by 120, so i 8 with i2 9 gives 960;
        // any other i2 returns 360 whatever i is.
        return i2 == 8 ? i * 50 : i2 == 9 ? i * 120 : 360;
    }

    public final int getHuoshanLiteValue(int i, String str) {
        switch (str) {
            case "1080p":
                return i == 5 ? 140 : 280;
            case "720p":
                return i == 5 ? 60 : 120;
            case "480p":
                return i == 5 ? 40 : 80;
            default:
                return 120;
        }
    }

    public final int getHuoshanProValue(int i, String str) {
        Intrinsics.checkNotNullParameter(str, "ralution");
        // Each hash test is confirmed by equals against "480p", "720p" or "1080p", and any other
        // label falls to 210; a null label throws at the check above. For example, "720p" with i
        // 10 gives 180.
        return str.hashCode() != 1604548 ? str.hashCode() != 1688155 ? (str.hashCode() == 46737913 && str.equals("1080p")) ? i == 5 ? 210 : 420 : 210 : str.equals("720p") ? i == 5 ? 90 : 180 : 210 : str.equals("480p") ? i == 5 ? 60 : 120 : 210;
    }

    public final int getHailuoValue(int i, String str) {
        // This table tests i == 6, not 5. "1080p" gives 200 for every i, "768p" gives 120 or 180,
        // "512p" gives 50 or 70, and anything else gives 120; a null label throws on hashCode.
        return str.hashCode() != 1627674 ? str.hashCode() != 1692247 ? str.hashCode() == 46737913 && str.equals("1080p") ? 200 : 120 : str.equals("768p") ? i == 6 ? 120 : 180 : 120 : str.equals("512p") ? i == 6 ? 50 : 70 : 120;
    }

    public final int getSora2Value(int i) {
        // Only 4 and 8 are singled out: 4 gives 120, 8 gives 240, and every other i gives 360.
        if (i != 4) {
            return i != 8 ? 360 : 240;
        }
        return 120;
    }
}
