/*
 * Reads and writes app state in Android shared preferences: user and subscription data, the VIP
 * flag, the device id, deep-link values, saved voices, purchase records, per-key flags and dates,
 * and timing values. Objects are stored as Gson JSON strings, and lists and maps are read, changed
 * and rewritten whole on each update. Several values are also mirrored in public static fields,
 * which are loaded when the class initializes and updated by their setters together with the
 * store. Methods without a Context use the ObviNixVikPeaApp instance or SPUtils, and return null
 * or skip the write when that is null. Writes use apply(), so later reads in the process see them
 * at once while the disk write happens in the background.
 */
package com.obvinix.ven.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.google.gson.reflect.TypeToken;
import com.obvinix.ven.ObviNixVikPeaApp;
import com.obvinix.ven.model.aihuman.SharedVoices;
import com.obvinix.ven.model.aihuman.VoiceTab;
import com.obvinix.ven.model.deeplink.DeepLinkValue;
import com.obvinix.ven.model.res.AppResData;
import com.obvinix.ven.model.user.User;
import com.obvinix.ven.model.user.UserSubData;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.UUID;

import com.blankj.utilcode.util.SPUtils;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.LongRange;
import kotlin.text.StringsKt;

import unnamed.GsonProvider;
import unnamed.SubscribeSkus;
import unnamed.ValuePair;

public final class DataHelper {

    /**
     * Cached copy of the stored device id; setAdid updates it and the store together, but getAdid
     * reads only the store.
     */
    public static String adid;

    public static DeepLinkValue facebookDeepLink;

    public static DeepLinkValue adjustDeepLink;

    /**
     * In-memory copies of stored values; each is loaded by the static block and replaced by its
     * setter, so assigning the field directly leaves the store unchanged.
     */
    public static User user;

    public static UserSubData userSubData;

    /**
     * Null only when SPUtils gave no instance at load time; an absent stored value reads as false.
     */
    public static Boolean vipData;

    public static Boolean suspendedWindow;

    public static final DataHelper INSTANCE = new DataHelper();

    public static boolean isFirstLaunch = true;

    // The fields that Kotlin callers read as properties start from the stored values.
    static {
        user = getUser();
        userSubData = getUserSubData();
        vipData = getVipData();
        adjustDeepLink = getAdjustDeepLink();
        facebookDeepLink = getFacebookDeepLink();
        suspendedWindow = isSuspendedWindow();
    }

    /**
     * True when no launch date is stored for the key, or at least two days have passed since it.
     */
    public static boolean isLaunchIntervalElapsed(Context context, String key) {
        // Launch dates are kept as yyyy-MM-dd strings in one preferences file per key, written by
        // saveLaunchDate.
        try {
            Locale locale = Locale.ENGLISH;
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd", locale);
            SharedPreferences sharedPreferences = context.getSharedPreferences("sp_launch_date_" + key, 0);
            String today = new SimpleDateFormat("yyyy-MM-dd", locale).format(new Date());
            String launchDate = sharedPreferences.getString("launch_date", "");
            if (!Objects.equals(launchDate, "")) {
                LocalDate date = LocalDate.parse(today, formatter);
                LocalDate date1 = LocalDate.parse(launchDate, formatter);
                // Whole days between the stored date and today: a date one day back gives 1 and
                // the method returns false, two or more days back returns true.
                long between = ChronoUnit.DAYS.between(date1, date);
                new StringBuilder().append("date1").append(date);
                new StringBuilder().append("date2").append(date1);
                new StringBuilder().append("daysBetween").append(between);
                return between >= 2L;
            }
            return true;
        } catch (Throwable e) {
            // Any failure, such as a stored string that does not parse as a date, counts as not
            // elapsed.
            return false;
        }
    }

    public static Boolean isWhiteUser() {
        Context context = ObviNixVikPeaApp.Companion.getInstance();
        SharedPreferences sharedPreferences;
        if (context != null) {
            sharedPreferences = context.getSharedPreferences("sp_white_user", 0);
        } else {
            sharedPreferences = null;
        }
        // Null signals that the application instance was unavailable, which is different from a
        // stored false.
        return sharedPreferences != null ? Boolean.valueOf(sharedPreferences.getBoolean("white_user", false)) : null;
    }

