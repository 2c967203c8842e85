/*
 * Declares the app's Retrofit endpoints as suspend functions, each taking a trailing Continuation
 * and returning Object. Retrofit decodes each JSON body into the wrapper named in the continuation
 * type. DataResponse and MaterialResponse report success differently: code 200 for the first and
 * code 1 for the second. Calls that spend points or touch account state pass the Authorization
 * token and the user-unique header. Processing calls also pass is-sub, and video calls add the
 * clip length as Video-Length.
 */
package com.obvinix.ven.network;

import com.obvinix.ven.model.TaskModel;
import com.obvinix.ven.model.aihuman.TextToSpeechResponse;
import com.obvinix.ven.model.aihuman.VoiceListResponse;
import com.obvinix.ven.model.generate.ImageToVideoResponse;
import com.obvinix.ven.model.generate.TextToBetterResponse;
import com.obvinix.ven.model.link.LinkResponse;
import com.obvinix.ven.model.nanobanana.NanoResponse;
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean;
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryListBean;
import com.obvinix.ven.model.newMaterial.NewMaterialTreeListBean;
import com.obvinix.ven.model.removebg.RemoveBgResponse;
import com.obvinix.ven.model.removewater.RemoveWaterResponse;
import com.obvinix.ven.model.restore.OldPhotoRestoreResponse;
import com.obvinix.ven.model.user.AccountInspectResponse;
import com.obvinix.ven.model.user.CheckCaptchaResponse;
import com.obvinix.ven.model.user.EmailBindResponse;
import com.obvinix.ven.model.user.PointsGiveawayResponse;
import com.obvinix.ven.model.user.SendCaptchaResponse;
import com.obvinix.ven.model.user.User;
import com.obvinix.ven.model.user.UserSubData;
import com.obvinix.ven.model.ve.VideoEnhancerResponse;
import com.obvinix.ven.ui.pay.model.ReportResp;
import com.obvinix.ven.ui.person.model.PointRecord;

import java.util.List;

import kotlin.coroutines.Continuation;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Paths that begin with a slash replace any path in the base URL, while the two ticket paths
 * without one are resolved relative to it.
 */
public interface ApiService {
    /**
     * Takes no auth headers, so it can be called before login; gender and age are sent as plain
     * integers.
     */
    @GET("/ven-app/shared-voices-list")
    Object fetchSharedVoices(@Query("page") int page, @Query("page_size") int pageSize, @Query("gender") int gender, @Query("age") int age, Continuation<? super DataResponse<VoiceListResponse>> continuation);

    /**
     * Retrofit turns the double and boolean headers into text with toString, so a 12.5 second clip
     * with a subscription sends Video-Length 12.5 and is-sub true.
     */
    @POST("/ven-app/v2/video-enhancer-export")
    Object exportVideoEnhancer(@Header("Authorization") String authorization, @Header("user-unique") String userUnique, @Header("Video-Length") double videoLength, @Header("is-sub") boolean isSub, @Body RequestBody requestBody, Continuation<? super DataResponse<VideoEnhancerResponse>> continuation);

    /**
     * EmptyResponse carries no data, so the caller can only check success and message.
     */
    @POST("/ven-app/account/app-bind")
    Object bindAppAccount(@Body RequestBody requestBody, Continuation<? super EmptyResponse> continuation);

    /**
     * All four values travel as query parameters, for example
     * brand_id=1&username=a&pid=2&region=0.
     */
    @GET("/ven-app/account/inspect")
    Object inspectAccount(@Query("brand_id") int brandId, @Query("username") String username, @Query("pid") int pid, @Query("region") int region, Continuation<? super DataResponse<AccountInspectResponse>> continuation);

    @POST("/ven-app/captcha/check")
    Object checkCaptcha(@Body RequestBody requestBody, Continuation<? super DataResponse<CheckCaptchaResponse>> continuation);

    /**
     * Returns the same ImageToVideoResponse as generateVideo, so both flows can read their results
     * through one model.
     */
    @POST("/ven-app/comfy-async")
    Object runComfyAsync(@Header("Authorization") String authorization, @Header("user-unique") String userUnique, @Header("is-sub") boolean isSub, @Body RequestBody requestBody, Continuation<? super DataResponse<ImageToVideoResponse>> continuation);

    /**
     * Sends only user-unique and no Authorization header; the request body decides which task is
     * removed.
     */
    @POST("/ven-app/del-task")
    Object deleteTask(@Header("user-unique") String userUnique, @Body RequestBody requestBody, Continuation<? super EmptyResponse> continuation);

