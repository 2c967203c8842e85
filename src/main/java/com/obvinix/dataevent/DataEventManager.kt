/*
 * Collects analytics events, adds device, locale, user and purchase attributes to them, and posts
 * them as JSON to a collection endpoint. init must run first: it stores the common parameters,
 * opens the Room database, starts replaying cached rows and registers a network callback.
 * sendEvent builds the payload and posts it. When the response is not 200 or the call throws, it
 * stores the JSON as a database row. Cached rows pass through CacheEventCollector, which waits
 * retryDelayMillis, deletes the row, resends it and reinserts it on failure; the network callback
 * sets that delay.
 */
package com.obvinix.dataevent

import android.app.ActivityManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Build
import android.provider.Settings
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.NetworkUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.obvinix.dataevent.DataEventUtils.EventCommonParam
import com.obvinix.dataevent.model.User
import com.obvinix.dataevent.room.db.EventDB
import com.obvinix.dataevent.room.table.EventTable
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import unnamed.Analytics
import unnamed.AttributionInfo
import unnamed.DataPoint
import unnamed.KvStore
import unnamed.ScreenMetrics
import com.obvinix.pay.ServiceLocator
import com.obvinix.ven.network.ServerSetting
import kotlinx.coroutines.flow.asFlow

object DataEventManager {

    /**
     * A pool of three threads wrapped as a dispatcher. sendEvent passes Dispatchers.IO to launch,
     * which replaces this dispatcher for those coroutines.
     */
    private val dispatcher = Executors.newScheduledThreadPool(3).asCoroutineDispatcher()
    private val scope: CoroutineScope = CoroutineScope(dispatcher)
    /**
     * Both stay null until init runs. Without commonParam, sendEvent logs and returns without
     * sending; without eventDB, every cache insert, delete and read is silently skipped.
     */
    private var eventDB: EventDB? = null
    private var commonParam: EventCommonParam? = null

    /**
     * sendEvent and resendData share this client. callTimeout bounds the whole call, including
     * connect, write and read, to 23 seconds.
     */
    private var httpClient = unnamed.ApiClient.getInstance().http.newBuilder()
        .callTimeout(23, TimeUnit.SECONDS)
        .build()

    /**
     * Pause before each cached row is resent. It starts at 1000 ms. onAvailable sets it to 200 ms
     * or 10 s, and onLost sets it to 10 s.
     */
    @Volatile
    private var retryDelayMillis = 1000L

    /**
     * commonParam and eventDB are assigned before the coroutine launches so that the replay below
     * already sees the database.
     */
    fun init(context: Context, eventCommonParam: EventCommonParam) {
        this.commonParam = eventCommonParam
        this.eventDB = EventDB.getDatabase(context = context)

        // 获取缓存数据
        GlobalScope.launch(Dispatchers.IO) {
            // CacheEventCollector is a FlowCollector<EventTable>, so asFlow gives a Flow of rows.
            // Collecting it calls emit once per row, in sequence, so each row's delay, delete and
            // resend finish before the next row starts.
            eventDB?.eventDao()?.getLastCache()?.let {
                it.asFlow().collect(CacheEventCollector)
            }
        }
        //网络监听
        registerNetworkListener(context)
    }

    /**
     * Each cached payload gets a fresh random UUID so that collectEvent can later delete exactly
     * that row.
     */
    private fun cacheEventData(json: String) {
        eventDB?.eventDao()?.let {
            val uuid = UUID.randomUUID().toString()
            it.insert(EventTable(uuid = uuid, eventData = json))
        }
        Analytics.e("dataEvent cache error", "dataEvent.txt", true)
    }

    /**
     * Divides by 1024³; for example, 8,589,934,592 bytes gives 8.0.
     */
    fun bytesToGb(bytes: Long): Double = bytes / (1024.0 * 1024.0 * 1024.0)
    /**
     * Prefers the "model name" entry, then "Hardware", and falls back to Build.HARDWARE when
     * neither key was read.
     */
    fun getCpuModel(): String {
        return readCpuInfo()["model name"]
            ?: readCpuInfo()["Hardware"]
            ?: Build.HARDWARE
            ?: "Unknown"
    }

