/*
 * Shows subscription channels in two panes: a left list of channels and a right list of the
 * selected channel's items, loaded through LocalMatrixBiz.obtainSubList. onCreateView binds the
 * views, wires the listeners, then loads. The same load (initData) reruns from the reload button,
 * from handler message 111, and from a local broadcast whose int extra "action" is 114. right_list
 * holds the last non-empty result and curPos the selected index; both the left-list click handler
 * and the load callback use them, so a reload keeps the selection. Submitting a non-blank query
 * opens PublishSearchActivity with the text as extra "value".
 */
package com.android.jsbcmasterapp.subscription;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.mediaorder.model.PubLishBean;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.subscription.adapter.AllSubScriptionFragmentRightAdapter;
import com.android.jsbcmasterapp.subscription.adapter.LeftListviewAdapter;
import com.android.jsbcmasterapp.subscription.model.PublishChannelBean;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部频道
 */
public class AllSubScriptionFragment extends BaseFragment {

    private EditText et_search;
    /*
     * 没有数据、没有网络布局
     */
    private LinearLayout ll_no_data, ll_no_net;
    private TextView tv_reload;
    private ListView left_listview;
    private XRecyclerView right_recyclerView;
    private ImageView delsearch_btn;
    private RelativeLayout head_rl_search;
    private LeftListviewAdapter leftListviewAdapter;
    private AllSubScriptionFragmentRightAdapter allSubScriptionFragmentRightAdapter;
    public List<PublishChannelBean> right_list;
    public boolean isFirst = true;
    /**
     * Assigned in initListener; the text watcher posts what 0 to it to toggle the clear button,
     * and what 111 reloads the channel list.
     */
    public Handler handler;
    /**
     * Index of the selected left-hand channel, -1 for none; kept across reloads so initData can
     * reselect it, falling back to nothing when the new list is shorter.
     */
    private int curPos = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container, because the fragment system adds the
        // returned view itself.
        View view = inflater.inflate(Res.getLayoutID("all_sub_scription_fragment"), container, false);

        // The order matters: initListener uses the widgets found by initView, and initData fills
        // the adapters created there.
        initView(view);
        initListener();
        initData();