    @POST("/ven-app/gift-coins")
    Object giftCoins(@Header("Authorization") String authorization, @Header("user-unique") String userUnique, @Body RequestBody requestBody, Continuation<? super DataResponse<PointsGiveawayResponse>> continuation);

    @POST("/ven-app/image/old-image-restore")
    Object restoreOldImage(@Header("Authorization") String authorization, @Header("user-unique") String userUnique, @Body RequestBody requestBody, Continuation<? super DataResponse<OldPhotoRestoreResponse>> continuation);

    @POST("/ven-app/image/watermark-remove")
    Object removeImageWatermark(@Header("Authorization") String authorization, @Header("user-unique") String userUnique, @Header("is-sub") boolean isSub, @Body RequestBody requestBody, Continuation<? super DataResponse<RemoveWaterResponse>> continuation);

    @POST("/ven-app/password-login")
    Object passwordLogin(@Body RequestBody requestBody, Continuation<? super DataResponse<User>> continuation);

    @POST("/ven-app/user-info")
    Object getUserInfo(@Header("Authorization") String authorization, @Body RequestBody requestBody, Continuation<? super DataResponse<User>> continuation);

    /**
     * The same gift as giftCoins, asked for in the user's language.
     */
    @POST("/ven-app/gift-coins")
    Object pointsGiveawayForNewUsers(@Header("Authorization") String authorization, @Header("Accept-Language") String acceptLanguage, @Body RequestBody params, Continuation<? super DataResponse<PointsGiveawayResponse>> continuation);

    @POST("/ven-app/login-by-captcha")
    Object loginByCaptcha(@Body RequestBody requestBody, Continuation<? super DataResponse<User>> continuation);

    @POST("/ven-app/media-analyze")
    Object analyzeMedia(@Header("Authorization") String authorization, @Header("user-unique") String userUnique, @Header("is-sub") boolean isSub, @Body RequestBody requestBody, Continuation<? super DataResponse<LinkResponse>> continuation);

    @POST("/ven-app/password/find")
    Object findPassword(@Body RequestBody requestBody, Continuation<? super EmptyResponse> continuation);

    @POST("/ven-app/photo-enhancer")
    Object enhancePhoto(@Header("Authorization") String authorization, @Header("user-unique") String userUnique, @Header("is-sub") boolean isSub, @Body RequestBody requestBody, Continuation<? super DataResponse<VideoEnhancerResponse>> continuation);

    @POST("/ven-app/prompt-optimize")
    Object optimizePrompt(@Header("Authorization") String authorization, @Header("user-unique") String userUnique, @Body RequestBody requestBody, Continuation<? super DataResponse<TextToBetterResponse>> continuation);

    @POST("/ven-app/push-info-report")
    Object reportPushInfo(@Body RequestBody requestBody, Continuation<? super EmptyResponse> continuation);

    @POST("/ven-app/send-captcha")
    Object sendCaptcha(@Body RequestBody requestBody, Continuation<? super DataResponse<SendCaptchaResponse>> continuation);

    /**
     * Reads the whole list with GET, while getTaskStatus below posts a body and gets back the same
     * List of TaskModel.
     */
    @GET("/ven-app/task-list")
    Object getTaskList(@Header("Authorization") String authorization, @Header("user-unique") String userUnique, Continuation<? super DataResponse<List<TaskModel>>> continuation);

    @POST("/ven-app/task-status")
    Object getTaskStatus(@Header("Authorization") String authorization, @Header("user-unique") String userUnique, @Body RequestBody requestBody, Continuation<? super DataResponse<List<TaskModel>>> continuation);

    @POST("/ven-app/text-to-speech")
    Object textToSpeech(@Header("Authorization") String authorization, @Header("user-unique") String userUnique, @Body RequestBody requestBody, Continuation<? super DataResponse<TextToSpeechResponse>> continuation);

    @GET("/ven-app/user-subscription")
    Object getUserSubscription(@Header("Authorization") String authorization, @Header("user-unique") String userUnique, @Query("pid") int pid, @Query("op_id") String opId, @Query("task_type") String taskType, Continuation<? super DataResponse<UserSubData>> continuation);

    @POST("/ven-app/video-generate")
    Object generateVideo(@Header("Authorization") String authorization, @Header("user-unique") String userUnique, @Header("is-sub") boolean isSub, @Body RequestBody requestBody, Continuation<? super DataResponse<ImageToVideoResponse>> continuation);

