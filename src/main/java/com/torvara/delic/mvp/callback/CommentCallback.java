/*
 * Base listener for loading comment lists. Both methods pass back the refresh and loadMore flags
 * of the request, so an override can tell which kind of load finished.
 */
package com.torvara.delic.mvp.callback;

import com.torvara.delic.model.Comment;
import com.torvara.delic.model.CommentCount;

import java.util.List;

public class CommentCallback {

    public void queryCommentSucc(boolean refresh,
                                 boolean loadMore,
                                 CommentCount commentCount,
                                 List<Comment> commentList) {

    }

    public void queryCommentFail(boolean refresh,
                                 boolean loadMore) {

    }

}
