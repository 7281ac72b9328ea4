/*
 * Runs a keyword search over published items and lists the results in one recycler view, using the
 * same adapter type as the channel page's right pane. The keyword arrives as intent extra "value"
 * and is placed in the search box. Each load goes through getData, which checks the network and
 * then calls LocalMatrixBiz.obtainPulishSearch. The field value holds the current keyword: each
 * submitted search replaces it, and initData reuses it, including when a local broadcast with int
 * extra "action" 115 arrives.
 */
package com.android.jsbcmasterapp.subscription;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.mediaorder.model.PubLishBean;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.subscription.adapter.AllSubScriptionFragmentRightAdapter;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

public class PublishSearchActivity extends BaseCompatActivity{
    private XRecyclerView recylerView;
    public TextView tv_none;
    private TextView empty_view;
    private LinearLayout empty_tv;
    private ImageView iv_pic;
    private ImageView delsearch_btn;
    private String searchContent;
    EditText et_search;
    private AllSubScriptionFragmentRightAdapter adapter;

    @Override
    protected int getContentViews() {
        return Res.getLayoutID("activit_publish_search");
    }

    @Override
    protected void initViews(){
        // initListener puts this keyword into the search box, and initData searches for it.
        value = getIntent().getStringExtra("value");
        empty_tv = (LinearLayout) getView(Res.getWidgetID("empty_tv"));
        empty_view = (TextView) getView(Res.getWidgetID("empty_view"));
        iv_pic = (ImageView) getView(Res.getWidgetID("iv_pic"));
        tv_none = (TextView) getView(Res.getWidgetID("tv_none"));
        delsearch_btn = (ImageView) getView(Res.getWidgetID("delsearch_btn"));
        et_search = findViewById(Res.getWidgetID("et_search"));
        recylerView = findViewById(Res.getWidgetID("search_recylerview"));
        ViewTool.setListviewStyleVertical(this,recylerView);
        recylerView.setPullRefreshEnabled(false);
        // Paging and pull-to-refresh are switched off, so the list shows exactly what the last
        // search returned.
        adapter = new AllSubScriptionFragmentRightAdapter(this);
        recylerView.setAdapter(adapter);
        recylerView.setLoadingMoreEnabled(false);
        recylerView.setPullRefreshEnabled(false);
    }

    public String value;

    @Override
    protected void initListener() {
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }

                    // Overwrites value, so a later initData, for example from broadcast 115,
                    // repeats this search rather than the one from the intent.
                    value = et_search.getText().toString();
                    if (value.trim().isEmpty()) {
                        Toast.makeText(PublishSearchActivity.this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                        return false;
                    }else {
                        // On success the results replace the adapter's data; a blank query above
                        // instead leaves the previous results on screen.
                        getData(value);
                    }
                    return true;
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Setting the intent keyword triggers onTextChanged, so the clear button starts out
        // matching the box's content; a null keyword leaves the box empty.
        et_search.setText(value);
        delsearch_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                et_search.setText(null);
            }
        });
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, new IntentFilter("com.android.jsbcmasterapp.localbroadcast_action"));
    }
    /**
     * As a field initializer this exists from the activity's construction, before the text watcher
     * or the setText above can post to it. Only message 0 is acted on: it shows the clear button
     * when the box holds text and hides it otherwise.
     */
    private Handler handler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (!"".equals(et_search.getText().toString())) {
                    delsearch_btn.setVisibility(View.VISIBLE);
                } else {
                    delsearch_btn.setVisibility(View.GONE);
                }
            }
            super.handleMessage(msg);
        }
    };
    //本地广播接收者
    BroadcastReceiver localReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            int action = intent.getIntExtra("action", 0);
            // Only action 115 reruns the search with the current keyword; a broadcast without the
            // extra reads as 0 and is ignored.
            if (action == 115) {
                initData();
            }
        }
    };

    @Override
    protected void initData() {
        getData(value);
    }

    private void getData(String keyword) {
        // With no network, the empty layout shows the no-network icon and warning text and tv_none
        // is hidden; no request is sent and the result list is not touched.
        if (NetTools.getInstance().getNetworkState(this) == 0) {
            empty_tv.setVisibility(View.VISIBLE);
            iv_pic.setVisibility(View.VISIBLE);
            iv_pic.setImageResource(Res.getMipMapID("icon_no_net"));
            empty_view.setVisibility(View.VISIBLE);
            empty_view.setText(Res.getString("net_warning"));
            tv_none.setVisibility(View.GONE);
            return;
        }
        // Hidden before the request so that an earlier no-network message does not stay over the
        // new results.
        empty_tv.setVisibility(View.GONE);

        LocalMatrixBiz.getInstance().obtainPulishSearch(this, keyword, new OnHttpRequestListListener<PubLishBean>() {
            @Override
            public void onResult(int code, String msg, ArrayList<PubLishBean> list) {
                // The response code is not checked. A null or empty list hides the results, shows
                // tv_none and toasts that nothing was found; a non-empty list replaces the
                // adapter's data.
                if (list != null && list.size() > 0) {
                    adapter.setData(list);
                    tv_none.setVisibility(View.GONE);
                    recylerView.setVisibility(View.VISIBLE);
                } else {
                    recylerView.setVisibility(View.GONE);
                    tv_none.setVisibility(View.VISIBLE);
                    ToastUtils.showToast(PublishSearchActivity.this,"未搜索到数据");
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        // Removes the receiver registered in initListener, so broadcast 115 no longer reaches a
        // destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
        super.onDestroy();
    }
}