    public static void saveLoginInfo(Context context, String email, String password) {
        SharedPreferences.Editor editor = context.getSharedPreferences("sp_user_login_info", 0).edit();
        editor.putString("user_email", email);
        // The password is not kept; one stored earlier is removed.
        editor.remove("user_password");
        editor.apply();
    }

    public static void saveMyVoice(Context context, SharedVoices voice) {
        // The name counter is raised before the list is read, so it grows even if the save fails
        // later.
        increaseVoiceNameNum(context);
        SharedPreferences sharedPreferences = context.getSharedPreferences("sp_my_voice_data", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String voiceListStr = sharedPreferences.getString("my_voice_list", null);
        List<SharedVoices> voiceList;
        try {
            Type type = new TypeToken<List<SharedVoices>>() {
            }.getType();
            // Gson returns null for a missing string, which becomes an empty list; unreadable JSON
            // also becomes an empty list, so the store is then rewritten with only the new voice.
            voiceList = GsonProvider.getDefaultGson().fromJson(voiceListStr, type);
            if (voiceList == null) {
                voiceList = new ArrayList<>();
            }
        } catch (Exception e) {
            voiceList = new ArrayList<>();
        }
        voiceList.add(voice);
        editor.putString("my_voice_list", GsonProvider.getDefaultGson().toJson(voiceList));
        editor.apply();
    }

    public static void setAdid(String adid) {
        DataHelper.adid = adid;
        // The same preferences file and key are read by getAdid, and getDeviceId uses this value
        // as the device id.
        SPUtils spCache = SPUtils.getInstance("cache_adid", 0);
        if (spCache != null) {
            spCache.put("adid", adid);
        }
    }

    public static void saveAdjustValue(DeepLinkValue adjustDeepLink) {
        DataHelper.adjustDeepLink = adjustDeepLink;
        SPUtils spCache = SPUtils.getInstance("cache_deep_adjust_link", 0);
        if (spCache != null) {
            // Stored as JSON and parsed back to a DeepLinkValue by getAdjustDeepLink.
            spCache.put("adjustdeeplink", GsonProvider.getDefaultGson().toJson(adjustDeepLink));
        }
    }

    public static void saveFaceBookValue(DeepLinkValue facebookDeepLink) {
        DataHelper.facebookDeepLink = facebookDeepLink;
        SPUtils spCache = SPUtils.getInstance("cache_deep_facebook_link", 0);
        if (spCache != null) {
            spCache.put("facebookdeeplink", GsonProvider.getDefaultGson().toJson(facebookDeepLink));
        }
    }

    /**
     * Stores the discount time for the current day.
     */
    public static void setDiscountTime(int time) {
        // The preferences file name holds today's date, so a value set today is not seen by
        // getDiscountTime on another day.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        Context context = ObviNixVikPeaApp.Companion.getInstance();
        SharedPreferences.Editor editor = null;
        SharedPreferences sharedPreferences;
        if (context != null) {
            sharedPreferences = context.getSharedPreferences("sp_discounttime_" + today, 0);
        } else {
            sharedPreferences = null;
        }
        if (sharedPreferences != null) {
            editor = sharedPreferences.edit();
        }
        if (editor != null) {
            editor.putInt("sp_discounttime", time);
        }
        if (editor != null) {
            editor.apply();
        }
    }

    /**
     * Records the time elapsed since the last function click for the given job.
     */
    public static void setFileUploadTime(Context context, String jobId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sp_fun_click_time_stamp_data", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Without an earlier saveFunClickTime the timestamp is 0, so the stored value is the full
        // current epoch time.
        long clickTime = sharedPreferences.getLong("fun_click_time_stamp", 0L);
        // Clamped so that a clock set back after the click stores 0 rather than a negative value.
        long elapsed = Math.max(System.currentTimeMillis() - clickTime, 0L);
        String uploadTimeStr = sharedPreferences.getString("file_upload_time_map", null);
        Map<String, Long> fileUploadTimeMap;
        try {
            Type type = new TypeToken<Map<String, Long>>() {
            }.getType();
            fileUploadTimeMap = GsonProvider.getDefaultGson().fromJson(uploadTimeStr, type);
            if (fileUploadTimeMap == null) {
                fileUploadTimeMap = new LinkedHashMap<>();
            }
        } catch (Exception e) {
            fileUploadTimeMap = new LinkedHashMap<>();
        }
        // Keyed by job id; a repeated id overwrites its earlier value. getFileUploadTime later
        // reads and removes the entry.
        fileUploadTimeMap.put(jobId, elapsed);
        editor.putString("file_upload_time_map", GsonProvider.getDefaultGson().toJson(fileUploadTimeMap));
        editor.apply();
    }

    public static void saveFileUploadTime(Context context, String jobId) {
        setFileUploadTime(context, jobId);
    }

    public static void saveFlag(Context context, String key) {
        // Delegates to saveLaunchDate, so it updates the date read by isLaunchIntervalElapsed and
        // isLaunchDateChanged for this key.
        saveLaunchDate(context, key);
    }

    public static void resetKeyFlag(Context context, String key) {
        // Writes the flag that getKeyFlag reads; since getKeyFlag defaults to true, this is the
        // only way shown to make it false.
        SharedPreferences.Editor editor = context.getSharedPreferences("sp_" + key, 0).edit();
        editor.putBoolean("key", false);
        editor.apply();
    }

    public static void saveStartTime(Context context, String key, long startTime) {
        SharedPreferences.Editor editor = context.getSharedPreferences("sp_starttime_" + key, 0).edit();
        editor.putLong("key", startTime);
        editor.apply();
    }

    public static void saveFunClickTime(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("sp_fun_click_time_stamp_data", 0).edit();
        editor.putLong("fun_click_time_stamp", System.currentTimeMillis());
        editor.apply();
    }

    public static void saveGradeStarDialog(Context context, boolean isNeedShow) {
        // Sets both the time of showing and whether to show again; shouldShowGradeStar combines
        // the two.
        context.getSharedPreferences("sp_grade_star_dialog", 0).edit()
                .putLong("last_shown_time", System.currentTimeMillis()).putBoolean("is_need_show", isNeedShow).apply();
    }

    public static void setHomeNeedUpdate(Context context, boolean needUpdate) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sp_home_need_update_data", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("home_need_update_data", needUpdate);
        editor.apply();
    }

