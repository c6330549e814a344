/*
 * Records the microphone to AAC in an MPEG-4 file inside a folder, times the recording and samples
 * the input level. startRecord sets up and starts a MediaRecorder, then starts a loop that reads
 * the peak amplitude every 200 ms, reports it in decibels and reports an error when the input
 * stays silent. The loop ends once the recorder field is null. stopRecord finishes the file and
 * reports its duration and path; cancelRecord stops the recording and deletes the file. Errors
 * from starting, stopping, cancelling and from the recorder itself all go to the one listener,
 * which must be set before startRecord to receive them.
 */
package com.zalvotia.kidbook.utils;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.czt.mp3recorder.util.JudgeFileUtils;

import java.io.File;
import java.io.IOException;

/**
 * 音频管理工具
 */

public class AudioRecoderUtil {

    //歌曲最大长度
    public static final int MAX_LENGTH = 1000 * 60 * 5;

    // 音频采样率
    private static int sampleRateInHz = 8000;
    // 编码制式
    private static int audioFormat = 2;

    private MediaRecorder mMediaRecorder;

    private long startTime, endTime;

    private String filePath = "";

    private String FolderPath = "";

    /**
     * The default folder under the external storage root ends with '/', and its value is fixed
     * when the class loads.
     */
    private static String AUDIOPATH = Environment.getExternalStorageDirectory() + "/storybox/audio/";

    private OnAudioStatusUpdateListener audioStatusUpdateListener;

    /**
     * Reset on every start; recordCount counts the samples and recordSize sums their amplitudes
     * for the silence check in updateMicStatus.
     */
    private int recordSize = 0;

    private int recordCount = 0;

    public interface OnAudioStatusUpdateListener {
        /**
         * 录音中..
         * db 为声音分贝值，time为录音时长ms
         */
        void onUpdate(double db, long time);

        /**
         * 录音结束
         *
         * @param filePath
         */
        void onStop(long duration, String filePath);

        void onError(int errCode, String info);
    }

    /**
     * @param audioFolderPath 指定音频文件路径
     */
    public AudioRecoderUtil(String audioFolderPath) {
        // The folder is created if it is missing. FolderPath is used as a file name prefix with no
        // separator added, so audioFolderPath must end with '/', as the default does.
        JudgeFileUtils.judgeFilePath(audioFolderPath);
        File file = new File(audioFolderPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        this.FolderPath = audioFolderPath;
    }

    public AudioRecoderUtil() {
        this(AUDIOPATH);
    }

    /**
     * 判断是否有外部存储设备sdcard
     */
    public boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public void startRecord() {
        startRecord("");
    }

    /**
     * 开始录音 使用aac编码，保存为m4a文件
     */
    public void startRecord(String fileName) {
        recordCount = 0;
        recordSize = 0;
        // 开始录音
        /* ①Initial：实例化MediaRecorder */
        // A recorder still set belongs to a recording that runs; only a new one is released when
        // this start fails.
        final boolean isNew = mMediaRecorder == null;
        if (mMediaRecorder == null)
            mMediaRecorder = new MediaRecorder();
        try {
            /* ②setAudioSource：设置音频文件的来源：MediaRecorder.AudioSource.MIC */
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

            /* ②setOutputFormat：设置音频文件的封装格式:MPEG_4 */
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

            //设置所录制的声音的采样率。单位是HZ
            mMediaRecorder.setAudioSamplingRate(sampleRateInHz);
            //设置视频编码比特率
            mMediaRecorder.setVideoEncodingBitRate(audioFormat);

            /* ②setAudioEncoder：设置音频文件的编码：AAC/AMR_NB/AMR_MB/Default */
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

            /* ③准备 */
            if (TextUtils.isEmpty(fileName)) {
                // With no file name, the name is the current time in milliseconds, giving folder +
                // millis + ".m4a".
                filePath = FolderPath + System.currentTimeMillis() + ".m4a";
            } else {
                filePath = FolderPath + fileName + ".m4a";
            }
            mMediaRecorder.setOutputFile(filePath);
            mMediaRecorder.setMaxDuration(MAX_LENGTH);
            //当开始录音时异常的时候用来显示录音权限被禁用
            mMediaRecorder.prepare();
            mMediaRecorder.start();

            mMediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {

                @Override
                public void onError(MediaRecorder mediaRecorder, int what, int extra) {
                    if (audioStatusUpdateListener != null) {
                        audioStatusUpdateListener.onError(what, extra + "");
                    }
                }
            });
            // startTime is taken only after start succeeds, so the reported durations leave out
            // setup time.
            startTime = System.currentTimeMillis();
            updateMicStatus();
            LogManager.d(getClass().getSimpleName(), "startTime" + startTime);
        } catch (IllegalStateException e) {
            LogManager.d(getClass().getSimpleName(),
                    "call startAmr(File mRecAudioFile) failed!" + e.getMessage());
            // prepare failures (IOException) are reported as code -1 with the permission message;
            // IllegalStateException and any other exception are reported as code 0 with the
            // exception message.
            releaseFailed(isNew);
            if (audioStatusUpdateListener != null) {
                audioStatusUpdateListener.onError(0, e.getMessage());
            }
        } catch (IOException e) {
            LogManager.d(getClass().getSimpleName(),
                    "call startAmr(File mRecAudioFile) failed!" + e.getMessage());
            releaseFailed(isNew);
            if (audioStatusUpdateListener != null) {
                audioStatusUpdateListener.onError(-1, "录音权限被禁用");
            }
        } catch (Exception e) {
            LogManager.d(getClass().getSimpleName(), "record exception");
            releaseFailed(isNew);
            if (audioStatusUpdateListener != null) {
                audioStatusUpdateListener.onError(0, e.getMessage());
            }
        }
    }

