/*
 * Manages picture-book AR resources for recognized books and plays the audio for each recognized
 * page. Cloud results reach invoke, which sends any new book meta to doGetSrcByUid; that fetches
 * the book record and passes it to downloadResource. downloadResource either loads the cached copy
 * through doUnzipResource or downloads fresh mata and audio zips through LoadListener. Once every
 * wanted zip has finished, UnzipTask checks, unpacks and caches them. After a book is loaded into
 * easyAR and held in current, trySendMata queues page messages to a private looper thread, and
 * playLocalResult plays the matching mp3 there. The fields sign, current, past, cloudResource and
 * cateList are shared between the calling thread, the download callbacks, the unzip worker and the
 * looper thread.
 */
package com.zalvotia.kidbook.discern;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;

import cn.easyar.Target;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.IOUtils;
import com.lzy.okserver.download.DownloadListener;
import com.pelmebex.lib.util.FileUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.ArBook;
import com.zalvotia.kidbook.bean.Cate;
import com.zalvotia.kidbook.bean.MassBean;
import com.zalvotia.kidbook.bean.PageAudio;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.common.Config;
import com.zalvotia.kidbook.common.Constants;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.common.TextListener;
import com.zalvotia.kidbook.download.Downloader;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.utils.FileUtilsHJ;
import com.zalvotia.kidbook.utils.ListUtils;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.MD5Util;
import com.zalvotia.kidbook.utils.PathUtils;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.ResponseUtil;
import com.zalvotia.kidbook.utils.ZipUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Not public, so it is only created and driven from inside this package. The constructor starts
 * the looper thread, so handler stays null for a short time and messages are dropped until it is
 * set.
 */
class EasyManager {

    private static final String TAG = EasyManager.class.getSimpleName();

    /**
     * Download state for one book. Want means a download was started, Start and Finish are set by
     * LoadListener callbacks, the zip fields are archive paths, the unzip fields are target
     * folders and the fractions are the last progress values.
     */
    private static final class Sign {

        int bookId;
        String folder;
        boolean isMataWant, isAudioWant;
        boolean isMataStart, isAudioStart;
        boolean isMataFinish, isAudioFinish;
        String mataZip, audioZip;
        String mataUnzip, audioUnzip;
        float matafraction, audiofraction;

        Sign(int bookId) {
            this.bookId = bookId;
        }

        /**
         * True when each part that was wanted has also finished. Example: with only audio wanted,
         * the mata test is false == false, so the result depends on isAudioFinish alone.
         */
        boolean isFinish() {
            return (isMataWant == isMataFinish) && (isAudioWant == isAudioFinish);
        }
    }

    private final class LoadListener extends DownloadListener {

        /**
         * These ids tell a mata-zip listener from an audio-zip listener, so one class can update
         * the matching fields of the shared Sign.
         */
        static final int ID_MATA = 17;
        static final int ID_AUDIO = 18;

        private int id;
        private Cate cate;
        private Sign sign;
        private String label;

        /**
         * tag is passed on to DownloadListener, and downloadMata and downloadAudio pass the zip
         * URL as tag. label only prefixes log lines.
         */
        LoadListener(Cate cate, Sign sign, String tag, int id, String label) {
            super(tag);
            this.id = id;
            this.cate = cate;
            this.sign = sign;
            this.label = label;
        }

        @Override
        public void onStart(Progress progress) {
            LogManager.d(TAG, label + " onStart dl bookId:" + cate.getBookId() + ", sign bookId:" + (sign != null ? sign.bookId : "null"));
            // Start events for a Sign of another book are ignored. beginLoading plays the
            // downloading hint once every wanted part has started.
            if (sign != null && (sign.bookId == cate.getBookId())) {
                if (ID_MATA == id) {
                    sign.isMataStart = true;
                } else if (ID_AUDIO == id) {
                    sign.isAudioStart = true;
                }
                beginLoading(sign);
            }
        }

        @Override
        public void onProgress(Progress progress) {
            // Unlike onStart and onFinish, progress does not check bookId; it records the fraction
            // for whichever part this listener serves.
            if (sign != null) {
                if (ID_MATA == id) {
                    sign.matafraction = progress.fraction;
                } else if (ID_AUDIO == id) {
                    sign.audiofraction = progress.fraction;
                }
                onDownloaderProgress(sign);
            }
        }

        @Override
        public void onError(Progress progress) {
            LogManager.d(TAG, label + " onError dl bookId:" + cate.getBookId() + ", sign bookId:" + (sign != null ? sign.bookId : "null") + ", " + progress.tag);
            // Any download error for this book goes straight to the shared failure path, without
            // checking which Sign is current.
            onDownloaderFailed(cate);
        }

