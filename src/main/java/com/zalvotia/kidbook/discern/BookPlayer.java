/*
 * Plays short hint sounds from the app's raw resources and book narration from URLs through one
 * MediaPlayer, and queues every play, stop and hint-check request to a background HandlerThread.
 * Callers such as doPlay, doStop and doRetestPlay only post messages; handleMessage then prepares,
 * stops or picks the next hint. MediaPlayer callbacks start playback, record statistics through a
 * CollectManager and notify the registered IPlayListener. preBean holds the clip being prepared,
 * plyBean the clip that started, and status is the player state that isCanPlay uses to reject
 * repeats. The listener and cache are set by onViewShow and dropped by onViewQuit under lock.
 */
package com.zalvotia.kidbook.discern;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.statistics.CollectManager;
import com.zalvotia.kidbook.statistics.IRead;
import com.zalvotia.kidbook.statistics.IStat;
import com.zalvotia.kidbook.utils.LogManager;

import java.io.File;
import java.io.IOException;

public final class BookPlayer implements PlayerListener, IDisplay, IPlay.IControl, Handler.Callback, IStat, IRead {
    private static final String TAG = BookPlayer.class.getSimpleName();
    /**
     * Error code handed to onPlayError when setting the data source or starting preparation
     * throws.
     */
    private static final int PREPARE_FAILED = 4098;
    /**
     * Delay in milliseconds, ten seconds, before a queued hint check runs.
     */
    private static final int PLAYER_TIMEOUT = 1000 * 10;

    /**
     * Message codes for the background handler, evaluating to 17, 18 and 19 and dispatched in
     * handleMessage.
     */
    private static final int ASYNC_PLAY_AUDIO = 1 << 4 | 1;
    private static final int ASYNC_STOP_AUDIO = 1 << 4 | 2;
    private static final int ASYNC_PLAY_CHECK = 1 << 4 | 3;

    /**
     * Clip that last reached playback; taken from preBean in onPrepared and stopPlayer, and
     * cleared when a clip fails while still preparing.
     */
    private BaseAudio plyBean;
    /**
     * Clip most recently given to the MediaPlayer for preparation; cleared by doCleanPlayer.
     */
    private BaseAudio preBean;
    /**
     * Audio from the last doPlay call, kept so its message can be dropped if it is still queued
     * when a newer request arrives.
     */
    private BaseAudio holdBean;
    /**
     * Type of the clip last prepared; hint4NoDiscern picks the next hint from it.
     */
    private AudioType audioType = AudioType.UNKNOWN;

    //内外控制
    private final Object lock = new Object();

    /**
     * Counter cycling through 0, 1 and 2 that decides when the repeated no-distinct hint gives way
     * to the scan-cover hint.
     */
    private int distinctCount;

    private MediaPlayer mediaPlayer;
    private Handler handler;
    private IPlay.IPlayListener iPlayListener;
    private boolean isDisplay;
    private ICache.IArCache iArCache;
    private Context context;
    /**
     * Player state set by every prepare, start, stop, error and completion step, and read by
     * isCanPlay.
     */
    private Status status = Status.CANCELED;
    private AudioManager audioManager;
    private String packageName;

    private IStat iStat;

    /**
     * Creates the MediaPlayer on the calling thread and starts a dedicated HandlerThread whose
     * looper runs all queued messages through handleMessage.
     */
    public BookPlayer(Context context) {
        this.context = context;
        initMediaPlayer();
        HandlerThread thread = new HandlerThread("ARPlayer");
        thread.start();
        handler = new Handler(thread.getLooper(), this);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        iStat = new CollectManager(context, this);
    }