    /** Releases a recorder made for a start that failed, so the next start makes a new one. */
    private void releaseFailed(boolean isNew) {
        // Only a recorder created by the failed call is released; one that already existed is left
        // in place.
        if (isNew && mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /**
     * 停止录音
     */
    public long stopRecord() {
        try {
            // Without a recorder the method returns 0 at once and reports nothing.
            if (mMediaRecorder == null)
                return 0L;
            endTime = System.currentTimeMillis();

            // 停止录音
            mMediaRecorder.stop();

            mMediaRecorder.reset();

            mMediaRecorder.release();

            // Setting the field to null also ends the sampling loop at its next tick.
            mMediaRecorder = null;
            LogManager.d(getClass().getSimpleName(), endTime + "-" + startTime);
            audioStatusUpdateListener.onStop(endTime - startTime, filePath);
            filePath = "";
        } catch (RuntimeException e) {
            if (audioStatusUpdateListener != null)
                audioStatusUpdateListener.onError(0, e.getMessage());
            if (mMediaRecorder != null) mMediaRecorder.release();
            mMediaRecorder = null;

        }

        // Duration is end minus start; for example, a start at 1000 ms and a stop at 4500 ms give
        // 3500. If stop throws, endTime has already been set, so a duration is still returned.
        return endTime - startTime;
    }

    /**
     * 取消录音
     */
    public void cancelRecord() {
        // 需要删除之前录制的音频文件

        try {
            if (null != mMediaRecorder) {
                mMediaRecorder.stop();
                mMediaRecorder.reset();
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            filePath = "";
        } catch (RuntimeException e) {
            if (audioStatusUpdateListener != null)
                audioStatusUpdateListener.onError(0, e.getMessage());
            if (mMediaRecorder != null) mMediaRecorder.release();
            mMediaRecorder = null;
            // Even when stopping throws, the partial file is deleted and the path cleared.
            new File(filePath).delete();
            filePath = "";
        }

    }

    public void setOnAudioStatusUpdateListener(
            OnAudioStatusUpdateListener audioStatusUpdateListener) {
        this.audioStatusUpdateListener = audioStatusUpdateListener;
    }

    // 获取音量
    private final Handler mHandler = new Handler();
    private Runnable mUpdateMicStatusTimer = new Runnable() {
        @Override
        public void run() {
            updateMicStatus();
        }
    };

    /**
     * Dividing by 1 leaves the ratio equal to the raw peak amplitude.
     */
    private int BASE = 1;

    private int SPACE = 200;// 间隔取样时间

    private void updateMicStatus() {
        if (mMediaRecorder != null) {
            recordCount++;
            // getMaxAmplitude returns the peak since the last call. A peak of 1000 gives 20 *
            // log10(1000) = 60 dB, and a ratio of 1 or less sends no update.
            double ratio = (double) mMediaRecorder.getMaxAmplitude() / BASE;
            // The compound assignment truncates the double back to int.
            recordSize += ratio;
            if (ratio > 1) {
                double db = 20 * Math.log10(ratio);// 分贝
                if (null != audioStatusUpdateListener) {
                    audioStatusUpdateListener.onUpdate(db, System.currentTimeMillis() - startTime);
                }
            }
            // The 7th sample comes about 1200 ms after start. If every sample up to then read
            // zero, error -1 is reported, and it is reported again on each later tick while the
            // sum stays zero.
            if (recordCount > 6 && recordSize == 0) {
                if (audioStatusUpdateListener != null) {
                    audioStatusUpdateListener.onError(-1, "录音权限被禁用");
                }
            }
            System.out.println("bibo,bibo");
            // The loop reschedules itself and ends only when the recorder field becomes null in
            // stopRecord, cancelRecord or a failed start.
            mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
        }
    }
}
