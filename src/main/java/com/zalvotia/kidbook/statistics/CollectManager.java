/*
 * Tracks how long each audio segment of a book is played, keeps one best timing per segment key
 * for the current book, and reports reading progress and a reading summary. launchStat closes the
 * previous segment, through finishStat or, for the cover of a different book, through
 * handleHistory, and then opens a new Statistic row and TimeArea. finishStat stamps both with one
 * end time, stores the TimeArea in map and recomputes progress, which goes to IRead. handleHistory
 * starts a new group uuid, has UploadManager send older groups, and logs a ReadDTO summary of map.
 * Every public method is synchronized because all of them share the fields below.
 */
package com.zalvotia.kidbook.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.pelmebex.lib.util.StringUtil;
import com.zalvotia.kidbook.bean.LogBean;
import com.zalvotia.kidbook.bean.PageDTO;
import com.zalvotia.kidbook.bean.ReadDTO;
import com.zalvotia.kidbook.bean.TimeArea;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.common.IAuthority;
import com.zalvotia.kidbook.common.ITAG;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.common.Terminal;
import com.zalvotia.kidbook.discern.MataTo;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.Util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oujia.sdk.contentprovider.Statistic;
import oujia.sdk.contentprovider.Statistician;

public final class CollectManager implements ITAG, IStat, IAuthority {
    private static final String TAG = CollectManager.class.getSimpleName();

    private Context context;
    private IRead iRead;
    private UploadManager uploadManager;
    private Statistician statistician;

    /**
     * Segment opened by launchStat and closed by finishStat; null while none is open.
     */
    private TimeArea timeArea;
    private MataTo mataTo;
    private boolean isRead;
    /**
     * Group id written into each Statistic row; it is replaced on each handleHistory and is null
     * before the first one.
     */
    private String uuid;
    private Statistic statistic;

    /*
     * key   : 绘本ID
     * value : k-v
     *
     * k-v  key   : mata 的首段
     *      value : 时长信息
     */
    private Map<String, Map<String, TimeArea>> maps = new HashMap<>();

    private int size;                    // 被阅读的页码数
    private int totalCount;              // 音频总数

    // 绘本ID
    private String bookID;
    /**
     * Inner map of the current book, the same object that maps holds; initMap leaves exactly one
     * entry in maps.
     */
    private Map<String, TimeArea> map;


    public CollectManager(Context context, IRead iRead) {
        this.iRead = iRead;
        this.context = context;

        // The authority matches the default one of StatisticsProvider, where the rows are stored.
        statistician = new Statistician(context, "com.zalvotia.kidbook.statistics");
        uploadManager = new UploadManager(context, statistician);
    }


    @Override
    public synchronized void finishStat() {
        // One timestamp ends both the row and the segment, so their end times agree.
        long ms = System.currentTimeMillis();
        if (statistic != null) {
            statistic.setEndTime(ms);
            statistician.update(statistic, "finishStat");
            // Clearing the fields makes a second call a no-op until launchStat opens a new
            // segment.
            statistic = null;
        }

        if (timeArea != null) {
            timeArea.eTime = ms;
            // Passes the elapsed milliseconds, e.g. bTime 1000 and eTime 4500 give 3500.
            timeArea.updatePosition((int) (timeArea.eTime - timeArea.bTime));
            updateTimeArea(timeArea);
            timeArea = null;
        }
    }

    @Override
    public synchronized void launchStat(boolean isCover, MataTo mataTo) {
        // A cover whose parsed book id differs from bookID ends the old book through
        // handleHistory(true), which also calls finishStat and keeps map; any other call only
        // closes the open segment.
        if (isCover && !StringUtil.equals(bookID, parseBookId(mataTo))) {
            handleHistory(true);
        } else {
            finishStat();
        }
        // Stored before the empty check because initMap reads this field later.
        this.mataTo = mataTo;
        if (mataTo == null || TextUtils.isEmpty(mataTo.mata)) {
            return;
        }
        String action = isCover ? "1001" : "1002";
        long ms = System.currentTimeMillis();
        // The planned end is start plus duration; finishStat overwrites it with the real end.
        long ed = ms + mataTo.duration;
        String mata = mataTo.mata;

        initTimeArea(mataTo);

        statistic = new Statistic(action, uuid, ms, ed, mata);
        statistician.insert(statistic, "insertTrace");
    }


