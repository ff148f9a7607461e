/*
 * Declares the merchant app's HTTP endpoints as a Retrofit service: each method pairs a path with
 * a request shape and the model type its reply is parsed into. Actions and uploads use POST with a
 * RequestBody the caller builds. Most reads use GET with a query map, though queryConfig posts a
 * body to read settings. Replies come back inside an RxJava Observable, wrapped in HttpResult, or
 * in HttpResult2 for comments, which carries a count and a list as separate parts, so no request
 * is sent until a caller subscribes.
 */
package com.torvara.delic.http.api;

import com.torvara.common.http.model.HttpResult;
import com.torvara.common.http.model.HttpResult2;
import com.torvara.delic.http.model.NullResult;
import com.torvara.delic.model.CateParent;
import com.torvara.delic.model.Comment;
import com.torvara.delic.model.CommentCount;
import com.torvara.delic.model.Finance;
import com.torvara.delic.model.FinanceDetail;
import com.torvara.delic.model.HistoryParent;
import com.torvara.delic.model.Merchant;
import com.torvara.delic.model.OrderEntity;
import com.torvara.delic.model.Product;
import com.torvara.delic.model.Reconciliation;
import com.torvara.delic.model.StoreConfig;
import com.torvara.delic.model.TotalToday;
import com.torvara.delic.model.Update;
import com.torvara.delic.model.WithdrawParent;
import com.torvara.delic.model.wrapper.CategoryListResultWrapper;
import com.torvara.delic.model.wrapper.LoginMerchantInfoResultWrapper;
import com.torvara.delic.model.wrapper.LoginResultWrapper;
import com.torvara.delic.model.wrapper.ProductListResultWrapper;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Paths with a leading slash are resolved from the host root, and those without are resolved
 * against the base URL's path. The two forms reach the same place only when the base URL has no
 * path of its own. Some paths back more than one method, each with its own reply type:
 * v2/merchant/info/query serves queryLoginMerchantInfo, queryStore and queryReconciliation, and
 * v2/merchant/category/querylist serves queryCategoryList and queryCate. Each of these methods
 * reads its own fields from the same response. The token interceptor in this document adds the
 * token only to GET queries and to form or multipart POST bodies.
 */
public interface ApiInterface {


    /**
     * 获取验证码
     */
    @POST("/v2/merchant/getVerifyCode/manager")
    Observable<HttpResult<NullResult>> getVerifyCode(@Body RequestBody body);

    /**
     * 手机号注册
     */
    @POST("/v2/merchant/registerbymobile/manager")
    Observable<HttpResult<LoginResultWrapper>> registerByPhone(@Body RequestBody body);

    /**
     * 提交注册信息
     */
    @POST("/v2/merchant/register/uploadinfo/manager")
    Observable<HttpResult<LoginResultWrapper>> registerInfo(@Body RequestBody body);

    /**
     * 手机号登录
     */
    @POST("/v2/merchant/loginbymobile/manager")
    Observable<HttpResult<LoginResultWrapper>> loginByPhone(@Body RequestBody body);

    /**
     * 查询登录商户信息
     */
    @GET("/v2/merchant/info/query")
    Observable<HttpResult<LoginMerchantInfoResultWrapper>> queryLoginMerchantInfo();

    /**
     * 查询订单列表
     */
    @GET("v2/order/merchant/query/list")
    Observable<HttpResult<List<OrderEntity>>> queryMerchantOrder(@QueryMap Map<String, String> map);


    /**
     * 查询品类列表 打包在管理商品内
     */
    @GET("/v2/merchant/category/querylist")
    Observable<HttpResult<CategoryListResultWrapper>> queryCategoryList();


    /**
     * Fetches one product's detail as a Product. The caller's map becomes URL query parameters,
     * which Retrofit encodes. Retrofit throws on a null key or value in that map, so callers must
     * leave out absent fields rather than map them to null. When a login token is stored, the
     * token interceptor appends it as one more query parameter.
     */
    @GET("/v2/merchant/product/detail/query")
    Observable<HttpResult<Product>> queryProduct(@QueryMap Map<String, String> map);

    /**
     * 管理接口已包含在 queryCategoryList请求内
     **/
    @GET("v2/merchant/category/product/querylist")
    Observable<HttpResult<ProductListResultWrapper>> queryProductListByCategory(@QueryMap Map<String, String> map);

    /**
     * 接单
     */
    @POST("/v2/order/merchant/accept")
    Observable<HttpResult<NullResult>> receiveOrder(@Body RequestBody body);

    /**
     * 拒单
     */
    @POST("/v2/order/merchant/refuse/cancel")
    Observable<HttpResult<NullResult>> rejectOrder(@Body RequestBody body);

    /**
     * 确定取消
     */
    @POST("/v2/order/merchant/agree/cancel")
    Observable<HttpResult<NullResult>> agreeOrder(@Body RequestBody body);

    /**
     * 取消
     */
    @POST("/v2/order/merchant/cancel")
    Observable<HttpResult<NullResult>> cancelOrder(@Body RequestBody body);

    /**
     * 配送
     */
    @POST("/v2/order/merchant/dispatch")
    Observable<HttpResult<NullResult>> deliverOrder(@Body RequestBody body);

    /**
     * 自配送
     */
    @POST("/v2/order/merchant/dispatch/self")
    Observable<HttpResult<NullResult>> selfOrder(@Body RequestBody body);