    /**
     * Here Video-Length comes before user-unique; header order in the request follows the
     * parameter order.
     */
    @POST("/ven-app/video-matting")
    Object removeVideoBackground(@Header("Authorization") String authorization, @Header("Video-Length") double videoLength, @Header("user-unique") String userUnique, @Header("is-sub") boolean isSub, @Body RequestBody requestBody, Continuation<? super DataResponse<RemoveBgResponse>> continuation);

    @POST("/ven-app/video/watermark-remove")
    Object removeVideoWatermark(@Header("Authorization") String authorization, @Header("Video-Length") double videoLength, @Header("user-unique") String userUnique, @Header("is-sub") boolean isSub, @Body RequestBody requestBody, Continuation<? super DataResponse<RemoveWaterResponse>> continuation);

    /**
     * Unlike the other video calls, this one places Video-Length after user-unique.
     */
    @POST("/ven-app/volc/omni-human")
    Object generateOmniHuman(@Header("Authorization") String authorization, @Header("user-unique") String userUnique, @Header("Video-Length") double videoLength, @Header("is-sub") boolean isSub, @Body RequestBody requestBody, Continuation<? super DataResponse<VideoEnhancerResponse>> continuation);

    /**
     * The three material calls decode into MaterialResponse, so success means code 1 rather than
     * 200.
     */
    @GET("/api/v1/product-material-category/ids/tree-list")
    Object getProductMaterialTree(@Header("Authorization") String authorization, @Query("page") int page, @Query("page_size") int pageSize, @Query("pid") int pid, @Query("channel") String channel, @Query("source") String source, Continuation<? super MaterialResponse<NewMaterialTreeListBean>> continuation);

    /**
     * The category ids go in as one string, so the caller must join them before the call.
     */
    @GET("/api/v1/product-material/category-group/list")
    Object listMaterialCategoryGroups(@Header("Authorization") String authorization, @Query("page") int page, @Query("page_size") int pageSize, @Query("pid") int pid, @Query("channel") String channel, @Query("source") String source, @Query("product_material_category_ids") String categoryIds, Continuation<? super MaterialResponse<NewMaterialCategoryListBean>> continuation);

    @GET("/api/v1/product-material/list")
    Object listProductMaterials(@Header("Authorization") String authorization, @Query("page") int page, @Query("page_size") int pageSize, @Query("pid") int pid, @Query("channel") String channel, @Query("source") String source, @Query("product_material_category_id") String categoryId, Continuation<? super MaterialResponse<NewMaterialCategoryBean>> continuation);

    @POST("/ven-app/google/app-login")
    Object loginWithGoogle(@Body RequestBody requestBody, Continuation<? super DataResponse<User>> continuation);

    /**
     * A relative path, so the base URL's own path is kept in front of api/v1.
     */
    @POST("api/v1/ticket/feedback")
    Object submitTicketFeedback(@Body RequestBody requestBody, Continuation<? super EmptyCMSResponse> continuation);

    @POST("/ven-app/guest/bind")
    Object bindGuest(@Body RequestBody requestBody, Continuation<? super DataResponse<EmailBindResponse>> continuation);

    @POST("/ven-app/google/banana-image")
    Object generateBananaImage(@Header("Authorization") String authorization, @Header("user-unique") String userUnique, @Body RequestBody requestBody, Continuation<? super DataResponse<NanoResponse>> continuation);

    /**
     * Guest login identifies the device only through user-unique, since it sends no Authorization
     * header.
     */
    @POST("/ven-app/guest-login")
    Object loginGuest(@Header("user-unique") String userUnique, @Body RequestBody requestBody, Continuation<? super DataResponse<User>> continuation);

    @POST("/ven-app/login-out")
    Object logout(@Header("Authorization") String authorization, Continuation<? super EmptyResponse> continuation);

    @Multipart
    @POST("api/v1/ticket/upload")
    Object uploadTicketFiles(@Part List<MultipartBody.Part> parts, Continuation<? super EmptyCMSResponse> continuation);

    @POST("/ven-app/android/report-orders")
    Object reportOrders(@Header("Authorization") String authorization, @Body RequestBody requestBody, Continuation<? super DataResponse<ReportResp>> continuation);

    /**
     * Paging here uses limit and page rather than page_size.
     */
    @GET("/ven-app/permission/record")
    Object getPermissionRecords(@Header("Authorization") String authorization, @Query("pid") int pid, @Query("limit") int limit, @Query("page") int page, @Query("type") int type, Continuation<? super DataResponse<PointRecord>> continuation);
}
