/*
 * Lets the user pick one reason from a fixed list and submit it either to cancel an order or to
 * refuse one, chosen by the int extra entype. onCreate reads the mode first, then finds the views,
 * sets the title bar and fills the list from the matching array. The chosen row is tracked in
 * selectedIndex, which ReasonAdapter reads to tick at most one box. CancelReasonItemClickListener
 * and CancelSubmitClickListener work on this activity, and submitCancel posts the order id with
 * the chosen reason text.
 */
package com.brametec.useek.activity.skill.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 取消订单界面<br/>
 * <p>
 * 可取消订单 还可取消订单 拒绝接单
 */
public class UKOrderCancelActivity extends UKBaseActivity {
    private String[] cancelReasons = {"我就是试试,下次不这样了", "选错了,我再看看其他的", "计划有冲突，下次在约吧", "对方一直不接单,等烦了"};// 取消订单原因
    private String[] refuseReasons = {"最近比较忙，不能提供服务", "对方的要求比较个性，难以满足", "对方一直联系不上", "不在一个城市，不能提供服务"};// 拒绝订单

    private TextView actionText;
    private ListView reasonList;
    private List<ReasonItem> reasonItems;
    ReasonAdapter reasonAdapter;
    /**
     * -1 means nothing is chosen; submitCancel uses this as an index into reasonItems, so it must
     * hold 0 to 3 by the time of submit.
     */
    int selectedIndex = -1;
    private String skillId = null;
    /**
     * Any nonzero entype value selects refuse mode, both for the reason list and for the URL in
     * submitCancel.
     */
    private int entryType = 0;// 0是取消订单view ，1是拒绝接单view

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initList runs, because initList picks the reason array from it.
        entryType = getIntent().getIntExtra("entype", 0);
        setContentView(R.layout.uk_order_cancel);
        findViews();
        setupTitleBar();
        initList();
    }

    private void setupTitleBar() {
        TitleBar titleBar = new TitleBar(this, R.id.common_title_bar);
        titleBar.titleText.setText("取消订单");
        titleBar.rightButton.setVisibility(View.GONE);
    }

    private void findViews() {
        actionText = (TextView) findViewById(R.id.tv_cancel);
        reasonList = (ListView) findViewById(R.id.lv_reason);
    }

    private void initList() {
        // Sent as the order id; it stays null if the skillid extra is absent.
        skillId = getIntent().getStringExtra("skillid");
        reasonItems = new ArrayList<ReasonItem>();
        if (entryType == 0) {
            for (int i = 0; i < cancelReasons.length; i++) {
                ReasonItem item = new ReasonItem();
                item.reason = cancelReasons[i];
                // The adapter ignores this flag and ticks rows by selectedIndex alone.
                item.selected = false;
                reasonItems.add(item);
            }

            actionText.setText("取消订单");
        } else {
            actionText.setText("拒绝接单");
            for (int i = 0; i < refuseReasons.length; i++) {
                ReasonItem item = new ReasonItem();
                item.reason = refuseReasons[i];
                item.selected = false;
                reasonItems.add(item);
            }
        }
        reasonAdapter = new ReasonAdapter();
        reasonList.setAdapter(reasonAdapter);
        reasonList.setOnItemClickListener(new CancelReasonItemClickListener(this));
        actionText.setOnClickListener(new CancelSubmitClickListener(this));// 提交原因
    }

    final void submitCancel() {

        showLoading();
        RequestParams urlParams = ApiUrls
                .geturlParamsList(UKOrderCancelActivity.this);
        urlParams.put("id", this.skillId);
        urlParams.put("reason", reasonItems.get(selectedIndex).reason);
        // Called after every put so the returned params include id and reason; the result replaces
        // urlParams.
        urlParams = ApiUrls.getSorturlParams(urlParams);
        // The same params go to the cancel or the refuse endpoint, and CancelOrderResponseHandler
        // handles the reply in both cases.
        JsonHttpClient.postJsonInfo(this,
                entryType == 0 ? ApiUrls.getOrderCancelUrl() : ApiUrls
                        .getOrderRefuse(), urlParams, new CancelOrderResponseHandler(this));

    }

    private class ReasonItem {
        public String reason;
        public boolean selected;
    }

    class ReasonAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return reasonItems.size();
        }

        @Override
        public Object getItem(int position) {
            return reasonItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ReasonHolder holder = null;
            // A row is inflated only when there is none to reuse; its CheckBox is cached in the
            // tag so later binds skip findViewById.
            if (convertView == null) {
                holder = new ReasonHolder();
                convertView = LayoutInflater.from(UKOrderCancelActivity.this).inflate(R.layout.item_order_cancelreason, null);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_order_cancel);
                convertView.setTag(holder);
            } else {
                holder = (ReasonHolder) convertView.getTag();
            }

            ReasonItem item = reasonItems.get(position);
            // Rows are recycled, so the check state is set on every bind; without the else branch
            // a reused row would keep an old tick.
            if (selectedIndex == position) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            holder.checkBox.setText(item.reason);
            return convertView;
        }

        public class ReasonHolder {
            public CheckBox checkBox;
        }
    }


}
