/*
 * Shows a paged list of exchange records fetched with a "get" request to
 * "api/home.share/exchangeLog". Pull-to-refresh and load-more both lead to requestList and differ
 * only in the refreshing flag. buildParams reads that flag to choose the _request_id cursor, and
 * handleResponse reads it to choose between replacing and appending adapter data. The cursor
 * lastRequestId comes from the last item of each non-empty page, and load-more is switched off
 * once a page is shorter than pageSize. When the adapter is empty, a shared empty view is shown
 * whose text and reload button depend on network availability.
 */
package com.obsavex.ksk.activity;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obsavex.kskhx.AppInfoUtil;
import cn.obsavex.kskhx.HttpCallback;
import cn.obsavex.kskhx.HttpClient;
import cn.obsavex.kskhx.JsonParser;
import cn.obsavex.kskhx.RefreshLayoutRef;
import cn.obsavex.kskhx.TypeToken;

import com.common.sns.bean.BaseBean;
import com.obsavex.ksk.R;
import com.obsavex.ksk.adapter.ExchangeAdapter;
import com.obsavex.ksk.base.BaseActivity;
import com.obsavex.ksk.bean.InteExchargeBean;
import com.obsavex.ksk.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;

public class IntegralDhDetailUserActivity extends BaseActivity {
    @BindView(R.id.back_img)
    ImageView imageView;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.recyclerView2)
    RecyclerView recyclerView2;
    @BindView(R.id.swipeLayout2)
    SmartRefreshLayout swipeRefreshLayout2;

    private ExchangeAdapter adapter;

    /**
     * Must be set before requestList, because buildParams reads it when the request is built and
     * handleResponse reads it again when the reply arrives. It starts false, so the first load
     * from initData appends, using cursor "0".
     */
    private boolean refreshing;//是否是刷新
    /**
     * Cursor sent as _request_id on load-more; "0" asks for the first page, and it is reset to "0"
     * when a refresh returns no items.
     */
    private String lastRequestId = "0";//分页标记
    /**
     * Sent as _rows; a page with fewer items than this is taken as the last one.
     */
    private int pageSize = 20;

    private List<InteExchargeBean.ListBean> dataList;
    private View emptyView;
    private TextView emptyTipsView;
    private ImageView emptyImage;
    private Button reloadButton;
    @Override
    public int getLayoutId() {
        return R.layout.acitivity_inte_dh_details_user_layout;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText("兑换明细");
        initAdapter();
        bindRefreshListeners();
        initEmptyView();


        // Closes any refresh or load-more animation the layout may show at start; finishRefresh
        // waits 1000 ms before closing.
        swipeRefreshLayout2.finishRefresh(1000);
        swipeRefreshLayout2.finishLoadMore();
    }

    private void initEmptyView() {
        // Inflated without a parent and kept in fields, so updateEmptyState reuses the same view
        // and only swaps its text and button visibility.
        emptyView = getLayoutInflater().inflate(R.layout.common_empty_layout, null);
        emptyTipsView = (TextView) emptyView.findViewById(R.id.empty_tips_tv);
        emptyImage = (ImageView) emptyView.findViewById(R.id.imgV_empty);
        reloadButton = (Button) emptyView.findViewById(R.id.reload_tv);
        // The reload button starts a refresh, so the list restarts from cursor "0" and its data is
        // replaced.
        reloadButton.setOnClickListener(v -> refreshData());
        emptyImage.setImageResource(R.mipmap.empty_view_withdraw);
    }


    @Override
    public void initData() {
        super.initData();
        // The loading indicator is hidden again in both callbacks of requestData.
        showLoading();
        requestList();
    }
    @OnClick(R.id.back_img)
    public void back(){
        this.finish();
    }



    /**
     * 适配器
     */
    private void initAdapter() {
        adapter = new ExchangeAdapter();
        recyclerView2.setLayoutManager(new LinearLayoutManager(this));
        recyclerView2.setAdapter(adapter);
    }
    /**
     * 绑定刷新监听
     */
    private void bindRefreshListeners() {
        swipeRefreshLayout2.setOnRefreshListener(refreshLayout -> {
            onRefresh(refreshLayout);
        });

        swipeRefreshLayout2.setOnLoadMoreListener(refreshLayout -> {
            onLoadMore(refreshLayout);
        });
    }

    /**
     * 下拉刷新监听
     */
    private void onRefresh(RefreshLayoutRef refreshLayout) {
        refreshData();
    }

    /**
     * 加载更多刷新监听
     */
    private void onLoadMore(RefreshLayoutRef refreshLayout) {
        loadMore();
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        refreshing = false;
        requestList();
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        refreshing = true;
        requestList();
    }

    /**
     * 请求兑换礼品明细
     */

    private void requestList() {
        requestData("api/home.share/exchangeLog");
    }
    private void requestData(String url) {
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object error) {
                // The same calls run on failure and on success, so the layout is treated alike
                // whether or not data came back; an empty list then shows the empty state.
                hideLoading();
                swipeRefreshLayout2.finishRefresh(1000);
                swipeRefreshLayout2.finishLoadMore();
                updateEmptyState();
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.N)
            public void onSuccess(Object response) {
                hideLoading();
                swipeRefreshLayout2.finishRefresh(1000);
                swipeRefreshLayout2.finishLoadMore();
                // A null response skips parsing, so adapter data, cursor and load-more state stay
                // as they were.
                if (response != null) {
                    handleResponse(response);
                }
            }
        }, "get", buildParams(), url);
    }


    private void updateEmptyState(){
        // Checked against the adapter rather than dataList, so it covers every page loaded so far;
        // a non-empty adapter leaves the empty view untouched.
        boolean isEmpty = adapter.getData().size() == 0 ;
        if (isEmpty){
            // With no network the reload button is offered; otherwise the empty list is shown as
            // having no records.
            if (!AppInfoUtil.isNetworkAvailable(this)){
                reloadButton.setVisibility(View.VISIBLE);
                emptyTipsView.setText(R.string.network_error);
            }else {
                reloadButton.setVisibility(View.GONE);
                emptyTipsView.setText("暂无明细");
            }
            adapter.setEmptyView(emptyView);
        }
    }

    private void handleResponse(Object response) {
        // The response is cast to String, so the callback has to deliver the raw JSON text or a
        // ClassCastException is thrown.
        BaseBean<InteExchargeBean> baseBean = new JsonParser().fromJson((String) response, new TypeToken<BaseBean<InteExchargeBean>>() {
        }.getType());

        // Code "0" marks success; any other code only shows the server message and leaves the list
        // and cursor unchanged.
        if ("0".equals(baseBean.getCode())) {



            dataList = baseBean.getData().getList();
            if (dataList != null && !dataList.isEmpty()) {

                // On refresh the page replaces the list; on load-more it is appended after what is
                // shown.
                if (refreshing) {
                    adapter.setNewData(dataList);

                } else {
                    adapter.addData(dataList);
                }
                // The next load-more continues after the last item of this page, e.g. if that
                // item's get_request_id returns "57", the next request sends _request_id=57.
                lastRequestId = dataList.get(dataList.size() - 1).get_request_id();



                // With pageSize 20, a page of 20 items keeps load-more on, while a page of 7 turns
                // it off.
                if (dataList.size() < pageSize) {
                    swipeRefreshLayout2.setEnableLoadMore(false);
                } else {
                    swipeRefreshLayout2.setEnableLoadMore(true);
                }

            } else {
                //没有数据了
                swipeRefreshLayout2.setEnableLoadMore(false);
                // Only a refresh clears the list and resets the cursor; an empty load-more page
                // keeps what is already shown.
                if (refreshing) {

                    adapter.setNewData(null);
                    lastRequestId = "0";

                }

            }
            // Runs after either branch, so a list emptied by a refresh brings up the empty view.
            updateEmptyState();

        } else {
            ToastUtils.show(this, baseBean.getMsg());
        }
    }


    private HashMap<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<>();
        // A refresh always asks from "0", ignoring the saved cursor.
        if (refreshing) {
            params.put("_request_id", "0");
        } else {
            params.put("_request_id", lastRequestId);
        }
        params.put("_rows", String.valueOf(pageSize));
        return params;
    }


}