    /**
     * 消息推送
     */
    @POST("/v2/message/push/set")
    Observable<HttpResult<NullResult>> pushClient(@Body RequestBody body);

    /**
     * 友盟推送
     */
    @POST("/v2/message/pushumeng/set")
    Observable<HttpResult<NullResult>> pushUmeng(@Body RequestBody body);

    /**
     * 消息登出
     */
    @POST("/v2/merchant/logout")
    Observable<HttpResult<NullResult>> pushLogout(@Body RequestBody body);

    /**
     * 发表评论
     */
    @POST("/v2/order/merchant/evaluate/reply")
    Observable<HttpResult<NullResult>> sendComment(@Body RequestBody body);

    /**
     * 查询订单评论列表
     */
    @GET("v2/order/merchant/query/evaluate/list")
    Observable<HttpResult2<CommentCount, List<Comment>>> queryComment(@QueryMap Map<String, String> map);


    /**
     * 查询配置
     * 开关+门店信息
     */
    @POST("/v2/shop/businesshours/query/manager")
    Observable<HttpResult<StoreConfig>> queryConfig(@Body RequestBody body);


    /**
     * 门店信息上传
     */
    @POST("/v2/shop/setupshop/manager")
    Observable<HttpResult<NullResult>> setupStore(@Body RequestBody body);

    /**
     * 查询门店信息
     */
    @GET("v2/merchant/info/query")
    Observable<HttpResult<Merchant>> queryStore();

    /**
     * 门店信息更新
     */
    @POST("/v2/shop/info/update/manager")
    Observable<HttpResult<NullResult>> updateStore(@Body RequestBody body);

    /**
     * 保存营业时间和营业状态
     */
    @POST("/v2/shop/businesshours/save/manager")
    Observable<HttpResult<NullResult>> saveManager(@Body RequestBody body);

    /**
     * 设置营停业时间和停业状态
     */
    @POST("/v2/shop/closingtime/save/manager")
    Observable<HttpResult<NullResult>> updateStoreStatus(@Body RequestBody body);

    /**
     * 提现延期
     */
    @GET("v2/merchant/info/query")
    Observable<HttpResult<Reconciliation>> queryReconciliation();

    /**
     * 删除商品
     */
    @POST("/v2/merchant/product/remove")
    Observable<HttpResult<NullResult>> delete(@Body RequestBody body);

    /**
     * 升级
     */
    @GET("/v2/check/apk")
    Observable<HttpResult<Update>> update(@QueryMap Map<String, String> map);

    /**
     * 商品更新
     */
    @POST("/v2/merchant/product/modify")
    Observable<HttpResult<NullResult>> productUpdate(@Body RequestBody body);

    /**
     * 删除分类
     */
    @POST("v2/merchant/category/remove")
    Observable<HttpResult<NullResult>> deleteCate(@Body RequestBody body);

    /**
     * 修改分类
     */
    @POST("v2/merchant/category/modify")
    Observable<HttpResult<NullResult>> modifyCate(@Body RequestBody body);

    /**
     * 添加分类
     */
    @POST("v2/merchant/category/add")
    Observable<HttpResult<NullResult>> addCate(@Body RequestBody body);

    /**
     * 上架
     */
    @POST("/v2/merchant/product/release")
    Observable<HttpResult<NullResult>> productRelease(@Body RequestBody body);

    /**
     * 上架
     */
    @POST("/v2/merchant/product/publish")
    Observable<HttpResult<NullResult>> shelf(@Body RequestBody body);

    /**
     * 下架
     */
    @POST("/v2/merchant/product/unpublish")
    Observable<HttpResult<NullResult>> obtained(@Body RequestBody body);

    /**
     * 总账
     */
    @GET("v2/bill/merchant")
    Observable<HttpResult<Reconciliation>> queryBill();

    /**
     * 今日订单
     */
    @GET("v2/bill/merchant/today")
    Observable<HttpResult<TotalToday>> queryTodayTotal();

    /**
     * 商品分类
     */
    @GET("v2/merchant/category/querylist")
    Observable<HttpResult<CateParent>> queryCate();

    /**
     * 查询历史订单记录
     */
    @GET("/v2/merchant/ewallet/settlement/history")
    Observable<HttpResult<HistoryParent>> queryHistory(@QueryMap Map<String, String> map);

    /**
     * 查询用户取消订单记录
     */
    @GET("v2/order/merchant/query/userCancelList")
    Observable<HttpResult<List<OrderEntity>>> queryUserCancelList(@QueryMap Map<String, String> map);

    /**
     * 查询钱包账单
     */
    @GET("/v2/merchant/ewallet/account/query")
    Observable<HttpResult<Finance>> queryFinance();

    /**
     * 查询钱包每日账流
     */
    @GET("/v2/merchant/ewallet/accountline/query")
    Observable<HttpResult<FinanceDetail>> queryFinanceDetail(@QueryMap Map<String, String> map);

    /**
     * 提现记录
     */
    @GET("/v2/merchant/ewallet/settlement/query")
    Observable<HttpResult<WithdrawParent>> queryWithdrawDetail(@QueryMap Map<String, String> map);

    /**
     * 提现申请
     */
    @POST("/v2/merchant/ewallet/settlement/confirm")
    Observable<HttpResult<HistoryParent>> confirmSettle(@Body RequestBody body);

}