        @Override
        public void onFinish(File file, Progress progress) {
            LogManager.d(TAG, label + " onFinish dl bookId:" + cate.getBookId() + ", sign bookId:" + (sign != null ? sign.bookId : "null") + ", " + file.getAbsolutePath());
            // Stores the real path of the downloaded file, replacing the path guessed in
            // downloadMata or downloadAudio. doUnzipResource starts unpacking only when this call
            // finishes the last wanted part.
            if (sign != null && (sign.bookId == cate.getBookId())) {//仅只处理同一个资源
                if (ID_MATA == id) {
                    sign.isMataFinish = true;
                    sign.mataZip = file.getAbsolutePath();
                } else if (ID_AUDIO == id) {
                    sign.isAudioFinish = true;
                    sign.audioZip = file.getAbsolutePath();
                }
                doUnzipResource(sign, cate, true);
            }
        }

        @Override
        public void onRemove(Progress progress) {
            LogManager.d(TAG, label + " onRemove dl bookId:" + cate.getBookId() + ", sign bookId:" + (sign != null ? sign.bookId : "null") + ", " + progress.fileName);
        }
    }

    /**
     * Runs on an AsyncTask worker. It checks the MD5 of each downloaded zip, unpacks it, checks
     * the audio package against its audio.json and writes the book to the cache. When the cloud
     * still points at this book, it asks for the book to be loaded again.
     */
    private final class UnzipTask extends AsyncTask<String, String, String> {

        private Sign sign;
        private Cate cate;

        UnzipTask(Sign sign, Cate cate) {
            this.sign = sign;
            this.cate = cate;
        }

