/*
 * Static helpers reached through the instance field: zero-padded time formatting, free external
 * storage, and reading a file as text and parsing it as json into a given class. formatDuration
 * builds on padZero, and readJsonFile builds on readFileToString.
 */
package com.obvinix.ven.ui.filter.viewmodels;

import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import com.blankj.utilcode.util.GsonUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class FilterFileUtils {
    public static final Companion instance = new Companion(null);

    public static final class Companion {

        /**
         * Takes an mw0 argument only to forward to the no-argument constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }

        public final String padZero(int value) {
            StringBuilder sb;
            // Only 0 to 9 get a leading zero: 7 gives 07, while 12 stays 12 and -3 stays -3.
            if (value < 0 || value >= 10) {
                sb = new StringBuilder();
                sb.append("");
            } else {
                sb = new StringBuilder();
                sb.append('0');
            }
            sb.append(value);
            return sb.toString();
        }

        // Formats seconds as mm:ss, or hh:mm:ss from one hour on, capped at 99:59:59
        public final String formatDuration(long duration) {
            // Zero and negative durations both show as 00:00.
            if (duration <= 0) {
                return "00:00";
            }
            String formatted;
            int totalSeconds = (int) duration;
            int totalMinutes = totalSeconds / 60;
            // Under an hour, 125 seconds gives 2 minutes and 5 seconds, shown as 02:05.
            if (totalMinutes < 60) {
                int seconds = totalSeconds % 60;
                StringBuilder sb = new StringBuilder();
                sb.append(padZero(totalMinutes));
                sb.append(':');
                sb.append(padZero(seconds));
                formatted = sb.toString();
            } else {
                int hours = totalMinutes / 60;
                // From 100 hours on, which is 360000 seconds, the fixed maximum is returned.
                if (hours > 99) {
                    return "99:59:59";
                }
                int minutes = totalMinutes % 60;
                StringBuilder sb2 = new StringBuilder();
                sb2.append(padZero(hours));
                sb2.append(':');
                sb2.append(padZero(minutes));
                sb2.append(':');
                // Seconds are what remains after the whole hours and minutes: 3725 gives 1 hour, 2
                // minutes and 3725 - 3600 - 120 = 5 seconds, shown as 01:02:05.
                sb2.append(padZero((int) (duration - hours * 3600 - minutes * 60)));
                formatted = sb2.toString();
            }
            return formatted;
        }

        public final long getAvailableStorage() {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long blockSize = statFs.getBlockSizeLong();
            // Free bytes on external storage, taken as available blocks times block size.
            return statFs.getAvailableBlocksLong() * blockSize;
        }

        public final String readFileToString(File file) {
            StringBuilder sb = new StringBuilder();
            try (FileInputStream fileInputStream = new FileInputStream(file);
                 BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream))) {
                // Lines are joined without separators. If the file is missing or reading fails,
                // the stack trace is printed and whatever was read so far is returned.
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(line);
                }
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
            } catch (IOException e3) {
                e3.printStackTrace();
            }
            String string = sb.toString();
            Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
            return string;
        }

        public final <T> T readJsonFile(File path, Class<T> tClass) {
            Intrinsics.checkNotNullParameter(path, "path");
            // The whole file is read into memory before JsonUtil parses it into tClass.
            String json = readFileToString(path);
            return GsonUtils.fromJson(json, tClass);
        }
    }
}
