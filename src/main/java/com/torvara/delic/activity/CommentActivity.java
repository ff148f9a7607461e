/*
 * Shows comments in three swipeable tabs, each a CommentFragment told which subset to list through
 * its "comment_status" argument. Fragments and tab titles go to a pager adapter, and the TabLayout
 * is then tied to the pager.
 */
package com.torvara.delic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvara.delic.R;
import com.torvara.delic.adapter.CustomFragmentPagerAdapter;
import com.torvara.delic.base.BaseActivity;
import com.torvara.delic.fragment.CommentFragment;
import com.torvara.delic.types.CommentStatus;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseActivity {
    @BindView(R.id.comment_tab)
    TabLayout tabLayout;
    @BindView(R.id.comment_display)
    ViewPager viewPager;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, CommentActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ButterKnife.bind(this);
        initView();
        initPresenter();
    }

    @Override
    protected void initView() {
        showBackpressActionBar(R.string.comment_title, null);
        List<Fragment> fragments = new ArrayList<Fragment>();
        CommentFragment allCommentFragment = new CommentFragment();
        Bundle all = new Bundle();
        // The first tab passes an empty status, unlike the two filtered tabs below.
        all.putString("comment_status", "");
        allCommentFragment.setArguments(all);

        CommentFragment badFragment = new CommentFragment();
        Bundle bad = new Bundle();
        bad.putString("comment_status", CommentStatus.NOT_REPLY_BAD.getValue());
        badFragment.setArguments(bad);

        CommentFragment notReply = new CommentFragment();
        Bundle reply = new Bundle();
        reply.putString("comment_status", CommentStatus.NOT_REPLY.getValue());
        notReply.setArguments(reply);

        // The order here is the tab order and must match the order of titles in
        // R.array.comment_status, since the adapter receives the two lists separately.
        fragments.add(allCommentFragment);
        fragments.add(badFragment);
        fragments.add(notReply);
        CustomFragmentPagerAdapter adapter = new CustomFragmentPagerAdapter(
                getSupportFragmentManager(),
                getResources().getStringArray(R.array.comment_status),
                fragments);
        // The adapter is set before setupWithViewPager, which builds the tabs from the pager's
        // current adapter.
        viewPager.setAdapter(adapter);
        // Linking the two keeps tab selection and swiping in step in both directions.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