    public static void setWhiteUser(boolean whiteUser) {
        Context context = ObviNixVikPeaApp.Companion.getInstance();
        SharedPreferences sharedPreferences;
        if (context != null) {
            sharedPreferences = context.getSharedPreferences("sp_white_user", 0);
        } else {
            sharedPreferences = null;
        }
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("white_user", whiteUser);
            editor.apply();
        }
    }

    /**
     * Records a purchase: subscription plans mark a subscription (a yearly one is never downgraded),
     * anything else marks a point purchase.
     */
    public static void savePurchaseRecord(Context context, String planId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sp_purchase_record_data", 0);
        String subType = sharedPreferences.getString("sub_type", "");
        SubscribeSkus plans = SubscribeSkus.INSTANCE;
        // Any plan id other than the yearly or weekly one is treated as a point purchase and
        // leaves the subscription fields as they are.
        if (!Objects.equals(planId, plans.getYearPlanId()) && !Objects.equals(planId, plans.getWeekPlanId())) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("point_purchase", true);
            editor.apply();
        } else {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("sub_purchase", true);
            // A stored year is kept: buying the weekly plan after the yearly one still leaves
            // year, while weekly over empty or week gives week.
            if (!Objects.equals(subType, "year")) {
                editor.putString("sub_type", !Objects.equals(planId, plans.getYearPlanId()) ? "week" : "year");
            }
            editor.apply();
        }
    }

    public static void setSuspendedWindow(Boolean suspendedWindow) {
        DataHelper.suspendedWindow = suspendedWindow;
        SPUtils spCache = SPUtils.getInstance("sp_suspended_window", 0);
        if (spCache != null) {
            // A null argument is kept in the field but stored as false, so after a restart the
            // field reads false.
            spCache.put("suspended_window_data", suspendedWindow != null ? suspendedWindow.booleanValue() : false);
        }
    }

    public static void setTag(Context context, String key, Boolean tag) {
        SharedPreferences.Editor editor = context.getSharedPreferences("sp_tag_" + key, 0).edit();
        // A null tag stores true, while getTag returns false for a key never set.
        editor.putBoolean("key", tag != null ? tag.booleanValue() : true);
        editor.apply();
    }

    public static void setTempPreviewVideoVolume(Context context, boolean volumeOn) {
        SharedPreferences.Editor editor = context.getSharedPreferences("sp_temp_preview_data", 0).edit();
        editor.putBoolean("video_volume", volumeOn);
        editor.apply();
    }

    public static void saveLaunchDate(Context context, String key) {
        // Today's date in the device's time zone, in the same format the launch checks parse.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        SharedPreferences.Editor editor = context.getSharedPreferences("sp_launch_date_" + key, 0).edit();
        editor.putString("launch_date", today);
        editor.apply();
    }

    public static void setUser(User user) {
        DataHelper.user = user;
        // A null user is written as the JSON text null, which getUser parses back to null.
        SPUtils spCache = SPUtils.getInstance("cache_user_data", 0);
        if (spCache != null) {
            spCache.put("userinfo", GsonProvider.getDefaultGson().toJson(user));
        }
    }

    public static void setUserSubData(UserSubData userSubData) {
        DataHelper.userSubData = userSubData;
        SPUtils spCache = SPUtils.getInstance("sp_user_sub_data", 0);
        if (spCache != null) {
            spCache.put("user_sub_data", GsonProvider.getDefaultGson().toJson(userSubData));
        }
    }

    public static void setVipData(Boolean vip) {
        DataHelper.vipData = vip;
        SPUtils spCache = SPUtils.getInstance("sp_gp_vipdata_data", 0);
        if (spCache != null) {
            // As with setSuspendedWindow, null stays in the field but is stored as false.
            spCache.put("vipdata_data", vip != null ? vip.booleanValue() : false);
        }
    }

    public static void saveVoiceList(Context context, List<VoiceTab> voiceList) {
        // Replaces the whole stored voice list; getVoiceList parses it back.
        String voiceListStr = GsonProvider.getDefaultGson().toJson(voiceList);
        SharedPreferences sharedPreferences = context.getSharedPreferences("sp_voice_list_data", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("voice_list", voiceListStr);
        editor.apply();
    }

    public static void increaseVoiceNameNum(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sp_voice_name_num", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The counter starts at 1 when unset, so the first call stores 2.
        editor.putInt("name_num", sharedPreferences.getInt("name_num", 1) + 1);
        editor.apply();
    }

    /**
     * Replaces the stored voice that has the same id as the given one.
     */
    public static void updateMyVoice(Context context, SharedVoices voices) {
        // Without a voice there is nothing to match by id, so the store is left untouched.
        if (voices == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("sp_my_voice_data", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        SharedVoices found = null;
        String voiceListStr = sharedPreferences.getString("my_voice_list", null);
        List<SharedVoices> voiceList;
        try {
            Type type = new TypeToken<List<SharedVoices>>() {
            }.getType();
            voiceList = GsonProvider.getDefaultGson().fromJson(voiceListStr, type);
            if (voiceList == null) {
                voiceList = new ArrayList<>();
            }
        } catch (Exception e) {
            voiceList = new ArrayList<>();
        }
        // Matches on id, not on the whole object, so a changed copy replaces the stored entry;
        // only the first match is used.
        for (SharedVoices item : voiceList) {
            if (Objects.equals(item.getId(), voices.getId())) {
                found = item;
                break;
            }
        }
        int index = CollectionsKt.indexOf(voiceList, found);
        // When no id matches, found stays null and nothing is written.
        if (index < 0) {
            return;
        }
        voiceList.set(index, voices);
        editor.putString("my_voice_list", GsonProvider.getDefaultGson().toJson(voiceList));
        editor.apply();
    }

    public static void deleteMyVoice(Context context, SharedVoices voice) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sp_my_voice_data", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String voiceListStr = sharedPreferences.getString("my_voice_list", null);
        List<SharedVoices> voiceList;
        try {
            Type type = new TypeToken<List<SharedVoices>>() {
            }.getType();
            voiceList = GsonProvider.getDefaultGson().fromJson(voiceListStr, type);
            if (voiceList == null) {
                voiceList = new ArrayList<>();
            }
        } catch (Exception e) {
            voiceList = new ArrayList<>();
        }
        // Removes the first element equal to voice according to SharedVoices.equals; if none is
        // equal, the unchanged list is written back.
        voiceList.remove(voice);
        editor.putString("my_voice_list", GsonProvider.getDefaultGson().toJson(voiceList));
        editor.apply();
    }

    public static String getAdid() {
        SPUtils spCache = SPUtils.getInstance("cache_adid", 0);
        // Reads only the store, not the adid field, so it reflects what setAdid or getDeviceId
        // last saved.
        return spCache != null ? spCache.getString("adid", null) : null;
    }

    public static AppResData getAiHumanData(Context context) {
        String data = context.getSharedPreferences("sp_aihuman_data", 0).getString("aihuman_data", "");
        // An empty or absent value returns null without calling Gson.
        return data != null && data.length() > 0
                ? (AppResData) GsonProvider.getDefaultGson().fromJson(data, AppResData.class) : null;
    }

    public static DeepLinkValue getAdjustDeepLink() {
        SPUtils spCache = SPUtils.getInstance("cache_deep_adjust_link", 0);
        // A missing key gives a null string, which Gson turns into a null result.
        return (DeepLinkValue) GsonProvider.getDefaultGson().fromJson(
                spCache != null ? spCache.getString("adjustdeeplink", null) : null, DeepLinkValue.class);
    }

    public static DeepLinkValue getFacebookDeepLink() {
        SPUtils spCache = SPUtils.getInstance("cache_deep_facebook_link", 0);
        return (DeepLinkValue) GsonProvider.getDefaultGson().fromJson(
                spCache != null ? spCache.getString("facebookdeeplink", null) : null, DeepLinkValue.class);
    }

    public static Integer getDiscountTime() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        Context context = ObviNixVikPeaApp.Companion.getInstance();
        SharedPreferences sharedPreferences;
        if (context != null) {
            sharedPreferences = context.getSharedPreferences("sp_discounttime_" + today, 0);
        } else {
            sharedPreferences = null;
        }
        // 300000 is returned for a day with nothing stored; null means the application instance
        // was unavailable.
        return sharedPreferences != null ? Integer.valueOf(sharedPreferences.getInt("sp_discounttime", 300000))
                : null;
    }

    /**
     * Returns the recorded upload time of the job in seconds, rounded up.
     */
    public static long getFileUploadTime(Context context, String jobId) {
        String uploadTimeStr = context.getSharedPreferences("sp_fun_click_time_stamp_data", 0)
                .getString("file_upload_time_map", null);
        Map<String, Long> fileUploadTimeMap;
        try {
            Type type = new TypeToken<Map<String, Long>>() {
            }.getType();
            fileUploadTimeMap = GsonProvider.getDefaultGson().fromJson(uploadTimeStr, type);
            if (fileUploadTimeMap == null) {
                fileUploadTimeMap = new LinkedHashMap<>();
            }
        } catch (Exception e) {
            fileUploadTimeMap = new LinkedHashMap<>();
        }
        // A job with no entry reads as 0 ms and yields 0 seconds.
        Long uploadTime = fileUploadTimeMap.get(jobId);
        long millis = uploadTime != null ? uploadTime.longValue() : 0L;
        // The entry is removed and the map rewritten, so a second call for the same job returns 0.
        fileUploadTimeMap.remove(jobId);
        context.getSharedPreferences("sp_fun_click_time_stamp_data", 0).edit()
                .putString("file_upload_time_map", GsonProvider.getDefaultGson().toJson(fileUploadTimeMap)).apply();
        // Rounds up: 1500 ms gives 1.5 and returns 2, 1000 ms returns 1, and 1 ms returns 1.
        return (long) Math.ceil(millis / 1000.0);
    }

    public static Long getStartTime(Context context, String key) {
        // Returns 0 for a key with no start time saved by saveStartTime.
        return context.getSharedPreferences("sp_starttime_" + key, 0).getLong("key", 0L);
    }

    public static AppResData getHomeHotData(Context context) {
        String data = context.getSharedPreferences("sp_home_hot_data", 0).getString("home_hot_data", "");
        return data != null && data.length() > 0
                ? (AppResData) GsonProvider.getDefaultGson().fromJson(data, AppResData.class) : null;
    }

    public static List<SharedVoices> getMyVoiceList(Context context) {
        String voiceListStr = context.getSharedPreferences("sp_my_voice_data", 0).getString("my_voice_list", null);
        List<SharedVoices> voiceList;
        try {
            Type type = new TypeToken<List<SharedVoices>>() {
            }.getType();
            // Same parsing and fallback as saveMyVoice; callers get an empty list rather than null
            // when nothing is stored or the JSON is unreadable.
            voiceList = GsonProvider.getDefaultGson().fromJson(voiceListStr, type);
            if (voiceList == null) {
                voiceList = new ArrayList<>();
            }
        } catch (Exception e) {
            voiceList = new ArrayList<>();
        }
        return voiceList;
    }

    public static Boolean isSuspendedWindow() {
        SPUtils spCache = SPUtils.getInstance("sp_suspended_window", 0);
        // Null means SPUtils gave no instance; an unset value reads as false.
        return spCache != null ? Boolean.valueOf(spCache.getBoolean("suspended_window_data", false)) : null;
    }

    public static boolean isVideoVolumeOn(Context context) {
        // Volume defaults to on until setTempPreviewVideoVolume stores a value.
        return context.getSharedPreferences("sp_temp_preview_data", 0).getBoolean("video_volume", true);
    }

    public static User getUser() {
        SPUtils spCache = SPUtils.getInstance("cache_user_data", 0);
        // Reads the store each time instead of the static user field, so it reflects the latest
        // setUser even if the field was assigned directly.
        return (User) GsonProvider.getDefaultGson().fromJson(
                spCache != null ? spCache.getString("userinfo", null) : null, User.class);
    }

    public static User getUserInfo() {
        return getUser();
    }

    public static String getAuthorization(Context context) {
        User stored = getUser();
        // The context is not used; the token comes from the stored user and is null when no user
        // is stored.
        return stored != null ? stored.getAuthorizationToken() : null;
    }

    public static UserSubData getUserSubData() {
        SPUtils spCache = SPUtils.getInstance("sp_user_sub_data", 0);
        return (UserSubData) GsonProvider.getDefaultGson().fromJson(
                spCache != null ? spCache.getString("user_sub_data", null) : null, UserSubData.class);
    }

    /**
     * Returns the stored email, an empty string when missing, and an empty password, as
     * saveLoginInfo keeps none.
     */
    public static ValuePair getLoginInfo(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sp_user_login_info", 0);
        String email = sharedPreferences.getString("user_email", "");
        String password = sharedPreferences.getString("user_password", "");
        return new ValuePair(email == null ? "" : email, password != null ? password : "");
    }

    /**
     * Returns the cached adid, else the Android id, else a random UUID; the result is cached.
     */
    public static String getDeviceId(Context context) {
        try {
            String cached = getAdid();
            // A cached id is reused, so the value stays the same across calls once saved.
            if (cached != null && !StringsKt.isBlank(cached)) {
                return cached;
            }
            String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            String deviceId;
            // An empty Android id, or one equal to the fixed rejected value, falls back to a
            // random UUID.
            if (androidId != null && androidId.length() != 0
                    && !Objects.equals(androidId, "00000000-0000-0000-0000-000000000000")) {
                deviceId = androidId;
            } else {
                deviceId = UUID.randomUUID().toString();
            }
            // Caching the chosen id makes later calls return it instead of generating a new UUID.
            setAdid(deviceId);
            return deviceId;
        } catch (Exception e) {
            e.printStackTrace();
            // This UUID is not cached, so calls that fail return a different id each time.
            return UUID.randomUUID().toString();
        }
    }

    public static Boolean getIsVip() {
        return getVipData();
    }

    public static Boolean getVipData() {
        SPUtils spCache = SPUtils.getInstance("sp_gp_vipdata_data", 0);
        // Same value that setVipData writes; getIsVip is an alias for this method.
        return spCache != null ? Boolean.valueOf(spCache.getBoolean("vipdata_data", false)) : null;
    }

    public static List<VoiceTab> getVoiceList(Context context) {
        String voiceListStr = "";
        List<VoiceTab> voiceList = null;
        try {
            String stored = context.getSharedPreferences("sp_voice_list_data", 0).getString("voice_list", "");
            if (stored != null) {
                voiceListStr = stored;
            }
            // Unlike getMyVoiceList, this returns null when nothing is stored or when parsing
            // fails.
            if (voiceListStr.length() > 0) {
                Type type = new TypeToken<List<? extends VoiceTab>>() {
                }.getType();
                voiceList = GsonProvider.getDefaultGson().fromJson(voiceListStr, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return voiceList;
    }

    public static int getVoiceNameNum(Context context) {
        // Reads the counter raised by increaseVoiceNameNum, 1 when never raised.
        return context.getSharedPreferences("sp_voice_name_num", 0).getInt("name_num", 1);
    }

    /**
     * Returns the start of the local day containing the given time.
     */
    public static long getDayStart(long time) {
        // The raw offset turns UTC millis into local millis, and the remainder modulo one day is
        // the local time of day, which is then subtracted. With a raw offset of 3600000 and time
        // 90000000, (3600000 + 90000000) % 86400000 is 7200000, giving 82800000, which is local
        // midnight.
        return time - (TimeZone.getDefault().getRawOffset() + time) % 86400000L;
    }

    public static boolean getKeyFlag(Context context, String key) {
        // Flags read true until resetKeyFlag stores false for the key.
        return context.getSharedPreferences("sp_" + key, 0).getBoolean("key", true);
    }

    /**
     * The grade dialog is shown when still wanted and at least three days have passed since it was last shown.
     */
    public static boolean shouldShowGradeStar(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sp_grade_star_dialog", 0);
        long lastShownTime = sharedPreferences.getLong("last_shown_time", 0L);
        // Shown when still wanted and either never shown or at least 259200000 ms ago. A dialog
        // saved with true two days ago gives false, and one saved with false is never shown again.
        return sharedPreferences.getBoolean("is_need_show", true)
                && (lastShownTime == 0L || System.currentTimeMillis() - lastShownTime >= 259200000L);
    }

    public static boolean isNotInCurrentDay(Context context, Long time) {
        long dayStart = getDayStart(System.currentTimeMillis());
        // LongRange includes both ends, so the next local midnight also counts as the current day.
        LongRange today = new LongRange(dayStart, 86400000L + dayStart);
        // A null time is treated as outside the current day.
        return !(time != null && today.contains(time));
    }

    public static boolean isHomeNeedUpdate(Context context) {
        // Reads true until setHomeNeedUpdate stores a value.
        return context.getSharedPreferences("sp_home_need_update_data", 0).getBoolean("home_need_update_data", true);
    }

    public static boolean isLaunchDateChanged(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sp_launch_date_" + key, 0);
        // True when no date is stored for the key or the stored date is not today; saveLaunchDate
        // or saveFlag makes it false for the rest of the day.
        return !Objects.equals(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()),
                sharedPreferences.getString("launch_date", ""));
    }

    public static boolean getTag(Context context, String key) {
        return context.getSharedPreferences("sp_tag_" + key, 0).getBoolean("key", false);
    }
}
