/*
 * Hosts three OrderFragmentV2 pages under tabs: in-progress orders (UFP, MA, MD, RA, RD), finished
 * orders and cancelled orders, each given its statuses through an "order_status" argument. A
 * month-day label above the tabs shows only on the finished and cancelled pages. Tapping it opens
 * a year-month-day selector, and the chosen Date is posted on EventBus, which
 * OrderFragmentV2.onUserEvent(Date) subscribes to in order to reload with that day. selectTime
 * holds the current choice so the label and the selector start from it.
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
import com.torvara.delic.ui.view.timeselector.TimeSelectorYMD;
import com.torvara.delic.ui.view.timeselector.Utils.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单管理
 */

public class OrderManagementFragment extends BaseFragment {

    @BindView(R.id.tablayout_order_in_suspense)
    TabLayout tabLayout;
    @BindView(R.id.viewpager_order_in_suspense)
    ViewPager viewPager;
    @BindView(R.id.order_manager_time)
    TextView mTime;
    private Date selectTime;

    @Override
    protected View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.main_fragment_order_management,null);
        ButterKnife.bind(this,rootView);
        // Starts at the current time so the label matches the date each order tab begins with.
        selectTime=new Date();
        mTime.setText(DateUtil.getMonth(selectTime)+"-" +DateUtil.getDay(selectTime));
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
    protected void getArgumentData(Bundle bundle) {

    }

    //初始化控件
    @Override
    protected void initView() {
        List<Fragment> fragmentList=new ArrayList<>();
        OrderFragmentV2 ingFragment = new OrderFragmentV2();
        OrderFragmentV2 finishFragment=new OrderFragmentV2();
        OrderFragmentV2 cancelFragment=new OrderFragmentV2();
        // Separate Bundles give each page its own status list.
        Bundle bundle=new Bundle();
        bundle.putStringArray("order_status",new String[]{OrderStatusName.UFP.name(),OrderStatusName.MA.name(),OrderStatusName.MD.name(),
                OrderStatusName.RA.name(),OrderStatusName.RD.name()});
        ingFragment.setArguments(bundle);
        Bundle bundle1=new Bundle();
        bundle1.putStringArray("order_status",new String[]{OrderStatusName.FINISH.name()});
        finishFragment.setArguments(bundle1);
        Bundle bundle2=new Bundle();
        bundle2.putStringArray("order_status",new String[]{OrderStatusName.CANCEL.name()});
        cancelFragment.setArguments(bundle2);
        fragmentList.add(ingFragment);
        fragmentList.add(finishFragment);
        fragmentList.add(cancelFragment);
        // Tab titles are taken from the string array in order, so its entries must line up with
        // fragmentList: in progress, finished, cancelled.
        viewPager.setAdapter(new CustomFragmentPagerAdapter(getChildFragmentManager(),getResources().getStringArray(R.array.order_manager_status), fragmentList));
        tabLayout.setupWithViewPager(viewPager);
        // A limit of 3 covers both other pages, so the pager keeps all three pages instead of
        // releasing them as the user swipes.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the leftmost page visible during a swipe, so moving from page 1 back
                // to 0 hides the label as soon as page 0 comes in, while moving from 0 to 1 shows
                // it only once page 0 has fully left.
                if(position!=1&&position!=2){
                    mTime.setVisibility(View.GONE);
                }else{//已完成和已取消页显示日期选择
                    mTime.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onPageSelected(int position) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two DateUtil values bound the selector; handle stores the pick, updates the
                // label and posts it.
                TimeSelectorYMD timeSelector=new TimeSelectorYMD(getActivity(), new TimeSelectorYMD.ResultHandler() {
                    @Override
                    public void handle(Date time) {
                        selectTime=time;
                        Calendar cd=Calendar.getInstance();
                        cd.setTime(time);
                        mTime.setText(DateUtil.getMonth(time)+"-" +DateUtil.getDay(time));
                        // Posted as a bare Date, so any subscriber taking a Date receives it.
                        EventBus.getDefault().post(time);
                    }
                },DateUtil.getCurrentDayLast(),DateUtil.getCurrentDay());
                timeSelector.setMode(TimeSelectorYMD.MODE.YMD);
                // Reopening starts from the last pick rather than today.
                timeSelector.setCurrentTime(selectTime);
                timeSelector.show();

            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initPresenter() {

    }

}
