/*
 * Declares the HTTP calls the app makes through Retrofit, which turns each method into a request
 * on the shared client. Nearly every method takes an @Url that replaces the base URL, so callers
 * pass full addresses, often taken from ApiUrls. Only getItems uses a path relative to
 * ApiClient.baseUrl. Observable and Single methods run when subscribed and are cancelled by
 * disposing. Call methods must be executed or enqueued by the caller. Gson turns response JSON
 * into the named beans.
 */
package com.obtetro.coloringbynumber.net;

import com.obtetro.coloringbynumber.bean.BasePaintResponse;
import com.obtetro.coloringbynumber.bean.BeanBusinessPackageList;
import com.obtetro.coloringbynumber.bean.BeanCategoryList;
import com.obtetro.coloringbynumber.bean.BeanExtensionCategoryList;
import com.obtetro.coloringbynumber.bean.CloudControlBean;
import com.obtetro.coloringbynumber.database.ABConfigBean;
import com.obtetro.coloringbynumber.database.AdConfigBean;
import com.obtetro.coloringbynumber.database.BaseResponse;
import com.obtetro.coloringbynumber.database.BestWeekVoteBean;
import com.obtetro.coloringbynumber.database.CalendarJsonBean;
import com.obtetro.coloringbynumber.database.DataInitBean;
import com.obtetro.coloringbynumber.database.DiscoverBean;
import com.obtetro.coloringbynumber.database.FeatureBean;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.IpActivityBean;
import com.obtetro.coloringbynumber.database.PagesBean;
import com.obtetro.coloringbynumber.database.ReferenceBean;
import com.obtetro.coloringbynumber.database.RefreshTemplateBean;
import com.obtetro.coloringbynumber.database.RemoteConfigureBean;
import com.obtetro.coloringbynumber.database.ServerBean;
import com.obtetro.coloringbynumber.database.SocialBonusBean;
import com.obtetro.coloringbynumber.database.ThemeBean;
import com.obtetro.coloringbynumber.database.TokenBean;
import com.obtetro.coloringbynumber.database.ToolConfigBean;
import com.obtetro.coloringbynumber.jsonBean.BaseCommentBean;
import com.obtetro.coloringbynumber.jsonBean.CommentBean;
import com.obtetro.coloringbynumber.jsonBean.FcmPostBean;
import com.obtetro.coloringbynumber.jsonBean.FcmResBean;
import com.obtetro.coloringbynumber.jsonBean.PostBody;
import com.obtetro.coloringbynumber.jsonBean.ReuseOldTemplateConfigBean;
import com.obtetro.coloringbynumber.jsonBean.SkinBean;
import com.obtetro.coloringbynumber.jsonBean.StoryCover;
import com.obtetro.coloringbynumber.logIn.AccessToken;
import com.obtetro.coloringbynumber.logIn.WeChatUser;
import com.obtetro.coloringbynumber.q.MethodTimeout;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    @GET
    Observable<StoryCover> getStoryCover(@Url String url);

    @GET
    Observable<DiscoverBean> getDiscover(@Url String url);

    @GET
    Observable<SocialBonusBean> getBonusData(@Url String url);

    @GET
    Observable<BaseResponse<RefreshTemplateBean>> getRefreshTemplates(@Url String url, @Query("lastTimestamp") String latestUpdateTimestamp);

    /**
     * Retrofit does not act on this custom annotation itself. HEAD returns headers only, so
     * Call<Void> carries just the status and no body to parse.
     */
    @MethodTimeout(timeOut = 2000)
    @HEAD
    Call<Void> checkUrl(@Url String url);

    //获取Token
    @GET
    Call<AccessToken> getAccessToken(@Url String tokenUrl
            , @Query("appid") String appid
            , @Query("secret") String secret
            , @Query("code") String code
            , @Query("grant_type") String grant_type
    );

    //提交表单
    @POST
    Observable<BaseCommentBean> postComment(@Url String postPath, @Body CommentBean commentBean);

    /**
     * The int group bounds are sent as decimal text, and a null timezone or country is left out of
     * the query.
     */
    @GET
    Observable<BaseResponse<List<ImgInfo>>> getImgInfoList(@Url String path,
                                                           @Query("startGroup") int startGroup,
                                                           @Query("endGroup") int endGroup,
                                                           @Query("timezone") String timezone,
                                                           @Query("country") String country);

    @GET
    Observable<BaseResponse<ReferenceBean>> getReference(@Url String path);

    //获取bestWeek数据
    @GET
    Observable<BaseResponse<BestWeekVoteBean>> getBestWeekVote(@Url String path);

    //获取皮肤文件
    @GET
    Observable<List<SkinBean>> getSkins(@Url String url);

    /**
     * The only relative path here. Its fixed platform=Android query is kept, and the parameters
     * below are appended after it. The boolean goes out as "true" or "false", and a null endCursor
     * is dropped.
     */
    @GET("items?platform=Android")
    Observable<BaseInfo> getItems(@Query("pageSize") int pageSize,
                                  @Query("startActiveTime") String startActiveTime,
                                  @Query("endActiveTime") String endActiveTime,
                                  @Query("isClearCache") boolean isClearCache,
                                  @Query("apiVersion") int apiVersion,
                                  @Query("zone") String zone,
                                  @Query("timezone") String timezone,
                                  @Query("endCursor") String endCursor);

    //使用老模板配置
    @GET
    Observable<ReuseOldTemplateConfigBean> getReuseOldTemplateConfig(@Url String url);

    /**
     * Gson serializes the FcmPostBean as the JSON request body.
     */
    @POST
    Observable<FcmResBean> postFcmMessage(@Url String url, @Body FcmPostBean postFCMBean);

    //上传token post
    @Multipart
    @POST
    Observable<BaseResponse<TokenBean>> uploadMultipartToken(@Url String url, @PartMap Map<String, RequestBody> postBodyList);

    @GET
    Observable<AdConfigBean> getAdConfig(@Url String adUrl);

    @GET
    Observable<FeatureBean> getFeature(@Url String url);

    @GET
    Observable<CalendarJsonBean> getCalendar(@Url String url);

    /**
     * These fixed headers go on every call of this method, and the User-Agent given here replaces
     * OkHttp's default one. Single emits one parsed response or an error.
     */
    @GET
    @Headers({"User-Agent:Coloringsub/1.2.6", "packageName:com.coloringbynumber.coloringsub"})
    Single<BasePaintResponse<BeanExtensionCategoryList>> getExtensionCategories(
            @Url String url,
            @Query("projectId") String projectId,
            @Query("platform") String platform,
            @Query("timestamp") String timestamp
    );

    @GET
    Observable<FeatureBean> getFeatureConfig(@Url String url);

    /**
     * Takes the same parameters as getImgInfoList; only the URL the caller passes differs.
     */
    @GET
    Observable<BaseResponse<List<ImgInfo>>> getImgInfoGroups(@Url String url,
                                                             @Query("startGroup") int startGroup,
                                                             @Query("endGroup") int endGroup,
                                                             @Query("timezone") String timezone,
                                                             @Query("country") String country);

    @GET
    Observable<BaseResponse<List<ImgInfo>>> getImgInfoByCountry(@Url String url,
                                                                @Query("timezone") String timezone,
                                                                @Query("country") String country);

    @GET
    Observable<ThemeBean> getThemeDetail(@Url String url);

    @GET
    Observable<ResponseBody> downloadFile(@Url String url);

    /**
     * The tag list is sent as a JSON array of strings in the PUT body.
     */
    @PUT
    Observable<BaseResponse<List<ImgInfo>>> updateImgInfo(@Url String updateUrl, @Body List<String> tags);

    /**
     * The RequestBody is sent unchanged, with its own content type. The caller must close the
     * returned ResponseBody.
     */
    @POST
    Call<ResponseBody> submitBody(@Url String url, @Body RequestBody requestBody);

    //获取服务器信息
    @GET
    Observable<BaseResponse<ServerBean>> getServer(@Url String url,
                                                   @Query("country") String country,
                                                   @Query("latestTimestamp") long previousTime,
                                                   @Query("platform") String platform,
                                                   @Query("bundleId") String bundleId,
                                                   @Query("version") String version,
                                                   @Query("appId") String appId,
                                                   @Query("deviceId") String deviceSign,
                                                   @Query("deviceTimestamp") String timeStamp);

    @GET
    @Headers({"User-Agent:Coloringsub/1.2.6", "packageName:com.coloringbynumber.coloringsub"})
    Single<BasePaintResponse<BeanBusinessPackageList>> getBusinessPackages(
            @Url String url,
            @Query("projectId") String projectId,
            @Query("platform") String platform,
            @Query("timestamp") String timestamp
    );

    @GET
    @Headers({"User-Agent:Coloringsub/1.2.6", "packageName:com.coloringbynumber.coloringsub"})
    Single<BasePaintResponse<BeanCategoryList>> getCategories(
            @Url String url,
            @Query("projectId") String projectId,
            @Query("platform") String platform,
            @Query("timestamp") String timestamp
    );

    @GET
    Observable<ToolConfigBean> getToolConfig(@Url String url);

    @POST
    Observable<BaseCommentBean> postData(@Url String url, @Body PostBody postBody);

    ///////////////////////////////AB Test/////////////////////////////////

    @GET
    Observable<ABConfigBean> getAbConfig(@Url String url);

    //////////////////////////////IP////////////////////////////////////

    @GET
    Observable<IpActivityBean> getIpActivity(@Url String url);

    //获取微信用户信息
    @GET
    Call<WeChatUser> getWeChatUser(@Url String url, @Query("access_token") String token, @Query("openid") String openid);

    // 获取分页图片索引内容
    @GET
    Observable<BaseResponse<PagesBean<ImgInfo>>> getImgInfoPage(@Url String url, @Query("page") int page,
                                                                @Query("size") String size, @Query("category") String category, @Query("country") String country, @Query("timezone") String timezone);

    // 获取云控数据
    @GET
    Single<CloudControlBean> getCloudControl(@Url String url);

    // 远程配置信息
    @GET
    Observable<RemoteConfigureBean> getRemoteConfigure(@Url String url);

    //获取网络数据
    @GET
    Call<ResponseBody> fetchRaw(@Url String url);

    @GET
    Observable<ResponseBody> fetchRawBody(@Url String url);

    @GET
    Observable<BaseResponse<DataInitBean>> getDataInit(
            @Url String url,
            @Query("country") String country,
            @Query("platform") String platform,
            @Query("bundleId") String bundleId,
            @Query("version") String version,
            @Query("appId") String appId,
            @Query("deviceId") String deviceSign,
            @Query("deviceTimestamp") String timeStamp);

    /**
     * The token is sent as the Authorization header on this call only, and a null token leaves the
     * header out. The raw BaseResponse type leaves its payload unparameterized.
     */
    @PUT
    Observable<BaseResponse> voteBestWeek(@Url String url,
                                          @Header("Authorization") String token,
                                          @Query("templateId") long templateId,
                                          @Query("weekId") String weekId);

    @GET
    Observable<ThemeBean> getStoryDetail(@Url String url);

    @GET
    @Streaming
    Observable<ResponseBody> downloadStream(@Url String url);

    @POST
    Call<ResponseBody> submitForm(@Url String url,
                                  @Body RequestBody requestBody);

    /**
     * Gson parses a JSON array of string arrays into nested ArrayLists.
     */
    @GET
    Single<ArrayList<ArrayList<String>>> getStringGrid(@Url String url);
}
