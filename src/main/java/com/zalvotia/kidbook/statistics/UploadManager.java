/*
 * Sends stored statistic rows to the server one group at a time, skipping the group still being
 * written and any group whose request is still pending. groupList holds the pending ids; lock
 * guards it because the response callbacks touch it outside the synchronized handleHistory. A
 * group's rows are deleted after a response code of 1 or 40003, or at once if none of them has a
 * detail; after an error they stay for the next round.
 */
package com.zalvotia.kidbook.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.bean2.BaseBean;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.common.TextListener;
import com.zalvotia.kidbook.okgo.NetUtil;

import java.util.ArrayList;
import java.util.List;

import oujia.sdk.contentprovider.Statistic;
import oujia.sdk.contentprovider.Statistician;

class UploadManager {

    /**
     * Ids of groups that were posted and have not received a response yet.
     */
    private List<String> groupList = new ArrayList<>();
    private Object lock = new Object();
    private Context context;
    private Statistician mStatistician;
    private String uuid;

    UploadManager(Context context, Statistician statistician) {
        this.context = context;
        mStatistician = statistician;
    }

    void setUuid(String uuid) {
        this.uuid = uuid;
    }

    synchronized void handleHistory() {

        if (mStatistician == null) {
            return;
        }
        List<String> trace = mStatistician.getGroupIdDistinct(100, "");
        // Removing pending ids keeps a group from being posted twice while its first request is in
        // flight.
        trace = cleanRepeated(trace);
        if (trace == null || trace.size() == 0) {
            return;
        }
        // The caller's current group, still receiving rows, is left alone.
        String mainUUID = uuid;
        for (final String groupID : trace) {

            if (groupID.equals(mainUUID)) {
                continue;
            }

            final List<Statistic> list = mStatistician.getGroupIdMatchArray(groupID, 100, "");

            // Only rows with a detail are sent; e.g. of 5 rows with 2 detailed, 2 are posted and
            // all 5 are deleted on success.
            List<Statistic> detailed = new ArrayList<>();
            for (Statistic s : list) {
                if (!TextUtils.isEmpty(s.getDetail())) {
                    detailed.add(s);
                }
            }
            if (detailed.isEmpty()) {
                if (list != null && !list.isEmpty()) {
                    mStatistician.delete(list, "");
                }
                continue;
            }

            String json = JSON.toJSONString(detailed);
            boolean isPost = NetUtil.doPost("https://api.stats.example/tj/event/report/book", json, new TextListener(MainApp.instances) {
                @Override
                public void onSuccess(Response<String> response) {
                    // The id is released on any success response, so an unaccepted group can be
                    // sent again later.
                    popID(groupID);
                    if (response == null || TextUtils.isEmpty(response.body())) {
                        return;
                    }
                    BaseBean bean = JSON.parseObject(response.body(), BaseBean.class);
                    int code = bean.getCode();

                    // Any other code keeps the rows for the next handleHistory.
                    if (code == 1 || code == 40003) {

                        mStatistician.delete(list, "");
                    }

                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    popID(groupID);
                    // 发送失败不能删除数据
                }
            });
            // A group is marked pending only when doPost reports the request as sent.
            if (isPost) {
                putID(groupID);
            }

        }

    }

    private void putID(String groupID) {
        synchronized (lock) {
            if (!groupList.contains(groupID)) {
                groupList.add(groupID);
            }
        }
    }

    private void popID(String groupID) {
        synchronized (lock) {
            groupList.remove(groupID);
        }
    }

    /**
     * Removes pending ids from the given list itself and returns it; a null or empty list comes
     * back unchanged.
     */
    private List<String> cleanRepeated(List<String> collection) {
        if (collection == null || collection.size() == 0) {
            return collection;
        }
        synchronized (lock) {
            if (groupList != null && groupList.size() > 0) {
                for (String s : groupList) {
                    collection.remove(s);
                }
            }
        }
        return collection;
    }

}