    /**
     * Splits each line only at its first colon, so values that contain colons stay whole. For
     * example, "model name : Foo CPU" gives the key "model name" and the value "Foo CPU". Only the
     * listed keys are kept. Repeated keys, such as one "processor" per core, overwrite earlier
     * ones, so the last value wins. Any exception yields an empty map.
     */
    fun readCpuInfo(): Map<String, String> {
        return try {
            val reader = BufferedReader(FileReader("/proc/cpuinfo"))
            val cpuInfo = mutableMapOf<String, String>()
            reader.useLines { lines ->
                lines.forEach { line ->
                    if (line.contains(":")) {
                        val parts = line.split(":", limit = 2)
                        if (parts.size == 2) {
                            val key = parts[0].trim()
                            val value = parts[1].trim()
                            // 只收集有用信息
                            if (key in listOf("processor", "model name", "Hardware", "Processor", "Features", "CPU architecture")) {
                                cpuInfo[key] = value
                            }
                        }
                    }
                }
            }
            cpuInfo
        } catch (e: Exception) {
            emptyMap()
        }
    }

    /**
     * 根据语言代码获取中文名称
     */
    fun getLanguageName(): String {
        // The language code "in" is Java's legacy code for Indonesian and is mapped to "id". A
        // country containing "tw" wins over the language, so zh with TW gives the traditional
        // name. Unlisted languages get the English name.
        val locale = LanguageUtils.getSystemLanguage()
        val status = when {
            locale.language == "in" -> "id"  // 印尼语返回 "id"
            locale.country.lowercase(Locale.ROOT).contains("tw") -> "tw"  // 如果是台湾，返回 "tw"
            else -> locale.language
        }

        // 根据 status 返回对应的语言名称
        return when (status.lowercase(Locale.ROOT)) {
            "zh" -> "简体中文"        // Simplified Chinese
            "tw" -> "繁体中文"        // Traditional Chinese
            "id" -> "印尼语"          // Indonesian
            "en" -> "英语"            // English
            "fr" -> "法语"            // French
            "de" -> "德语"            // German
            "ja" -> "日语"            // Japanese
            "ko" -> "韩语"            // Korean
            "es" -> "西语"            // Spanish
            "hi" -> "印度语"          // Hindi
            "ar" -> "阿拉伯语"        // Arabic
            "pt" -> "葡语"            // Portuguese
            "it" -> "意大利语"        // Italian
            "nl" -> "荷兰语"          // Dutch
            else -> "英语"            // 默认返回英语
        }
    }

    /**
     *  根据国家代码判断层级
     *  @return T1 T2 T3
     */
    fun getCountryTier(): String? {
        // Uses the default Locale's country. An empty country returns null, which fillCommonParams
        // then writes as a JSON null.
        val country = Locale.getDefault().country
        if (country.isNullOrEmpty()) return null

        val tier1Countries = setOf(
            "US", "GB", "CA",               // 北美 + 英国
            "AU",                           // 大洋洲
            "DE", "FR",                     // 西欧
            "JP", "KR",                     // 东亚
            "SE", "NO", "DK", "FI",         // 北欧
            "CH", "NL", "AT", "BE", "IE",   // 中西欧 + 比荷卢
            "NZ",                           // 新西兰
            "SG", "HK", "AE"                // 亚洲其他发达/新兴市场
        )

        val tier2Countries = setOf(
            "ES", "IT", "PT", "GR",       // 南欧
            "PL", "CZ", "HU", "RO",       // 东欧
            "RU",                         // 俄罗斯
            "BR", "MX", "AR", "CL",       // 拉美
            "CN", "TW", "MY", "TH",       // 亚洲新兴
            "ID", "PH", "VN",             // 东南亚
            "ZA", "TR", "SA", "IL"        // 中东 + 非洲
        )

        // For example, "DE" gives T1, "BR" gives T2, and any code in neither set, such as "EG",
        // gives T3.
        return when (country) {
            in tier1Countries -> "T1"
            in tier2Countries -> "T2"
            else -> "T3"
        }
    }

    /**
     * 获取登录类型
     * @return not_logged_in: 未登录，guest：游客，guest_bind：绑定游客，login：登录（正式）
     */
    fun getLoginType(user: User?): String {
        if (user == null) {
            return "not_logged_in"
        }
        // A login user is "login" whatever has_email holds. Otherwise only has_email == true gives
        // "guest_bind"; false or null gives "guest".
        val loginType = when {
            user.isLoginUser -> "login"
            user.getHas_email() == true -> "guest_bind"
            else -> "guest"
        }

        return loginType
    }

