/*
 * Loads pages of comments filtered by a tag and posts a reply to an order, reporting to two
 * separate callbacks: one for list results and one for send results. The list query shows no
 * progress dialog and uses the activity's resp_filter_without_tips2. Its subscriber then splits
 * success from failure itself. The reply shows a progress dialog and passes both a success handler
 * and an error handler.
 */
package com.torvara.delic.mvp.presenter;

import com.torvara.delic.base.BaseActivity;
import com.torvara.delic.http.client.HttpClient;
import com.torvara.delic.http.constants.HttpConstants;
import com.torvara.delic.model.Comment;
import com.torvara.delic.model.CommentCount;
import com.torvara.delic.mvp.callback.CommentCallback;
import com.torvara.delic.mvp.callback.CommentSendCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class CommentPresenter {

    private CommentCallback commentCallback;

    private CommentSendCallback sendCallback;

    public CommentPresenter(CommentCallback commentCallback, CommentSendCallback sendCallback) {
        this.commentCallback = commentCallback;
        this.sendCallback = sendCallback;
    }

    /**
     * 获取评论
     * @param context
     * @param isRefresh
     * @param isLoadMore
     * @param beginrow
     */
    public void queryComment(BaseActivity context
            , boolean isRefresh
            , boolean isLoadMore
            , String evaluateTag
            , int beginrow) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("evaluateTag",evaluateTag);
        // beginrow is a page index, not a row: with a row size of N, page p is sent as p × N, so
        // page 0 starts at row 0 and page 2 at row 2N.
        queryMap.put("beginrow",String.valueOf(beginrow * HttpConstants.COMMON_ROW_LARGE_SIZE));
        queryMap.put("rowsize", String.valueOf(HttpConstants.COMMON_ROW_LARGE_SIZE));
        HttpClient.getInstance().getApiInterface()
                .queryComment(queryMap)
                .compose(context.resp_filter_without_tips2())
                            .subscribe(resp->{
                                // isRefresh and isLoadMore are echoed back unchanged so the
                                // callback knows which list action this page answers. The count
                                // summary comes from the response's data and the rows from its
                                // list.
                                if (resp.isSuccess()) {
                                    List<Comment> commentList = resp.getList();
                                    CommentCount commentCount = resp.getData();
                                    commentCallback.queryCommentSucc(
                                            isRefresh,isLoadMore, commentCount,commentList);
                                }
                                else {
                                    commentCallback.queryCommentFail(
                                            isRefresh, isLoadMore);
                                }
                            });
    }

    /**
     * 回复评论
     * @param context
     * @param orderID
     * @param content
     */
    public void sendComment(BaseActivity context,String orderID,String content){
        RequestBody requestBody = new FormBody.Builder()
                .add("content", content)
                .add("orderID", orderID)
                .build();
        HttpClient.getInstance().showProgressDialog().getApiInterface()
                .sendComment(requestBody)
                .compose(context.resp_filter())
                .subscribe(resp->sendCallback.sendSuccess(),err->sendCallback.sendFail());
    }
}