        return view;
    }

    private void initView(View view) {

        /*
         * 没有数据布局
         */
        ll_no_data = (LinearLayout) getView(view, Res.getWidgetID("ll_no_data"));
        ll_no_net = (LinearLayout) getView(view, Res.getWidgetID("ll_no_net"));
        tv_reload = (TextView) getView(view, Res.getWidgetID("tv_reload"));
        head_rl_search = (RelativeLayout) getView(view, Res.getWidgetID("head_rl_search"));
        delsearch_btn = (ImageView) getView(view, Res.getWidgetID("delsearch_btn"));
        et_search = (EditText) getView(view, Res.getWidgetID("et_search"));
        left_listview = (ListView) getView(view, Res.getWidgetID("left_listview"));
        right_recyclerView = (XRecyclerView) getView(view, Res.getWidgetID("right_recyclerView"));
        ViewTool.setListviewStyleVertical(getActivity(), right_recyclerView);
        // Both adapters are created once here and kept for the fragment's life; loads and
        // left-list clicks only replace their data.
        leftListviewAdapter = new LeftListviewAdapter(getActivity());
        left_listview.setAdapter(leftListviewAdapter);
        allSubScriptionFragmentRightAdapter = new AllSubScriptionFragmentRightAdapter(getActivity());
        right_recyclerView.setAdapter(allSubScriptionFragmentRightAdapter);

    }

    private void initListener() {
        // Paging and pull-to-refresh are off because the right pane only ever holds one channel's
        // items, swapped as a whole.
        right_recyclerView.setLoadingMoreEnabled(false);
        right_recyclerView.setPullRefreshEnabled(false);
        /*
         * 头布局的点击弹出软键盘
         */
        head_rl_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.showSoftKeyBoard(getActivity(), et_search);
            }
        });
        left_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks can only come after a load has filled the left adapter, which is also
                // when right_list is set, so position indexes the same list the left pane shows.
                // curPos is stored so the next reload can reselect this channel.
                curPos = position;
                allSubScriptionFragmentRightAdapter.setData(right_list.get(position).itemLists);
                leftListviewAdapter.setPosition(position);
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; any other action returns false so
                // normal handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                0);
                    }

                    String value = et_search.getText().toString();
                    // Whitespace-only input counts as empty, but the untrimmed text is what is
                    // passed to the search screen.
                    if (value.trim().isEmpty()) {
                        Toast.makeText(getActivity(), "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                        return false;
                    } else {
                        startActivity(new Intent(getActivity(), PublishSearchActivity.class).putExtra("value", value));
                        return true;
                    }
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
                // Every edit, including the clear done by delsearch_btn, posts message 0 so the
                // clear button's visibility follows whether the box holds text.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        delsearch_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the box triggers onTextChanged, which then hides this button through
                // message 0.
                et_search.setText(null);
            }
        });
        // 重新加载
        tv_reload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 请求数据
                initData();
            }
        });
        // Registered here and removed in onDestroy, so reload broadcasts reach the fragment for as
        // long as it exists.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(localReceiver, new IntentFilter("com.android.jsbcmasterapp.localbroadcast_action"));
        // Created at the end of initListener; the text watcher only posts to it on later edits,
        // which come after this assignment.
        handler = new Handler() {


            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        if (!"".equals(et_search.getText().toString())) {
                            delsearch_btn.setVisibility(View.VISIBLE);
                        } else {
                            delsearch_btn.setVisibility(View.GONE);
                        }
                        break;
                    case 111:
                        initData();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    BroadcastReceiver localReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            int action = intent.getIntExtra("action", 0);
            // Only action 114 triggers a reload; a broadcast without the extra reads as 0 and is
            // ignored.
            if (action == 114) {
                initData();
            }


        }
    };

    @Override
    public void onDestroy() {
        // Pairs with the registration in initListener, so the receiver does not outlive the
        // fragment.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(localReceiver);
        super.onDestroy();
    }

    private void initData() {
        // A network state of 0 hides both panes and shows the no-network layout without sending a
        // request; the no-data layout is left as it was.
        if (NetTools.getInstance().getNetworkState(getActivity()) == 0) {
            left_listview.setVisibility(View.GONE);
            right_recyclerView.setVisibility(View.GONE);
            ll_no_net.setVisibility(View.VISIBLE);
            return;
        } else {
            ll_no_net.setVisibility(View.GONE);
        }

        LocalMatrixBiz.getInstance().obtainSubList(getActivity(), new OnHttpRequestListListener<PublishChannelBean>() {
            @Override
            public void onResult(int code, String msg, ArrayList<PublishChannelBean> list) {
                // The response code is not checked; only whether the list has entries decides
                // between the panes and the no-data layout. On a null or empty result, right_list
                // keeps the previous load's channels.
                if (list != null && list.size() > 0) {
                    ll_no_data.setVisibility(View.GONE);
                    left_listview.setVisibility(View.VISIBLE);
                    right_recyclerView.setVisibility(View.VISIBLE);
                    right_list = list;
                    leftListviewAdapter.setData(list);
                    // Keeps the previous selection when still in range; else nothing is selected
                    // and the right list is emptied.
                    if (curPos >= 0 && curPos < list.size() && list.get(curPos).itemLists != null) {
                        allSubScriptionFragmentRightAdapter.setData(list.get(curPos).itemLists);
                    } else {
                        // Example: if curPos is 3 and a reload returns 2 channels, 3 is out of
                        // range. curPos becomes -1, the left highlight is cleared, and the right
                        // pane shows an empty list until a channel is clicked.
                        curPos = -1;
                        leftListviewAdapter.setPosition(curPos);
                        allSubScriptionFragmentRightAdapter.setData(new ArrayList<PubLishBean>());
                    }
                } else {
                    ll_no_data.setVisibility(View.VISIBLE);
                    left_listview.setVisibility(View.GONE);
                    right_recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }
}