    /**
     * 获取设备总内存，单位：GB
     * @param context Context
     * @return Double 内存大小(GB)
     */

    fun getTotalMemoryGb(context: Context): Double {
        // A value of zero means no total has been found yet, and it triggers the ActivityManager
        // fallback below.
        var totalBytes = 0L
        // 通过/proc/meminfo获取内存总量
        try {
            val meminfoFile = File("/proc/meminfo")
            if (meminfoFile.exists()) {
                val firstLine = meminfoFile.bufferedReader().use { it.readLine() }
                if (firstLine != null) {
                    // The first meminfo line looks like "MemTotal: 3809876 kB". Splitting it on
                    // whitespace puts the kB count at index 1. That count times 1024 is
                    // 3,901,313,024 bytes, which formats to 3.63.
                    val parts = firstLine.split("\\s+".toRegex())
                    if (parts.size >= 2) {
                        totalBytes = parts[1].toLong() * 1024
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            totalBytes = 0L
        }
        // 如果meminfo获取失败，使用ActivityManager
        try {
            if (totalBytes == 0L) {
                val activityManager =
                    context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val memInfo = ActivityManager.MemoryInfo()
                activityManager.getMemoryInfo(memInfo)
                totalBytes = memInfo.totalMem
            }
            // 格式化为两位小数
            val format = "%.2f"
            return format.format(Locale.ROOT, bytesToGb(totalBytes)).toDouble()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0.0
    }

    /**
     * 获取当前登录用户的信息
     * @return User?
     */
    fun getCachedUser(): User? {
        val mmkv = KvStore.getInstance("cache_user_data", 0)
        val userJson: String? = mmkv?.getString("userinfo", null)
        // A missing "userinfo" entry yields null, which later becomes login_type "not_logged_in"
        // and user_id -1.
        return if (userJson != null) Gson().fromJson(userJson, User::class.java) else null
    }

    /**
     * 获取用户类型 new_user: 新用户, old_user: 老用户
     * @param userId 用户的Id
     * @return String? 用户类型
     */
    fun getUserType(userId: Int?): String? {

        //未登录时没有用户Id
        if (userId == null) {
            return null
        }
        // The timestamp is written only the first time an id is seen, when the stored value is 0.
        // That id stays "new_user" for the rest of that calendar day in the default time zone and
        // becomes "old_user" from the next day on.
        val mmkv = KvStore.getInstance("cache_user_type_data", 0)
        val key = "user_type_$userId"
        val lastFirstSeen = mmkv.getLong(key, 0)
        return when {
            lastFirstSeen == 0L -> {
                mmkv.put(key, System.currentTimeMillis())
                "new_user"   // 第一次记录
            }

            isSameDay(lastFirstSeen) -> {
                "new_user"   // 同一天
            }

            else -> {
                "old_user"   // 不同一天
            }
        }
    }

    /**
     * 网络状态变化监听
     */
    fun registerNetworkListener(context: Context) {
        val networkRequest = NetworkRequest.Builder()
            .addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        // The callbacks run on a ConnectivityManager thread and only change retryDelayMillis. The
        // collector reads the new value before its next row.
        val networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                // If a ping of the ven.server host (8.8.8.8 when unset) answers, the delay becomes
                // 200 ms; otherwise it becomes 10 s.
                retryDelayMillis = if (NetworkUtils.isAvailableByPing(ServerSetting.server()?.host ?: "8.8.8.8")) {
                    200L  // 有网络，使用 200ms
                } else {
                    1000 * 10L // 使用 10 秒
                }
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                retryDelayMillis = 1000 * 10L // 使用 10 秒
            }
        }

        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // The safe cast skips registration silently when the service is unavailable. Registering
        // requires the ACCESS_NETWORK_STATE permission.
        connectivityManager?.registerNetworkCallback(networkRequest, networkCallback)
    }

    /**
     * 判断时间是否在同一天
     */
    fun isSameDay(time1: Long): Boolean {
        // calendar1 holds the current time. Both calendars use the default time zone, so a value
        // stored at 23:50 compared at 00:10 the next day gives false.
        val calendar1 = Calendar.getInstance()
        val calendar2 = Calendar.getInstance()
        calendar2.timeInMillis = time1

        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) &&
                calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH)
    }