    /**
     * page has the form "bookId,...": "42,3" gives "42". Without a page or a comma the result is
     * null.
     */
    private String parseBookId(MataTo mataTo) {
        if (mataTo != null && !StringUtil.isEmpty(mataTo.page) && mataTo.page.contains(",")) {
            String[] arr = mataTo.page.split(",");
            return arr[0];
        }
        return null;
    }

    /**
     * For page "42,0" the control flag is set, bookID becomes "42" and initMap runs; for "42,3"
     * bookID changes only if it was not "42".
     */
    private void initTimeArea(MataTo mataTo) {
        String bID = null;
        boolean isCtrl = false;  // 首页分组控制器

        if (!StringUtil.isEmpty(mataTo.page)) {
            isCtrl = mataTo.page.contains(",0");
            bID = mataTo.page.split(",")[0];

            if (isCtrl) {
                this.bookID = parseBookId(mataTo);
            }

            if (!StringUtil.equals(this.bookID, bID)) {
                this.bookID = parseBookId(mataTo);
            }
        }

        // Created before the id check, so when parsing fails the segment has no key and
        // updateTimeArea later ignores it.
        timeArea = new TimeArea();
        if (StringUtil.isEmpty(this.bookID)) {
            NetUtil.logToServer(new LogBean(15, "-1", "parse book id failed, page：" + mataTo.page));
            return;
        }
        if (isCtrl) {
            // initMap drops other books but reuses this book's existing inner map, and it
            // refreshes isRead.
            initMap(); // 重置map
        }

        if (!maps.containsKey(this.bookID)) {
            initMap();
        }

        // The key is the text before the first underscore, e.g. "p3_a" gives "p3", so segments
        // with the same prefix share one slot.
        String[] parts = mataTo.mata.split("_");
        timeArea.key = parts[0];
        timeArea.count = mataTo.audioCount;
        timeArea.duration = mataTo.duration;
        timeArea.bTime = System.currentTimeMillis();
    }

    /**
     * Fetches before clearing so the current book's timings survive; mataTo must already be set.
     */
    private void initMap() {
        isRead = mataTo.isRead();
        map = maps.get(bookID);
        maps.clear();
        if (map == null) {
            map = new HashMap<>();
        }
        maps.put(bookID, map);
    }


    @Override
    public synchronized void handleHistory(boolean isSave) {
        finishStat();

        // The new id is set before uploading, so the group that was just closed is no longer
        // skipped as current.
        uuid = Util.randomUUID();

        if (uploadManager != null) {
            uploadManager.setUuid(uuid);
            uploadManager.handleHistory();
        }

        if (map != null && !map.isEmpty()) {
            size = map.size();
            Collection<TimeArea> collection = map.values();
            Iterator<TimeArea> iterator = collection.iterator();
            ReadDTO readDTO = new ReadDTO();
            readDTO.setBookId(bookID);
            readDTO.setVersion(getDeviceVersion());

            int totalCount = 0;
            int timeCount = 0;
            int readTime = 0;

            List<PageDTO> list = new ArrayList<>(size);
            while (iterator.hasNext()) {
                TimeArea ta = iterator.next();
                if (ta == null) {
                    continue;
                }
                // The total comes from the first non-null entry in HashMap order, so every entry
                // is expected to carry the same count.
                if (totalCount == 0) {
                    totalCount = ta.count;
                }
                timeCount += ta.duration;
                readTime += ta.position;

                PageDTO pageDTO = new PageDTO();
                pageDTO.setDuration(ta.duration);
                pageDTO.setPosition(ta.position);
                pageDTO.setMeta(ta.key);
                list.add(pageDTO);
            }

            // Zero becomes 1 so the ratios cannot divide by zero; e.g. 3 pages of 10 give an audio
            // ratio of 0.3, and 12000 of 20000 ms give a time ratio of 0.6.
            totalCount = totalCount == 0 ? 1 : totalCount;
            timeCount = timeCount == 0 ? 1 : timeCount;

            readDTO.setReadAudioCount(size);
            readDTO.setTotalAudioCount(totalCount);

            readDTO.setReadDuration(readTime);
            readDTO.setTotalDuration(timeCount);
            readDTO.setTimeRatio((float) readTime / timeCount);

            readDTO.setAudioRatio((float) size / totalCount);

            readDTO.setList(list);
            readDTO.setPageSill(Common.configuration.getPageSill());
            readDTO.setTimeSill(Common.configuration.getTimeSill());
            NetUtil.logToServer(readDTO);
        }

        // With isSave true the timings are kept for further reading.
        if (!isSave && map != null) {
            map.clear();
        }
    }

