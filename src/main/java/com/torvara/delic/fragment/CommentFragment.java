/*
 * Shows the comments of one filter page by page and lets the merchant reply to one. rootView
 * builds the views, then runs initView, initEvent and initPresenter in that order. The refresh
 * listener from initEvent is what turns the automatic refresh in initPresenter into a query, and
 * the adapter from initView must exist before results arrive. Both gestures send the page counter
 * to the presenter, and commentCallback puts the result into the adapter and moves the counter; a
 * sent reply triggers another refresh.
 */
package com.torvara.delic.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.torvara.delic.R;
import com.torvara.delic.adapter.CommentAdapter;
import com.torvara.delic.model.Comment;
import com.torvara.delic.model.CommentCount;
import com.torvara.delic.mvp.callback.CommentCallback;
import com.torvara.delic.mvp.callback.CommentSendCallback;
import com.torvara.delic.mvp.presenter.CommentPresenter;
import com.torvara.delic.ui.view.CommonDialogView;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of CommentActivity: the customers' comments of the "comment_status" filter ("" for all),
 * page by page, and the merchant's reply to one of them.
 */
public class CommentFragment extends BaseFragment {

    private SmartRefreshLayout mRefresh;
    private RecyclerView mDisplay;
    private CommentAdapter mAdapter;
    private CommentPresenter presenter;
    /** The evaluateTag this tab queries. */
    private String commentStatus = "";
    /** The next page to load. */
    private int page = 0;

    @Override
    protected View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_comment, null);
        mRefresh = rootView.findViewById(R.id.comment_refresh);
        mDisplay = rootView.findViewById(R.id.comment_list);
        initView();
        initEvent();
        initPresenter();
        return rootView;
    }

    @Override
    protected void getArgumentData(Bundle bundle) {
        if (bundle != null) {
            // A missing bundle or missing key keeps the default, and because onCreate runs before
            // rootView the filter is set before the first query.
            commentStatus = bundle.getString("comment_status", "");
        }
    }

    @Override
    protected void initView() {
        mDisplay.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new CommentAdapter(new ArrayList<Comment>());
        mAdapter.setListener(new CommentAdapter.OnCommentListener() {
            @Override
            public void onCommentReply(Comment item) {
                // The text typed in the dialog goes straight to sendComment, and the reply is
                // addressed by the tapped comment's order id, not by a comment id.
                CommonDialogView.showEnter("", new CommonDialogView.DialogEditListener() {
                    @Override
                    public void onResult(String reply) {
                        presenter.sendComment(mActivity, item.getOrderId(), reply);
                    }
                });
            }
        });
        mDisplay.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        mRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts at page 0; if that page comes back with rows the success
                // callback moves the counter to 1, so the next pull up asks for page 1.
                page = 0;
                presenter.queryComment(mActivity, true, false, commentStatus, page);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load more sends the counter unchanged, and only a non-empty reply advances it.
                // Example: refresh returns 10 rows (page becomes 1), load more returns 10 (page
                // 2), then load more returns none (page stays 2).
                presenter.queryComment(mActivity, false, true, commentStatus, page);
            }
        });
    }

    @Override
    protected void initPresenter() {
        presenter = new CommentPresenter(commentCallback, new CommentSendCallback() {
            @Override
            public void sendSuccess() {
                // Reloads the tab, so the reply shows (or the comment leaves a not-replied tab).
                mRefresh.autoRefresh();
            }
        });
        // The first load of the tab runs here because the refresh listener calls presenter, which
        // only now exists.
        mRefresh.autoRefresh();
    }

    private CommentCallback commentCallback = new CommentCallback() {
        @Override
        public void queryCommentSucc(boolean refresh, boolean loadMore, CommentCount commentCount,
                                     List<Comment> commentList) {
            // The flags say which gesture this reply answers: a refresh replaces the adapter's
            // rows and a load more appends them, each closing its own indicator.
            if (refresh) {
                mRefresh.finishRefresh();
                mAdapter.refresh(commentList);
            }
            if (loadMore) {
                mRefresh.finishLoadMore();
                mAdapter.loadMore(commentList);
            }
            // An empty page leaves the counter, so the next pull up asks for the same page.
            if (!commentList.isEmpty()) {
                page++;
            }
        }

        @Override
        public void queryCommentFail(boolean refresh, boolean loadMore) {
            if (refresh) {
                // A failed refresh closes the header as failed; neither branch changes page, so a
                // retry asks for the same page again.
                mRefresh.finishRefresh(false);
            }
            if (loadMore) {
                mRefresh.finishLoadMore();
            }
        }
    };
}