    /**
     * 判定商品购买类型
     * sub_only 购买订阅商品
     * credits_only 购买积分/次数
     * sub_plus_credits 即购买订阅商品 又购买积分/次数
     * no_purchase 未购买
     */
    private suspend fun resolvePurchaseType(context: Context): String {
        // Rows from either DAO count as a purchase, and the point_purchase flag is checked
        // separately. For example, no purchase rows, one order row and the flag false give
        // "sub_only". The flag alone gives "credits_only".
        val hasSub = ServiceLocator.purchaseDao().getAll().isNotEmpty()
        val hasCredits = ServiceLocator.orderDao().getAll().isNotEmpty()
        val hasRecord =
            context.getSharedPreferences("sp_purchase_record_data", Context.MODE_PRIVATE)
                .getBoolean("point_purchase", false)

        val hasAnyPurchase = hasSub || hasCredits
        return when {
            hasAnyPurchase && hasRecord -> "sub_plus_credits"
            hasAnyPurchase -> "sub_only"
            hasRecord -> "credits_only"
            else -> "no_purchase"
        }
    }

    /**
     * 获取订阅商品类型
     */
    fun getSubscriptionType(context: Context): String {
        // A missing key gives "", which maps to "other" just like any unknown value.
        val subType =
            context.getSharedPreferences("sp_purchase_record_data", Context.MODE_PRIVATE)
                .getString("sub_type", "")
        val result = when (subType) {
            "year" -> "yearly"
            "week" -> "weekly"
            else -> "other"
        }

        return result
    }

    /**
     * 构建通用参数
     */
    private suspend fun fillCommonParams(
        params: JsonObject,
        context: Context
    ) {
        val user = getCachedUser()

        val uId = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        val osVersion = Build.VERSION.RELEASE
        // rawOffset ignores daylight saving, and integer division truncates. So +5:30 gives
        // 19,800,000 / 3,600,000 = 5, and -3:30 gives -3.
        val timezoneOffsetHour = (TimeZone.getDefault().rawOffset / (1000 * 60 * 60))  //时差（以小时为单位）
        val screenWidth = ScreenMetrics.getWidth()
        val screenHeight = ScreenMetrics.getHeight()
        val loginType = getLoginType(user)
        val countryLevel = getCountryTier()
        val language = getLanguageName()
        val userType = getUserType(user?.getUser_id())


        // 固定字段
        params.addProperty("uid", uId)
        // -1 marks events sent with no cached user.
        params.addProperty("user_id", user?.getUser_id() ?: -1)
        params.addProperty("country_level", countryLevel)
        params.addProperty("network_type", NetworkUtils.getNetworkType().name)
        params.addProperty("lang", language)
        params.addProperty("os_version", "Android $osVersion")
        params.addProperty("device_model", Build.MODEL)
        params.addProperty("device_brand", Build.BRAND)
        params.addProperty("screen_height", screenHeight)
        params.addProperty("screen_width", screenWidth)
        // Gives a value such as "3.63 GB", or "0.0 GB" when both memory lookups fail.
        params.addProperty("ram", "${getTotalMemoryGb(context)} GB")
        params.addProperty("cpu", getCpuModel())
        params.addProperty("ad_compaign", AttributionInfo.getAdCampaign())
        params.addProperty("user_media", AttributionInfo.getUserMedia())
        params.addProperty("login_type", loginType)
        // resolvePurchaseType queries the DAOs inside a suspend function, which is why
        // fillCommonParams must suspend too.
        params.addProperty(
            "purchase_identity",
            resolvePurchaseType(context)
        ) // 购买状态
        params.addProperty("purchase_type", getSubscriptionType(context)) // 订阅商品类型
        params.addProperty("user_type", userType)
        params.addProperty("timezone_offset", timezoneOffsetHour)
    }