    /**
     * Stops any playing clip, so the listener hears onPlayStoped, before the player is released
     * and cleared.
     */
    public void release() {
        if (mediaPlayer != null) {
            stopPlayer();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Registers this object for error, prepared and completion events, which drive the rest of
     * playback.
     */
    private void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        status = Status.INITED;
    }


    enum Status {
        ERROR, INITED, STOPED, STARTED, CANCELED, PREPARED, COMPLETED
    }

    private void cleanMessage(int msgCode) {
        if (handler != null) {
            handler.removeMessages(msgCode);
        }
    }

    /**
     * A delay of zero or less sends the message at once.
     */
    private void sendMessage(int msgCode, int delayMillis) {
        if (handler != null) {
            Message message = handler.obtainMessage(msgCode);
            if (delayMillis > 0) {
                handler.sendMessageDelayed(message, delayMillis);
            } else {
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Picks the next spoken hint from the type of the last prepared clip and queues it through
     * doPlay; it does nothing while audio is playing.
     */
    private void hint4NoDiscern() {
        if (isPlaying()) return;
        BaseAudio baseAudio;
        switch (audioType) {
            case READING_COVER:
            case READING_INSIDE:
            case HINT_TURN_PAGE:
                // After reading audio or a turn-page hint the counter restarts, and the case falls
                // through into the no-distinct branch.
                distinctCount = 0;
            case HINT_NO_DISTINCT:
                if (Common.status) {
                    baseAudio = new HintAudio(R.raw.hint_turn_page, AudioType.HINT_TURN_PAGE);
                } else {
                    distinctCount++;
                    // Example: starting from 0, successive checks give 1, 2, 0, so while a capture
                    // target is reported the no-distinct hint plays twice and every third check
                    // falls back to the scan-cover hint.
                    distinctCount = distinctCount % 3;
                    baseAudio = isCaptureTarget() && distinctCount != 0 ? new HintAudio(R.raw.hint_no_distinct, AudioType.HINT_NO_DISTINCT) : new HintAudio(R.raw.hint_scan_cover, AudioType.HINT_SCAN_COVER);
                }
                break;
            case HINT_SCAN_COVER:
                baseAudio = new HintAudio(R.raw.hint_scan_cover, AudioType.HINT_SCAN_COVER);
                distinctCount = 0;
                break;
            case HINT_NEED_STUDY:
                baseAudio = new HintAudio(R.raw.hint_need_study, AudioType.HINT_NEED_STUDY);
                break;
            default:
                baseAudio = new HintAudio(R.raw.hint_scan_cover, AudioType.HINT_SCAN_COVER);
                distinctCount = 0;
                break;
        }
        doPlay(baseAudio);
    }

    /**
     * Any exception from the cache is logged and counts as no target; a null cache also gives
     * false.
     */
    private boolean isCaptureTarget() {
        boolean isCaptureTarget = false;
        try {
            if (iArCache != null) {
                isCaptureTarget = iArCache.isCaptureTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isCaptureTarget;
    }

    /**
     * Runs on the handler thread with msg.obj cast to BaseAudio; audio that is neither HintAudio
     * nor BookAudio is ignored.
     */
    private void preparePlayer(Object audio) {
        if (audio == null) return;
        BaseAudio baseAudio = (BaseAudio) audio;
        if (!isCanPlay(baseAudio)) {
            LogManager.d(TAG, "audioUrl: " + baseAudio.getAudioUrl() + " " + "is prepare or playing!");
            return;
        }
        if (baseAudio instanceof HintAudio) {
            prepareAudio((HintAudio) baseAudio);
        } else if (baseAudio instanceof BookAudio) {
            prepareAudio((BookAudio) baseAudio);
        }
    }

    /**
     * 是否可以播放
     */
    private boolean isCanPlay(BaseAudio baseAudio) {
        // While preparing, only a clip different from preBean is accepted; while playing, only one
        // different from plyBean; in other states plyBean.canPlay decides. A null preBean allows
        // any clip.
        boolean preIsNull = preBean == null;
        switch (status) {
            case PREPARED:
                return preIsNull || !preBean.equals(baseAudio);
            case STARTED:
                return preIsNull || plyBean == null || !plyBean.equals(baseAudio);
        }
        return preIsNull || plyBean == null || plyBean.canPlay(baseAudio, isPlaying());
    }


    /**
     * Runs on the ARPlayer thread and is synchronized on this, so a prepare, stop or hint check
     * never overlaps another; unknown codes are ignored.
     */
    @Override
    public synchronized boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ASYNC_PLAY_AUDIO:
                preparePlayer(msg.obj);
                break;
            case ASYNC_STOP_AUDIO:
                stopPlayer();
                break;
            case ASYNC_PLAY_CHECK:
                hint4NoDiscern();
                break;
        }
        return false;
    }

    /**
     * Clears queued playback first; then, only if the view was displayed, it drops the listener
     * and cache and abandons audio focus.
     */
    @Override
    public void onViewQuit() {
        doCleanPlayer();
        synchronized (lock) {
            if (!isDisplay) return;
            if (iArCache != null) iArCache = null;
            if (iPlayListener != null) iPlayListener = null;
            isDisplay = false;
            audioManager.abandonAudioFocus(null);
        }
    }

    /**
     * The listener and cache are kept from the first call until onViewQuit. Later calls only
     * request focus again and queue the scan-cover hint, which doPlay accepts because isDisplay is
     * already true.
     */
    @Override
    public void onViewShow(IPlay.IPlayListener iPlayListener, ICache.IArCache iArCache) {
        synchronized (lock) {
            if (!isDisplay) {
                this.iArCache = iArCache;
                this.iPlayListener = iPlayListener;
                isDisplay = true;
            }
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            doPlay(new HintAudio(R.raw.hint_scan_cover, AudioType.HINT_SCAN_COVER));
        }
    }


    @Override
    public void onAudioFocusChange(int focusChange) {

    }

    /**
     * Replaces any still-queued request from the previous doPlay, so only the newest audio waits
     * on the handler thread.
     */
    @Override
    public void doPlay(BaseAudio baseAudio) {
        if (!hasBasics(baseAudio)) return;
        handler.removeMessages(ASYNC_PLAY_AUDIO, holdBean);
        Message message = handler.obtainMessage(ASYNC_PLAY_AUDIO);
        message.obj = baseAudio;
        handler.sendMessage(message);
        holdBean = baseAudio;
    }

    /**
     * Cancels any pending hint check and, when asked, schedules a new one PLAYER_TIMEOUT later.
     */
    @Override
    public void doRetestPlay(boolean isPlaying) {
        cleanMessage(ASYNC_PLAY_CHECK);
        if (isPlaying) {
            sendMessage(ASYNC_PLAY_CHECK, PLAYER_TIMEOUT);
        }
    }

    @Override
    public void doStop() {
        if (handler != null) {
            Message message = handler.obtainMessage(ASYNC_STOP_AUDIO);
            handler.sendMessage(message);
        }
    }

    /**
     * Queues a stop, removes pending hint checks and any queued play message carrying preBean,
     * then forgets preBean.
     */
    @Override
    public void doCleanPlayer() {
        synchronized (lock) {
            if (handler == null) return;
            doStop();
            handler.removeMessages(ASYNC_PLAY_CHECK);
            handler.removeMessages(ASYNC_PLAY_AUDIO, preBean);
            preBean = null;
        }
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * If the view has quit meanwhile, the prepared clip is not started and status becomes
     * CANCELED.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (!isDisplay) {
            status = Status.CANCELED;
            LogManager.d(TAG, "display is false audioUrl:" + (preBean != null ? preBean.getAudioUrl() : "null"));
            return;
        }
        mp.start();
        status = Status.STARTED;
        // preBean becomes plyBean here, before statistics and the listener read plyBean.
        if ((plyBean = preBean) != null && preBean instanceof BookAudio) {
            LogManager.d(TAG, "onPrepared: " + plyBean.toString());
        }
        launchStat(false, null);
        synchronized (lock) {
            if (iPlayListener != null && plyBean != null) {
                iPlayListener.onPlayStarted(plyBean);
            }
        }
        // Playback has begun, so any pending hint check is cancelled.
        cleanMessage(ASYNC_PLAY_CHECK);
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        status = Status.COMPLETED;
        if (plyBean != null) {
            // Records the end time on the finished clip before statistics are closed.
            plyBean.eTime = System.currentTimeMillis();
            if (plyBean instanceof BookAudio) {
                LogManager.d(TAG, "onCompletion: " + plyBean.toString());
            }
        }
        finishStat();
        synchronized (lock) {
            if (iPlayListener != null && plyBean != null) {
                iPlayListener.onPlayComplete(plyBean);
            }
        }
        // 下载提示音之后不再安排提示检查
        doRetestPlay(audioType != AudioType.HINT_DOWNLOADING);
    }

    @Override
    public void finishStat() {
        if (isBookAudio(plyBean)) {
            if (iStat != null) {
                iStat.finishStat();
            }
        }
    }

    /**
     * The mataTo argument is replaced by the clip's own MataTo, whose duration is set from the
     * player; if getDuration throws, 10 000 ms is used. Only book clips are counted.
     */
    @Override
    public void launchStat(boolean isCover, MataTo mataTo) {
        if (isBookAudio(plyBean) && iStat != null) {
            BookAudio bookAudio = (BookAudio) plyBean;
            int duration = 1000 * 10;
            try {
                duration = mediaPlayer.getDuration();
            } catch (Exception e) {
                e.printStackTrace();
                LogManager.e(TAG, "MediaPlayer getDuration throw exception!!!!!");
            }
            if (iArCache != null) {
                iArCache.resetDuration(duration);
            }
            // 传递时间
            mataTo = bookAudio.getMataTo();
            if (mataTo != null) {
                mataTo.duration = duration;
            }
            iStat.launchStat(bookAudio.isCover(), mataTo);
        }
    }

    @Override
    public void handleHistory(boolean forward) {
        if (iStat != null) {
            iStat.handleHistory(forward);
        }
    }

    @Override
    public void readRadioFinish(String packageName, boolean finish) {
        synchronized (lock) {
            if (iPlayListener != null) {
                iPlayListener.onReadFinish(packageName, finish);
            }
        }
    }

    @Override
    public void readProgress(String packageName, float progress) {
        synchronized (lock) {
            if (iPlayListener != null) {
                iPlayListener.onReadProgress(packageName, progress);
            }
        }
    }


    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Builds one log line with the error codes and the URLs of the pending and playing book
        // clips.
        StringBuilder msg = new StringBuilder();
        msg.append("onError")
                .append(" ")
                .append("what:")
                .append(what)
                .append(", ")
                .append("extra:")
                .append(extra);

        if (preBean != null && preBean instanceof BookAudio) {
            msg.append(", ")
                    .append("preAudioUrl:")
                    .append(preBean.getAudioUrl());
        }
        if (plyBean != null && plyBean instanceof BookAudio) {
            msg.append(", ")
                    .append("plyAudioUrl:")
                    .append(plyBean.getAudioUrl());
        }

        LogManager.d(TAG, msg.toString());
        cleanMessage(ASYNC_PLAY_CHECK);
        // A clip that fails while preparing never started: the completion that follows must not
        // report and finish the clip played before it again.
        if (status == Status.PREPARED) plyBean = null;
        status = Status.ERROR;
        synchronized (lock) {
            if (iPlayListener != null) {
                callError(what);
            }
        }
        // Returning false tells MediaPlayer the error was not handled, so onCompletion follows.
        return false;
    }

    /**
     * Acts only while audio is playing; the clip reported as stopped is preBean, which also
     * becomes plyBean.
     */
    private void stopPlayer() {
        if (!isPlaying()) return;
        mediaPlayer.stop();
        status = Status.STOPED;
        synchronized (lock) {
            if (iPlayListener != null && preBean != null) {
                iPlayListener.onPlayStoped(plyBean = preBean);
            }

        }
    }

    private void callError(int errorCode) {
        synchronized (lock) {
            if (iPlayListener != null) {
                iPlayListener.onPlayError(errorCode);
            }

        }
    }

    /**
     * Recreates the player if release cleared it, otherwise stops it; reset returns it to the idle
     * state that setDataSource needs.
     */
    private void resetMediaPlay() {
        if (mediaPlayer != null) {
            stopPlayer();
        } else {
            initMediaPlayer();
        }
        mediaPlayer.reset();
        status = Status.INITED;
    }

    private void prepareAudio(HintAudio hintAudio) {

        try {
            resetMediaPlay();
            if (packageName == null) packageName = context.getPackageName();
            Uri uri = Uri.parse("android.resource://" + packageName + File.separator + hintAudio.srcID);
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.prepareAsync();
            // audioType and preBean change only after prepareAsync is accepted; on an IOException
            // they keep their old values, status stays INITED and PREPARE_FAILED is reported.
            audioType = hintAudio.audioType;
            preBean = hintAudio;
            status = Status.PREPARED;
        } catch (IOException e) {
            e.printStackTrace();
            callError(PREPARE_FAILED);
        }
    }

    private void prepareAudio(BookAudio bookAudio) {
        String audioUrl = bookAudio.getAudioUrl();
        // An empty URL returns without preparing or reporting an error.
        if (TextUtils.isEmpty(audioUrl)) return;
        try {
            resetMediaPlay();
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepareAsync();
            preBean = bookAudio;
            audioType = bookAudio.audioType;
            status = Status.PREPARED;
            LogManager.d(TAG, "prepareAudio:" + bookAudio.toString());
        } catch (Exception e) {
            e.printStackTrace();
            LogManager.d(TAG, "prepareAudio throws exception:" + e.getMessage());
            callError(PREPARE_FAILED);
        }
    }


    /**
     * Audio is queued only while displayed, with a handler, for non-null audio that is not
     * intercepted.
     */
    private boolean hasBasics(BaseAudio baseAudio) {
        return isDisplay && handler != null && baseAudio != null && !isIntercept(baseAudio);
    }

    private boolean isIntercept(BaseAudio baseAudio) {
        // Playback is blocked when Common.ismember is false or Common.intercept is true; the
        // listener still gets onPlayStarted for the blocked audio, and any exception from it is
        // logged.
        boolean intercept = !Common.ismember || Common.intercept;
        if (intercept && iPlayListener != null && baseAudio != null)
            try {
                iPlayListener.onPlayStarted(baseAudio);
            } catch (Exception e) {
                e.printStackTrace();
            }
        return intercept;
    }

    private boolean isBookAudio(BaseAudio baseAudio) {
        return baseAudio instanceof BookAudio;
    }

}
