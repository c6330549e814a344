/*
 * On every resume, fetches the call records for the account's stored "sn" through
 * NetUtil.getCallDicts and shows them in a vertical list. The JSON reply is parsed with fastjson
 * into a CallPage, and reloadDict passes its list to one DictAdapter, which stays attached to the
 * RecyclerView for the life of the screen. An empty list shows a hint view instead of rows. The
 * back arrow in the title bar leaves through onBackPressed.
 */
package com.zalvotia.kidbook.skyeye;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * ARouter path string; MenuGuide's call history entry navigates to this exact value, so both
 * places must change together.
 */
@Route(path = "/skyeye/CallDictActivity")
public final class CallDictActivity extends BaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {

    private TextView    titleView;
    private ImageView   titleBack;
    private TextView    nodictHint;
    private RecyclerView recyclerView;
    private final int PAGE_COUNT  = 20;
    /**
     * Replaced whole by the list from each accepted reply, never appended to.
     */
    private List<CallDict> callDicts = new ArrayList<>();
    /**
     * Created with null data and attached once in initViews; later replies swap its rows through
     * setNewData instead of building a new adapter.
     */
    private DictAdapter dictAdapter = new DictAdapter(null);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there reads from it.
        setContentView(R.layout.activity_call_dict);
        StatusBarUtil.setLightMode(this);
        initViews();
    }

    private void initViews() {
        titleView   = findViewById(R.id.tv_title);
        titleBack   = findViewById(R.id.iv_back);
        nodictHint  = findViewById(R.id.tv_nodict_hint);
        recyclerView= findViewById(R.id.call_dict_recycler);
        titleView.setText("通话记录");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(dictAdapter);
        // The back arrow is the only view wired to onClick.
        titleBack.setOnClickListener(this);
        initRefreshLayout();
    }


    private void initRefreshLayout() {
    }

    @Override
    public void onRefresh() {
    }

    private void updateRecyclerView(int fromIndex, int toIndex) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pulling here rather than in onCreate reloads the list each time the screen comes back to
        // the foreground.
        pullCallDictList();
    }

    private void pullCallDictList() {
        // Runs first so the inherited token field is filled before it is passed to the request.
        initAuthorization();
        String sn = MainApp.getInfo4Account("sn");
        // Sends the token and sn with the fixed values 1 and 30; no later request asks for more.
        NetUtil.getCallDicts(token,sn,1,30, new NewStringCallback(mContext) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // A null response turns into an empty string, which reloadDict ignores, so the
                // rows on screen stay as they were.
                reloadDict(response!=null?response.body():"");
            }
        });
    }

    /**
     * Only a reply with code 1 and a non-null list changes the screen. Any other reply leaves the
     * current rows and hint as they were. An empty list shows the hint and clears the rows.
     */
    private void reloadDict(String result) {
        if(!TextUtils.isEmpty(result)){
            CallPage callPage = JSON.parseObject(result, CallPage.class);
            if(callPage!=null&&callPage.getCode()==1){
                if(callPage.getData()!=null&&callPage.getData().getList()!=null){
                    callDicts = callPage.getData().getList();
                    // Only the hint changes between the two branches; both hand the list to the
                    // adapter, so an empty reply also clears old rows.
                    if(callDicts!=null&&callDicts.size()>0){
                        if(nodictHint!=null) nodictHint.setVisibility(View.GONE);
                        dictAdapter.setNewData(callDicts);
                    }else{
                        if(nodictHint!=null) nodictHint.setVisibility(View.VISIBLE);
                        dictAdapter.setNewData(callDicts);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Any id other than the back arrow falls through and does nothing.
        switch (v.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }
}