    fun sendEvent(context: Context, dataPoints: DataPoint) {
        scope.launch(Dispatchers.IO) {

            // Copying commonParam into a local keeps the null check valid for the rest of this
            // coroutine.
            val param = commonParam
            if (param == null) {
                Analytics.d("我不能发送事件 请优先配置常见参数")
                return@launch
            }

            "sendData: ${Thread.currentThread().name} 正常发送埋点${
                dataPoints.action
            } \n 参数：${dataPoints.params}"

            val requestBuilder = Request.Builder().url("https://analytics.example/collect")
            // A single-element list makes buildPayload put a flat map under "actions" instead of a
            // list.
            val eventData = buildPayload(
                context = context,
                param,
                listOf(dataPoints)
            )
            val requestBody: okhttp3.RequestBody =
                Gson().toJson(eventData)
                    .toRequestBody("application/json".toMediaType())
            val body: Request = requestBuilder.post(requestBody).build()

            try {
                val response: Response = httpClient.newCall(body).execute()
                response.close()
                // Any code other than 200, including other 2xx codes, stores the payload for a
                // later resend.
                if (response.code != 200) {
                    cacheEventData(Gson().toJson(eventData))
                } else {
                    Analytics.e(eventData.toString(), "dataEvent.txt", true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // 网络发生错误
                cacheEventData(Gson().toJson(eventData))
            }
        }
    }

    /**
     * Posts the stored JSON unchanged, so a replayed event keeps its original common fields and
     * "ts". Returns true only for a 200 response; an exception gives false.
     */
    private suspend fun resendData(json: String): Boolean =
        withContext(Dispatchers.IO) {
            "sendData: ${Thread.currentThread().name} 重新发送埋点 $json"
            val requestBuilder = Request.Builder().url("https://analytics.example/collect")
            val body: Request = requestBuilder.post(
                json.toRequestBody("application/json".toMediaType())
            ).build()

            try {
                val response: Response = httpClient.newCall(body).execute()
                response.use { it.code == 200 }
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

    private suspend fun buildPayload(
        context: Context,
        commonParam: EventCommonParam,
        dataPoints: List<DataPoint>
    ): Map<String, Any> {

        // One data point gives a single map and several give a list of maps, so an empty list
        // gives []. The params are added after the category and action, so a param named
        // "event_action" overrides the real action.
        val actions = if (dataPoints.size == 1) {
            val dp = dataPoints[0]
            mutableMapOf<String, Any?>(
                "event_category" to dp.category,
                "event_action" to dp.action
            ).apply { putAll(dp.params) }
        } else {
            dataPoints.map { dp ->
                mutableMapOf<String, Any?>(
                    "event_category" to dp.category,
                    "event_action" to dp.action
                ).apply { putAll(dp.params) }
            }
        }
        val gson = Gson()
        // commonParam is converted to a JsonObject, filled, then converted to a Map. addProperty
        // replaces fields that already exist, so the filled values override fields of the same
        // name in commonParam. Gson's default Map conversion turns numbers into Double, so user_id
        // -1 is sent as -1.0.
        val commonMap: Map<*, *> = gson.fromJson(
            JsonParser.parseString(gson.toJson(commonParam)).asJsonObject.apply {
                // 填充通用参数
                fillCommonParams(this, context)
            },
            Map::class.java
        )

        // "ts" is the build time, not the time the event happened.
        return mutableMapOf(
            "common" to commonMap,
            "actions" to actions,
            "ts" to System.currentTimeMillis()
        )
    }

    /**
     * Bridges the cached-row flow to the resend logic, one row at a time.
     */
    private object CacheEventCollector : FlowCollector<EventTable> {
        override suspend fun emit(value: EventTable) {
            collectEvent(value)
        }

        /**
         * 每次收集到Room数据库中变化的数据的时候调用
         */
        private suspend fun collectEvent(event: EventTable) {
            // retryDelayMillis is read again for every row, so a network change affects the next
            // row's wait. The row is deleted before it is resent. On failure it is reinserted as
            // the same EventTable, keeping its uuid and data.
            delay(retryDelayMillis) // 删除前添加延迟
            eventDB?.eventDao()?.let {
                it.deleteByUuid(event.uuid) // 先删除该条数据
            }
            val result = resendData(event.eventData)
            if (!result) {
                //不成功 则将这条数据重新缓存
                eventDB?.eventDao()?.insert(event)
            }
            "event db getLastCache uuid : ${event.uuid} result $result"
        }
    }
}