        @Override
        protected String doInBackground(String... params) {
            // unzipLock makes one unpack run at a time, so two books never delete or fill the same
            // base folders in parallel.
            synchronized (unzipLock) {
                if (sign == null || cate == null) return null;
                try {
                    boolean isMataMd5 = true;
                    boolean unzipSuccess = true;
                    boolean isAudioMd5 = true;
                    // A part is only handled when both its zip path and its target folder are set.
                    // A part that was not downloaded keeps its flag at true and does not block
                    // success.
                    if (!TextUtils.isEmpty(sign.mataZip) && !TextUtils.isEmpty(sign.mataUnzip)) {
                        String mataZipMd5 = MD5Util.getFileMD5(new File(sign.mataZip));
                        // The checksum is compared without regard to case. On a mismatch nothing
                        // is unpacked, and the zip is deleted later in the failure branch.
                        isMataMd5 = !TextUtils.isEmpty(mataZipMd5) && mataZipMd5.equalsIgnoreCase(cate.getMatZipMd5());
                        if (isMataMd5) {
                            FileUtilsHJ.deleteFileOrDirectory(sign.mataUnzip);
                            ZipUtils.unzipFile(sign.mataZip, sign.mataUnzip);
                            FileUtilsHJ.deleteFileOrDirectory(sign.mataZip);
                        }
                    }
                    // The download task for this URL is cancelled whether or not the checksum
                    // matched, so the downloader does not keep a finished or rejected task.
                    Downloader.getDownloader().cancelTask(cate.getMatZipUrl());

                    // The audio package also needs audio.json under <audioUnzip>/<folder>/. Its
                    // page list must be non-empty, and its size must equal the file count that
                    // FileUtilsHJ gives for the unpacked root.
                    if (!TextUtils.isEmpty(sign.audioZip) && !TextUtils.isEmpty(sign.audioUnzip)) {
                        String audioZipMd5 = MD5Util.getFileMD5(new File(sign.audioZip));
                        isAudioMd5 = !TextUtils.isEmpty(audioZipMd5) && audioZipMd5.equalsIgnoreCase(cate.getAudioZipMd5());
                        if (isAudioMd5) {
                            FileUtilsHJ.deleteFileOrDirectory(sign.audioUnzip);
                            ZipUtils.unzipFile(sign.audioZip, sign.audioUnzip);
                            FileUtilsHJ.deleteFileOrDirectory(sign.audioZip);
                            //  检测音频完整性
                            String audioPath = sign.audioUnzip + File.separator + sign.folder + File.separator + "audio.json";
                            File audioFile = new File(audioPath);
                            if (audioFile.exists()) {
                                String json;
                                try (FileInputStream in = new FileInputStream(audioFile)) {
                                    json = IOUtils.toString(in, "utf8");
                                }
                                LogManager.d(TAG, "json:" + json);
                                PageAudio pageAudio = JSON.parseObject(json, PageAudio.class);
                                if ((pageAudio == null) || ListUtils.isEmpty(pageAudio.getAudioPages())) {
                                    unzipSuccess = false;
                                } else {
                                    File rootFile = new File(sign.audioUnzip);
                                    int fileCount = FileUtilsHJ.getFileCount(rootFile);
                                    if (fileCount != pageAudio.getAudioPages().size()) {
                                        unzipSuccess = false;
                                    }
                                    // The counted number is stored even when it differs from the
                                    // page count. Only unzipSuccess decides whether the cate is
                                    // cached.
                                    cate.setAudioCount(fileCount);
                                }
                            } else {
                                unzipSuccess = false;
                            }
                        } else {
                            unzipSuccess = false;
                        }
                    }
                    Downloader.getDownloader().cancelTask(cate.getAudioZipUrl());

                    // Only a fully valid result is written to the cache, with the folder sizes
                    // that doFreeCache later adds up. Otherwise any leftover zips are deleted, so
                    // a later request downloads them again.
                    if (isMataMd5 && isAudioMd5 && unzipSuccess) {
                        if (!TextUtils.isEmpty(sign.mataUnzip)) {
                            File mata = new File(sign.mataUnzip);
                            cate.setMataSize(FileUtilsHJ.getFolderSize(mata));
                        }
                        if (!TextUtils.isEmpty(sign.audioUnzip)) {
                            File audio = new File(sign.audioUnzip);
                            cate.setAudioSize(FileUtilsHJ.getFolderSize(audio));
                        }
                        cate.setFolder(sign.folder);
                        updateCache(cate, false);
                    } else {
                        if (!TextUtils.isEmpty(sign.mataZip)) {
                            FileUtilsHJ.deleteFileOrDirectory(sign.mataZip);
                        }
                        if (!TextUtils.isEmpty(sign.audioZip)) {
                            FileUtilsHJ.deleteFileOrDirectory(sign.audioZip);
                        }
                    }
                    LogManager.d(TAG, "doInBackground --- isMataMd5:" + isMataMd5 + ", isAudioMd5:" + isAudioMd5 + ", unzipSuccess:" + unzipSuccess);

                    // cloudResource has the form "<bookId>,0", for example "12,0". If the cloud
                    // still shows this book but current is another book, downloadResource runs
                    // again on the main handler. With the record now cached, that call takes the
                    // load-from-cache branch.
                    if (TextUtils.equals(cloudResource, (cate.getBookId() + ",0")) && ((current == null) || (current.getBookId() != cate.getBookId()))) {//避免错位加载， 再次请求数据
                        MainApp.instances.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                downloadResource(cate);
                            }
                        });
                        LogManager.d(TAG, "doInBackground start reload data set resource! bookid:" + cate.getBookId() + ", bookname:" + cate.getBookName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A package that cannot be unpacked fails like a download: its zips go, the
                    // failure hint plays and the book can be asked for again.
                    FileUtilsHJ.deleteFileOrDirectory(sign.mataZip);
                    FileUtilsHJ.deleteFileOrDirectory(sign.audioZip);
                    onDownloaderFailed(cate);
                }
                return null;
            }
        }

    }

    /**
     * Body of the thread started by the constructor. It creates a Looper and binds handler to it,
     * so every message 256 and 257 is handled on this one thread, in order.
     */
    private final class SubRunnable implements Runnable {

        @Override
        public void run() {
            Looper.prepare();
            if (handler == null) {
                handler = new Handler(new SubCallback());
            }
            Looper.loop();
        }
    }


    /**
     * handleMessage is synchronized on the callback object, and it returns false, so the message
     * is not marked as consumed.
     */
    private final class SubCallback implements Handler.Callback {

        @Override
        public synchronized boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Message 257 carries a MataTo built by trySendMata. It plays only if
                // MataTo.isIntercept does not reject it against the last played bean, which then
                // becomes past.
                case 257:
                    if (msg.obj != null) {
                        MataTo mataTo = (MataTo) msg.obj;
                        if (!mataTo.isIntercept(past)) {
                            past = mataTo.arBean;
                            playLocalResult(mataTo);
                        }
                    }
                    break;
                // Message 256 comes from cleanLocalResult. It resets the last played bean on this
                // thread, not on the caller's thread.
                case 256:
                    LogManager.d(TAG, "handleMessage reset_audio_demand:");
                    cleanLocalArBean();
                    break;
            }
            return false;
        }

    }

    private File baseDir;
    private String path;
    /**
     * zipPath is the downloader's folder and is joined directly with file names such as
     * "mata12.zip". unzipPath is the base directory plus Constants.AUDIO_PATH.
     */
    private String zipPath;
    private String unzipPath;
    private EasyAR easyAR;
    private Handler handler;
    /**
     * The Sign of the latest download started by downloadResource. Each LoadListener keeps its own
     * reference, so callbacks from an older download still update the older Sign.
     */
    private Sign sign;
    private ArBook current;
    private ArBean past;
    private List<Cate> cateList;
    private ICache iCache;
    /**
     * The last cloud meta sent for fetching, such as "12,0". doCloudTarget skips a repeat of it,
     * and an empty value lets the same book be fetched again.
     */
    private String cloudResource;
    /**
     * Set by cleanCloudResult. The next cloud result clears cloudResource in cleanCloudSet, even a
     * result that found a target.
     */
    private boolean cleanCloud;
    private boolean isLearn;
    private final Object cacheLock = new Object();
    private final Object cloudLock = new Object();
    /**
     * cacheLock guards the loop in doFreeCache, cloudLock guards invoke, and unzipLock guards
     * UnzipTask.
     */
    private final Object unzipLock = new Object();

    /**
     * Builds the paths from PathUtils and the downloader folder, starts the looper thread, loads
     * the cached book list and deletes the old bookCache directory under the base path. A failed
     * delete is only printed.
     */
    EasyManager(EasyAR easyAR) {
        iCache = new DbCache();
        this.easyAR = easyAR;
        this.baseDir = PathUtils.getBaseDirectory();
        this.path = baseDir.getAbsolutePath() + File.separator;
        this.unzipPath = path + Constants.AUDIO_PATH;
        this.zipPath = Downloader.getDownloader().getFolder();
        new Thread(new SubRunnable()).start();
        listBookSource();
        try {
            String expire = path + "bookCache";
            FileUtilsHJ.deleteFileOrDirectory(expire);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues a page to play. page starts with the book id, as in "12,P3", and start is an optional
     * delay in milliseconds. Nothing is sent while handler is still null, when the bean equals
     * past, or when the book is not current.
     */
    void trySendMata(String mata, String page, Integer start) {
        if (handler == null) return;
        ArBean arBean = new ArBean(System.currentTimeMillis(), page);
        if (!arBean.equals(past)) {
            LogManager.d(TAG, "mata:" + mata + ", page:" + page);
            try {
                // Reads the book id before the comma. A page that does not parse throws, and the
                // catch below drops it.
                int bookId = Integer.parseInt(page.split(",")[0]);
                MataTo mataTo = createMataTo(bookId);
                if (mataTo == null) {//图书还未导入
                    return;
                }
                mataTo.page = page;
                mataTo.mata = mata;
                mataTo.arBean = arBean;
                Message msg = handler.obtainMessage(257);
                msg.obj = mataTo;
                // doUnzipResource uses a 500 ms delay for the first page after a load, giving the
                // value set through setUsingBook or a load time to settle before playback.
                if (start != null) {
                    handler.sendMessageDelayed(msg, start);
                } else {
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void setUsingBook(ArBook arBook) {
        current = arBook;
    }

    ArBook getUsingBook() {
        return current;
    }

    /**
     * The reset runs on the looper thread in message order, so it cannot interleave with a page
     * being played.
     */
    void cleanLocalResult() {
        if (handler != null) {
            handler.sendEmptyMessage(256);
        }
    }

    /**
     * Only raises the flag. cloudResource is cleared on the next invoke, under cloudLock.
     */
    void cleanCloudResult() {
        if (!cleanCloud) {
            cleanCloud = true;
        }
    }

    /**
     * Handles a cloud recognition result, but only for members when Common.intercept is off. Codes
     * 2 and 3 clear cloudResource, and 2 also clears Common.status. Code 0 clears it only if a
     * clear is pending, handles the targets and sets Common.status.
     */
    void invoke(int result, ArrayList<Target> targets) {
        LogManager.d("EasyAR", "receive cloud status: " + result);
        if (Common.ismember && !Common.intercept) {//只选取正常会员
            synchronized (cloudLock) {
                switch (result) {
                    case 2:
                        cleanCloudSet(true);
                        if (Common.status) {
                            Common.status = false;
                        }
                        break;
                    case 3:
                        cleanCloudSet(true);
                        break;
                    case 0://        被检测到
                        cleanCloudSet(false);
                        doCloudTarget(targets);
                        if (!Common.status) {
                            Common.status = true;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Forwarded to the last played bean. downloadResource passes -35000 when a different book
     * starts downloading.
     */
    void resetDuration(int duration) {
        if (past != null) {
            past.resetDuration(duration);
        }
    }

    /**
     * Marks that reading has happened. The graduate2 flag in Config is read once and, if it was
     * unset, stored as true, so later calls return early through isLearn.
     */
    private void updateLearn() {
        if (!Common.isReading) {
            Common.isReading = true;
        }
        if (isLearn) return;
        Config config = Config.getInstance();
        if (config == null) return;
        isLearn = config.popBoolean("graduate2", false);
        if (isLearn) return;
        config.putBoolean("graduate2", true);
    }

    /**
     * Returns null unless the id matches the loaded book, so pages of a book that is not loaded
     * are dropped. The flags and audio count are copied from current.
     */
    private MataTo createMataTo(int bookId) {
        MataTo mataTo = null;
        if (current != null && bookId == current.getBookId()) {
            mataTo = new MataTo();
            mataTo.isRead = current.getIsRead();
            mataTo.isGame = current.getIsGame();
            mataTo.bookId = current.getBookId();
            mataTo.audioCount = current.getAudioCount();
        }
        return mataTo;
    }

    /**
     * isClean forces the clear. Otherwise the clear only happens when cleanCloudResult has left a
     * pending flag, which is reset here.
     */
    private void cleanCloudSet(boolean isClean) {
        if (isClean || cleanCloud) {
            cloudResource = "";
            if (cleanCloud) cleanCloud = false;
        }
    }

    /**
     * Only metas containing ",0," are used. The text after the last comma is removed, so "12,0,P3"
     * becomes "12,0". A meta equal to cloudResource is skipped, so a book still in view is fetched
     * only once.
     */
    private void doCloudTarget(ArrayList<Target> targets) {
        if ((targets != null) && (targets.size() != 0)) {
            for (Target target : targets) {
                if (target == null) continue;
                LogManager.d(TAG, "receive: start targets uid: " + target.uid() + ", meta:" + target.meta() + ", " + targets.size());
                if (target.meta().contains(",0,")) {
                    String newMeta = target.meta().substring(0, target.meta().lastIndexOf(","));
                    if (!TextUtils.equals(cloudResource, newMeta)) {
                        LogManager.d(TAG, "handle: start targets uid: " + target.uid() + ", meta:" + target.meta() + ", " + targets.size());
                        cloudResource = newMeta;
                        doGetSrcByUid(newMeta, target.uid(), "https://api.picturebook.example/book/v2/ar/phone/", true);
                    }
                }
            }
        }
    }

    /**
     * Loads every cached Cate from iCache. A null result becomes an empty list, so later code can
     * iterate cateList without a null check.
     */
    private void listBookSource() {
        cateList = iCache.list(Cate.class);
        if (cateList == null) {
            cateList = new ArrayList<>();
        }
    }

    /**
     * freeSpace is a threshold in bytes, not the free space on the device. Each pass removes one
     * non-current book while the cached sizes exceed the threshold or the device has less
     * available space than the threshold. The loop stops when both tests pass or no book can be
     * removed.
     */
    private void doFreeCache(long freeSpace) {
        boolean doAgain;
        do {
            synchronized (cacheLock) {
                if (ListUtils.isEmpty(cateList)) {
                    cateList = iCache.list(Cate.class);
                    if (ListUtils.isEmpty(cateList)) {
                        return;
                    }
                }
                long usedCache = 0;
                for (Cate cate : cateList) {
                    if (cate == null) continue;
                    usedCache += cate.getMataSize();
                    usedCache += (cate.getAudioSize());
                }
                long activeSpace = getActiveSize();
                // Example with the 200 MB threshold from downloadResource: 250 MB of cached books
                // gives moreCache, and 150 MB available on the device gives lackSpace. Either one
                // starts a removal pass; the tag is only used in the log.
                boolean moreCache = usedCache > freeSpace;
                boolean lackSpace = freeSpace > activeSpace;
                StringBuilder tag = new StringBuilder();
                if (moreCache && lackSpace) {
                    tag.append("both");
                } else if (moreCache) {
                    tag.append("moreCache");
                } else if (lackSpace) {
                    tag.append("lackSpace");
                } else {
                    tag.append("==");
                }
                doAgain = (moreCache || lackSpace) && cleanLocalCache(tag.toString());
            }
        } while (doAgain);
    }

    /**
     * Both StatFs values are stored in long variables before they are multiplied, so the product
     * is computed in long and does not overflow int on large storage.
     */
    private long getActiveSize() {
        StatFs stat = new StatFs(baseDir.getPath());
        long blockSize = stat.getBlockSize();
        long activeBlocks = stat.getAvailableBlocks();
        return activeBlocks * blockSize;
    }

    /**
     * Returns true only after one book other than current has had both its mata folder and its
     * audio folder deleted. That book is then dropped from the list and from iCache.
     */
    private boolean cleanLocalCache(String tag) {
        boolean isRemove = false;
        if (ListUtils.isEmpty(cateList)) {
            return isRemove;
        }
        for (Cate cate : cateList) {
            if (cate == null) continue;
            if ((current == null) || (cate.getBookId() != current.getBookId())) {//非正在显示的图书
                String mataPath = cate.getPath() + Constants.MATA_PATH + cate.getBookId();
                String audioPath = cate.getPath() + Constants.AUDIO_PATH + cate.getBookId();
                boolean deleteMata = FileUtilsHJ.deleteFileOrDirectory(mataPath);
                boolean deleteAudio = FileUtilsHJ.deleteFileOrDirectory(audioPath);
                // A book counts as removed only when both deletes report success. If one fails,
                // the loop moves on to the next book.
                isRemove = deleteMata && deleteAudio;
                LogManager.d(TAG, tag + " remove cache :" + cate.getBookId() + "  deleteMata:" + deleteMata + ", deleteAudio:" + deleteAudio);
            }
            // The break follows the list change in updateCache at once. Going on with the for-each
            // after cateList.remove would throw ConcurrentModificationException.
            if (isRemove) {
                updateCache(cate, true);
                break;
            }
        }
        return isRemove;
    }

    /**
     * With isDelete, the cate is removed from the list by equals and from iCache by book id.
     * Otherwise an equal entry in the list is replaced, and the cate is always written to iCache.
     * A cate with no equal entry is not added to cateList.
     */
    private void updateCache(Cate newCate, boolean isDelete) {
        if (newCate == null) return;
        LogManager.d(TAG, "updateCache remove:" + isDelete + ", " + newCate.toString());
        if (isDelete) {
            if (!ListUtils.isEmpty(cateList)) {
                cateList.remove(newCate);
            }
            iCache.remove(newCate.getBookId());
        } else {
            if (cateList == null) {
                cateList = new ArrayList<>();
            }
            for (Cate oldCate : cateList) {
                if ((oldCate != null) && oldCate.equals(newCate)) {
                    cateList.remove(oldCate);
                    // A size of 0 means it was not measured this time, so the old size is kept; an
                    // audio-only update keeps the mata size. The old id is copied so the cache
                    // stores this as the same record.
                    if (newCate.getMataSize() == 0) {
                        newCate.setMataSize(oldCate.getMataSize());
                    }
                    if (newCate.getAudioSize() == 0) {
                        newCate.setAudioSize(oldCate.getAudioSize());
                    }
                    newCate.setId(oldCate.getId());
                    cateList.add(newCate);
                    LogManager.d(TAG, "updateCache---" + newCate.toString());
                    break;
                }
            }
            iCache.put(newCate);
        }
    }

    /**
     * Loads a book fetched from the cloud. If neither of its folders holds valid files, the cached
     * record is dropped. A part is downloaded again when its cached update time is older, and a
     * book whose parts are all current is loaded from the cache.
     */
    private void downloadResource(Cate cate) {
        if (cate == null || easyAR.isIntercept(createArBook(cate))) return;
        Cate origin = iCache.get(cate.getBookId());
        cate.setPath(path);
        String mataPath = cate.getPath() + Constants.MATA_PATH + cate.getBookId();
        String audioPath = cate.getPath() + Constants.AUDIO_PATH + cate.getBookId();
        if (origin != null && !PathUtils.isValidFile(mataPath) && !PathUtils.isValidFile(audioPath)) {
            iCache.remove(cate.getBookId());//缓存信息过期
            origin = null;
        }
        boolean hasNewMata = true;
        boolean hasNewAudio = true;
        // Example: a cached mata time of 100 against a new time of 120 makes isLatestMata false,
        // so hasNewMata is true. Equal times count as current.
        if (origin != null) {
            hasNewMata = !isLatestMata(origin, cate);
            hasNewAudio = !isLatestAudio(origin, cate);
        }
        if (hasNewMata || hasNewAudio) {//有新资源
            // Tries to keep the cached books under 200 MB, and the available space above it,
            // before the new zips are written.
            doFreeCache(200L * 1024 * 1024);
            sign =new Sign(cate.getBookId());
            sign.mataUnzip = mataPath;
            sign.audioUnzip = audioPath;
            if (hasNewMata) {
                FileUtil.deleteDir(sign.mataUnzip);
                downloadMata(cate, sign);
            }
            if (hasNewAudio) {
                FileUtil.deleteDir(sign.audioUnzip);
                downloadAudio(cate, sign);
            }
            if ((current != null) && (current.getBookId() != cate.getBookId())) {//播放头不对要清除
                resetDuration(-35000);
            }
        } else {//缓存有直接加载
            // The flags and the name come from the fresh server record, while the paths, sizes and
            // folder stay from the cached record. Passing unzip false skips UnzipTask and loads
            // straight away.
            origin.setIsGame(cate.getIsGame());
            origin.setIsRead(cate.getIsRead());
            origin.setBookName(cate.getBookName());
            doUnzipResource(null, origin, false);
        }
    }

    /**
     * If a task for this URL is already running, nothing starts and isMataWant stays false. The
     * Sign then does not wait for a mata part.
     */
    private void downloadMata(Cate cate, Sign sign) {
        Downloader downloader = Downloader.getDownloader();
        if (downloader == null) return;
        String mataZipUrl = cate.getMatZipUrl();
        if (downloader.hasLivelyTask(mataZipUrl)) return;
        String mataName = "mata" + cate.getBookId() + ".zip";
        sign.isMataWant = true;
        sign.mataZip = zipPath + mataName;
        downloader.startTask(mataZipUrl, mataZipUrl, mataName, new LoadListener(cate, sign, mataZipUrl, LoadListener.ID_MATA, "mata"));
    }

    /**
     * The audio folder name comes from the URL: the last path segment without its extension, up to
     * the first underscore. Example: "cn_v2.zip" gives "cn_v2", then "cn".
     */
    private void downloadAudio(Cate cate, Sign sign) {
        Downloader downloader = Downloader.getDownloader();
        if (downloader == null) return;
        String audioZipUrl = cate.getAudioZipUrl();
        if (downloader.hasLivelyTask(audioZipUrl)) return;
        String audioName = "audio" + cate.getBookId() + ".zip";
        String subName = audioZipUrl.substring(audioZipUrl.lastIndexOf(File.separator) + 1, audioZipUrl.lastIndexOf("."));
        sign.folder = subName.contains("_") ? subName.split("_")[0] : subName;
        sign.isAudioWant = true;
        sign.audioZip = zipPath + audioName;
        downloader.startTask(audioZipUrl, audioZipUrl, audioName, new LoadListener(cate, sign, audioZipUrl, LoadListener.ID_AUDIO, "audio"));
    }

    /**
     * True when the cached update time is at least the new one, so equal times count as current.
     */
    private boolean isLatestMata(Cate origin, Cate cate) {
        return (origin != null) && (origin.getMatUpdateTime() >= cate.getMatUpdateTime());
    }

    private boolean isLatestAudio(Cate origin, Cate cate) {
        return (origin != null) && (origin.getAudioUpdateTime() >= cate.getAudioUpdateTime());
    }

    /**
     * Fetches the full book record for a cloud target uid and passes it to downloadResource. An
     * empty uid, an invalid response or an unsuccessful MassBean stops the chain with no hint.
     */
    private void doGetSrcByUid(final String newMeta, String uid, String host, boolean isCloud) {
        if (TextUtils.isEmpty(uid)) return;
        NetUtil.doGet("https://api.picturebook.example/book/v2/ar/phone/" + uid, new TextListener(MainApp.instances) {

            @Override
            public void onSuccess(Response<String> response) {
                if (ResponseUtil.isValidResponse(response)) {
                    String responseText = response.body();
                    MassBean<Cate> massBean = JSON.parseObject(responseText, new TypeReference<MassBean<Cate>>() {
                    });
                    if (ResponseUtil.isSuccessResponse(massBean)) {
                        Cate cate = massBean.getData();
                        downloadResource(cate);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    /**
     * Synchronized so that the two download finishes and a cache load never run this check at the
     * same time. With unzip true it waits for every wanted part; with unzip false it loads the
     * cached book into easyAR.
     */
    private synchronized void doUnzipResource(Sign sign, Cate cate, boolean unzip) {
        if (cate == null) return;
        if (unzip) {
            // Each onFinish calls this method, and only the call that completes the Sign starts
            // the single UnzipTask for it.
            if (sign != null && sign.isFinish()) {
                easyAR.doHandleHint(AudioType.HINT_DOWNLOAD_SUCCESS);
                new UnzipTask(sign, cate).execute();
            }
        } else {
            String audioPath = cate.getPath() + Constants.AUDIO_PATH + cate.getBookId();
            // An audio count of 0 means it was never measured, so the files in the audio folder
            // are counted before the ArBook is built.
            if (cate.getAudioCount() == 0) {
                cate.setAudioCount(FileUtilsHJ.getFileCount(new File(audioPath)));
            }
            ArBook arBook = createArBook(cate);
            boolean isLoad = easyAR.loadResources(arBook);
            if (isLoad) {
                LogManager.d(TAG, "reload data set complete bookId:" + arBook.getBookId());
                current = arBook;
                updateLearn();
                String meta = arBook.getBookId() + ",0";
                // Queues page 0: page "12,0" parses to book 12, page 0, so p0.mp3 or P0.mp3 plays
                // after 500 ms.
                trySendMata(meta + ",P0_0", meta, 500);
            }
        }
    }

    /**
     * Copies the playback fields from the Cate. The dataset file is expected at
     * <path><MATA_PATH><bookId>/datasets.json, inside the unpacked mata folder.
     */
    private ArBook createArBook(Cate cate) {
        ArBook arBook = new ArBook();
        arBook.setBookId(cate.getBookId());
        arBook.setDstUrl(cate.getMatZipUrl());
        arBook.setIsGame(cate.getIsGame());
        arBook.setGameType(cate.getGameType());
        arBook.setIsRead(cate.getIsRead());
        arBook.setBookName(cate.getBookName());
        arBook.setFolder(cate.getFolder());
        arBook.setAudioCount(cate.getAudioCount());
        arBook.setDstUpdateTime(cate.getMatUpdateTime());
        String mataPath = cate.getPath() + Constants.MATA_PATH + cate.getBookId();
        arBook.setDataSets(mataPath + File.separator + "datasets.json");
        return arBook;
    }

    /**
     * XOR is true while a part is wanted but not yet started. The hint therefore plays once the
     * last wanted part starts. With both parts wanted, the first onStart plays nothing.
     */
    private void beginLoading(Sign sign) {
        if ((sign != null) && !(sign.isMataWant ^ sign.isMataStart) && (!(sign.isAudioWant ^ sign.isAudioStart))) {
            easyAR.doHandleHint(AudioType.HINT_DOWNLOADING);
        }
    }

    /**
     * Runs on the looper thread through message 256, and only clears when and message on the last
     * played bean.
     */
    private void cleanLocalArBean() {
        if (past != null) {
            past.when = 0;
            past.message = "";
        }
    }

    /**
     * Runs on the looper thread. It parses "bookId,pN", finds the mp3 for page N under the book's
     * source path and passes it to easyAR. A toast with a sad image is shown when no file is
     * found.
     */
    private void playLocalResult(MataTo mataTo) {
        try {
            String[] pageStrs = mataTo.page.split(",");
            int bookId = Integer.parseInt(pageStrs[0]);
            // The page letter is removed in either case, so "12,P3" gives book 12, page 3. A page
            // without a second field throws, and the catch below logs it.
            int pageId = Integer.parseInt(pageStrs[1].replace("p", "").replace("P", ""));
            if (current == null || current.getBookId() != bookId) {
                LogManager.d(TAG, "playLocalResult cache_page:" + mataTo.page + ", " + (current != null ? current.getBookId() : "null"));
                return;
            }
            mataTo.bookId = bookId;
            mataTo.pageId = pageId;
            BookAudio bookAudio = new BookAudio();
            bookAudio.setBookId(bookId);
            bookAudio.setPageId(pageId);
            bookAudio.setMataTo(mataTo);//游戏拦截
            boolean isHandle = false;
            String path = current.getSrcPath();
            boolean isRetry = false;
            // Without a stored srcPath, the path is rebuilt from the unpacked folders and one
            // retry is allowed. A book with a stored srcPath gets no retry.
            if (TextUtils.isEmpty(path)) {
                isRetry = true;
                path = checkOutSrcPath(bookId, path);
            }
            isHandle = doHandleAudioSrc(pageId, bookAudio, path);
            if (!isHandle && isRetry) {//自动修复标记路径
                path = checkOutSrcPath(bookId, path);
                isHandle = doHandleAudioSrc(pageId, bookAudio, path);
            }
            if (!isHandle) {
                PostToast.show("此页无配音", R.drawable.sad_image);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogManager.d(TAG, "playLocalResult throws exception: " + e.getMessage());
        }
    }

    private boolean doHandleAudioSrc(int pageId, BookAudio bookAudio, String path) {
        boolean isHandle = false;
        // path must end with a separator. For page 3 this tries ".../p3.mp3" and then
        // ".../P3.mp3".
        File srcFile = new File(path + "p" + pageId + ".mp3");
        if (srcFile.exists()) {
            bookAudio.setAudioUrl(srcFile.getAbsolutePath());
            easyAR.doHandleArBook(bookAudio);
            isHandle = true;
        } else {
            srcFile = new File(path + "P" + pageId + ".mp3");
            if (srcFile.exists()) {
                bookAudio.setAudioUrl(srcFile.getAbsolutePath());
                easyAR.doHandleArBook(bookAudio);
                isHandle = true;
            }
        }
        return isHandle;
    }

    /**
     * Prefers <unzipPath><bookId>/<folder>/ when current has a folder. If that path is empty or
     * missing, it tries "cn" and then "en", and stores srcPath only when one of those exists.
     */
    private String checkOutSrcPath(int bookId, String path) {
        String folder = current.getFolder();
        if (!TextUtils.isEmpty(folder)) {
            path = unzipPath + bookId + File.separator + folder + File.separator;
        }
        // The path is returned even if no candidate exists, so doHandleAudioSrc will find no file
        // and the caller shows the no-audio toast.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {//防止变量为空
            path = unzipPath + bookId + File.separator + "cn" + File.separator;
            if (new File(path).exists()) {
                current.setSrcPath(path);
            } else {
                path = unzipPath + bookId + File.separator + "en" + File.separator;
                if (new File(path).exists()) {
                    current.setSrcPath(path);
                }
            }
        }
        return path;
    }

    /**
     * Marks the loaded book as read when its id, as text, equals Common.LATEST_SIGN_IN_BOOKID and
     * it is not yet read. Exceptions are only logged.
     */
    void resetBookReadStatus() {
        try {
            if ((current != null) && TextUtils.equals(Common.LATEST_SIGN_IN_BOOKID, current.getBookId() + "") && !current.isRead()) {
                current.setIsRead(1);
            }
        } catch (Exception e) {
            LogManager.e(TAG, "reset book read exception!!");
        }
    }

    /**
     * True once a book has been loaded or set through setUsingBook.
     */
    boolean isCaptureTarget() {
        return current != null;
    }

    /**
     * Calls removeAnyTask on the downloader and plays the timeout hint. If the failed book is the
     * current cloud target but is not loaded, a cloud clear is queued, so the next result can
     * fetch it again.
     */
    private void onDownloaderFailed(Cate cate) {
        Downloader.getDownloader().removeAnyTask();
        if (easyAR != null) {
            easyAR.doHandleHint(AudioType.HINT_DOWNLOAD_TIMEOUT);
        }
        if (TextUtils.equals(cloudResource, (cate.getBookId() + ",0"))) {
            if ((current == null) || (current.getBookId() != cate.getBookId())) {
                cleanCloudResult();
            }
        }
    }

    /**
     * Sends one overall fraction to easyAR. With one part wanted, its fraction is used. With both,
     * the average is used: 0.4 and 0.8 first add up to 1.2, which is then replaced by 0.6.
     */
    private synchronized void onDownloaderProgress(Sign sign) {
        if ((sign != null) && (easyAR != null)) {
            float fraction = 0;
            if (sign.isMataWant) {
                fraction += sign.matafraction;
            }
            if (sign.isAudioWant) {
                fraction += sign.audiofraction;
            }
            if (sign.isMataWant && sign.isAudioWant) {
                fraction = (sign.matafraction + sign.audiofraction) / 2;
            }
            LogManager.d(TAG, "onDownloaderProgress fraction:" + fraction + ", matafraction:" + sign.matafraction + ", audiofraction:" + sign.audiofraction);
            easyAR.onDownLoaderProgress(fraction);
        }
    }
}
