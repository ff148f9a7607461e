/*
 * Shows four order lists in swipeable tabs. rootView inflates the layout, binds the annotated
 * views, then runs initView. initView creates four OrderFragmentV2 pages and gives each a Bundle
 * that selects its orders. It hands the pages to a pager adapter along with tab titles from a
 * string array, then links the tabs to the pager. getArgumentData, initEvent and initPresenter do
 * nothing here.
 */
package com.torvara.delic.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvara.delic.R;
import com.torvara.delic.adapter.CustomFragmentPagerAdapter;
import com.torvara.delic.model.enums.OrderStatusName;

import java.util.ArrayList;
import java.util.List;

public class PendingOrderFragment extends BaseFragment{

    @BindView(R.id.tablayout_order_in_suspense)
    TabLayout tabLayout;
    @BindView(R.id.viewpager_order_in_suspense)
    ViewPager viewPager;

    @BindView(R.id.main_test)
    TextView mTest;

    @Override
    protected View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.main_fragment_order_in_suspense,null);
        // Binding has to come before initView, which reads tabLayout, viewPager and mTest; if
        // initView ran first, those fields would still be null.
        ButterKnife.bind(this,rootView);
        initView();
        initEvent();
        initPresenter();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void getArgumentData(Bundle savedBundle) {

    }

    @Override
    protected void initView() {

        // Show the test marker when the app points at the test server
        if("http://203.0.113.14:8080/".contains("203.0.113.14")){
            mTest.setVisibility(View.VISIBLE);
        }else{
            mTest.setVisibility(View.GONE);
        }
        // The adapter receives the pages in the order of the add calls below.
        List<Fragment> fragmentList = new ArrayList<>();
        OrderFragmentV2 acceptFragment = new OrderFragmentV2();
        OrderFragmentV2 pendingFragment = new OrderFragmentV2();
        OrderFragmentV2 inProgressFragment = new OrderFragmentV2();
        OrderFragmentV2 completedFragment = new OrderFragmentV2();
        Bundle acceptArgument = new Bundle();
        // The first three pages each get a status-name array under "order_status"; the third page
        // passes three names, so one tab covers several statuses.
        acceptArgument.putStringArray("order_status",
                new String[] {OrderStatusName.UFP.name()});
        acceptFragment.setArguments(acceptArgument);
        Bundle pendingArgument = new Bundle();
        pendingArgument.putStringArray("order_status",
                new String[] {OrderStatusName.MA.name()});
        pendingFragment.setArguments(pendingArgument);
        Bundle progressArgument = new Bundle();
        progressArgument.putStringArray("order_status",
                new String[] {OrderStatusName.MD.name(),OrderStatusName.RA.name(),OrderStatusName.RD.name()});
        inProgressFragment.setArguments(progressArgument);
        Bundle completedArgument = new Bundle();
        // The last page gets no status array, only a boolean flag under a different key.
        completedArgument.putBoolean("order_is_pending_cancel",
                true);
        completedFragment.setArguments(completedArgument);
        fragmentList.add(acceptFragment);
        fragmentList.add(pendingFragment);
        fragmentList.add(inProgressFragment);
        fragmentList.add(completedFragment);
        viewPager.setAdapter(new CustomFragmentPagerAdapter(getChildFragmentManager(), getResources().getStringArray(R.array.order_order_status), fragmentList));
        // A limit of 3 keeps up to three pages alive beside the visible one, so with four pages
        // none is torn down when switching tabs.
        viewPager.setOffscreenPageLimit(3);
        // Runs after setAdapter, so the tabs are built from the adapter's pages and titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initPresenter() {

    }

}