    /**
     * Cached in the static Common.DEVICE_INFO; if the lookup throws, it stays empty and is tried
     * again on the next call.
     */
    private String getDeviceVersion() {
        if (TextUtils.isEmpty(Common.DEVICE_INFO)) {
            try {
                Common.DEVICE_INFO = new Terminal(MainApp.instances).getDeviceInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Common.DEVICE_INFO;
    }


    private void updateTimeArea(TimeArea ta) {
        if (ta == null || TextUtils.isEmpty(ta.key)) {
            return;
        }
        if (map != null) {
            TimeArea stored = map.get(ta.key);
            if (stored == null) {
                map.put(ta.key, ta);
            } else {
                // An existing entry is replaced only when compareTo ranks it below the new one;
                // progress is recomputed either way.
                if (stored.compareTo(ta) < 0) {
                    map.remove(ta.key);
                    map.put(ta.key, ta);
                }
            }


            isCountAsFinish();
        }
    }


    // 计算时长百分比
    private void isCountAsFinish() {
        if (map == null || iRead == null) {
            return;
        }
        int allTime = 0;
        int readTime = 0;
        int readReadyCount = 0;
        size = map.size();
        Collection<TimeArea> collection = map.values();
        Iterator<TimeArea> iterator = collection.iterator();
        totalCount = 0;
        while (iterator.hasNext()) {
            TimeArea ta = iterator.next();
            if (ta == null) {
                continue;
            }
            if (totalCount == 0) {
                totalCount = ta.count;
            }
            allTime += ta.duration;
            readTime += ta.position;
            float f = (float) ta.position / ta.duration;
            if (f >= Common.configuration.getTimeSill()) {
                readReadyCount++;
            }
        }

        // If no entry has a count, the number of stored keys is used instead.
        totalCount = totalCount == 0 ? size : totalCount;

        float readProgress = (float) readReadyCount / totalCount;
        boolean isAmplePage = readProgress >= Common.configuration.getPageSill();
        float timeRatio = (float) readTime / allTime; // 时长进度
        boolean isAmpleTime = timeRatio >= Common.configuration.getTimeSill();// 0 - 1，小数形式；

        LogManager.d(TAG, "bookID=" + bookID + ", size:" + size + ", totalCount:" + totalCount + ", timeRatio:" + timeRatio + ", isAmplePage:" + isAmplePage + " progress: " + readProgress + ", isAmpleTime:" + isAmpleTime + ",readReadyCount:" + readReadyCount);

        // Once both thresholds are reached, the finish callback fires again on every later update,
        // and progress is reported every time.
        if (isAmplePage && (isAmpleTime)) {
            iRead.readRadioFinish(bookID, isRead);
        }

        iRead.readProgress(bookID, readProgress);

    }


}
