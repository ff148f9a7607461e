/*
 * Shows today's sales total and order count for the shop and routes taps on its menu entries to
 * other screens. initView creates a BillPresenter whose callback fills the two text views, then
 * queries it at once. Each @OnClick handler opens an activity. The policy and help entries open a
 * web view on a page that portal builds under a base address.
 */
package com.torvara.delic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvara.delic.R;
import com.torvara.delic.activity.CommentActivity;
import com.torvara.delic.activity.FinanceActivity;
import com.torvara.delic.activity.ProductManagementActivity;
import com.torvara.delic.activity.WebViewActivity;
import com.torvara.delic.model.TotalToday;
import com.torvara.delic.mvp.callback.BillCallback;
import com.torvara.delic.mvp.presenter.BillPresenter;
import com.torvara.delic.util.PriceUtils;

public class ShopManagementFragment extends BaseFragment {

    /**
     * Java system property: base address of the platform's portal pages, ending in "/", e.g.
     * http://127.0.0.1:8080/portal/Power/; without it the pages come from PORTAL_BASE_URL.
     */
    public static final String PORTAL_URL_PROPERTY = "delic.portal";
    private static final String PORTAL_BASE_URL = "http://merchant-portal.example:8088/portal/Power/";

    BillPresenter presenter;
    @BindView(R.id.tv_sales_today)
    TextView salesToday;
    @BindView(R.id.tv_sales_count)
    TextView saldesCount;

    @Override
    protected android.view.View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.main_fragment_shop_management,null);
        ButterKnife.bind(this,rootView);
        initView();
        initEvent();
        initPresenter();
        return rootView;
    }




    @Override
    protected void getArgumentData(Bundle savedBundle) {

    }

    @Override
    protected void initView() {
        // The presenter is set up here rather than in initPresenter, but it still runs after
        // binding, because rootView binds before calling initView.
        presenter = new BillPresenter(new BillCallback(){
            @Override
            public void onQuerySuccess(TotalToday entity) {
                // The amount is formatted by PriceUtils; the count is passed to setText exactly as
                // the entity returns it.
                salesToday.setText(PriceUtils.getFormatPrice(entity.getAmount()));
                saldesCount.setText(entity.getCount());
            }

            @Override
            public void onQueryFail(String msg) {
                // On failure only the superclass handler runs, so both views keep their previous
                // text.
                super.onQueryFail(msg);
            }
        });
        presenter.queryTotal(mActivity);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initPresenter() {

    }

    @OnClick(R.id.shop_evaluation)
    protected void evalution(View v){
        CommentActivity.startActivity(getActivity());
    }

    @OnClick(R.id.shop_management)
    protected void manager(View v){
        ProductManagementActivity.startActivity(activity);
    }

    @OnClick(R.id.shop_management_rule)
    protected void rule(View v){
        WebViewActivity.startActivity(getActivity(), portal("rule.html"));
    }

    @OnClick(R.id.shop_management_law)
    protected void law(View v){
        WebViewActivity.startActivity(getActivity(), portal("law.html"));
    }

    @OnClick(R.id.shop_management_price)
    protected void price(View v){
        WebViewActivity.startActivity(getActivity(), portal("price.html"));
    }

    @OnClick(R.id.shop_finance)
    protected void finance(View v){
        FinanceActivity.startActivity(getActivity());
    }

    @OnClick(R.id.shop_management_privacy)
    protected void privacy(View v){
        WebViewActivity.startActivity(getActivity(), portal("privacy.html"));
    }

    @OnClick(R.id.shop_management_protocol)
    protected void protocal(View v){
        WebViewActivity.startActivity(getActivity(), portal("agreement.html"));
    }

    @OnClick(R.id.shop_management_service)
    protected void service(View v){
        WebViewActivity.startActivity(getActivity(), portal("merchant-service.html"));
    }

    /**
     * The property is read on every call, so changing it affects the next page opened. No
     * separator is added between base and page: a base ending in /Power/ plus "law.html" yields
     * .../Power/law.html.
     */
    private static String portal(String page) {
        return System.getProperty(PORTAL_URL_PROPERTY, PORTAL_BASE_URL) + page;
    }

    @OnClick(R.id.shop_operating)
    //暂不开发此功能
    protected void operating(View v){
       // The entry stays tappable but opens nothing; it only shows a message.
       showToast(R.string.common_developer);
    }

}
