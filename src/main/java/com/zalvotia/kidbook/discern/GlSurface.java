/*
 * Hosts the camera view of the read tab: a GLSurfaceView with a GLES 2.0 renderer that forwards
 * surface creation, resize and each frame to the EasyAR engine, passing the network state on every
 * frame. The engine calls back here: hints and pages go straight to the IPlay.IControl, while book
 * loads, progress and the cover filter are moved onto the main thread for the ImageAiView.
 * Lifecycle calls keep the engine's started state in step with both the surface and the host.
 */
package com.zalvotia.kidbook.discern;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.ArBook;
import com.zalvotia.kidbook.common.MainActivity;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The read tab's camera surface: renders the EasyAR engine each frame and hands its results on,
 * hints and pages to the player, book loads and download progress to the read tab.
 */
public class GlSurface extends GLSurfaceView implements GLSurfaceView.Renderer, IAR.IARCallback {
    private final EasyAR easyAR;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ImageAiView imageAiView;
    private IPlay.IControl iPlayControl;
    private boolean resumed;

    public GlSurface(MainActivity activity) {
        super(activity);
        // Version 2 must be set before setRenderer so the renderer gets an ES 2.0 context.
        setEGLContextClientVersion(2);
        setRenderer(this);
        easyAR = new EasyAR();
        easyAR.setIarCallback(this);
        easyAR.initialize(ArEmcee.CLOUD_URL, ArEmcee.CLOUD_KEY, ArEmcee.CLOUD_SECRET);
    }

    public void setImageAiView(ImageAiView imageAiView) {
        this.imageAiView = imageAiView;
    }

    public void setIPlayControl(IPlay.IControl control) {
        this.iPlayControl = control;
    }

    public void attach2ViewGroup(ViewGroup group) {
        if (getParent() == group) return;
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        // Index 0 puts the surface below the group's other children, so overlays stay on top.
        group.addView(this, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Takes the surface off the group; dispose also ends the engine. */
    public void detach4ViewGroup(boolean dispose, ViewGroup group) {
        if (group != null && getParent() == group) group.removeView(this);
        if (dispose) easyAR.dispose();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        easyAR.updateResume(true);
        easyAR.start();
    }

    @Override
    public void onPause() {
        // The engine is stopped before super.onPause pauses the GL thread.
        resumed = false;
        easyAR.updateResume(false);
        easyAR.stop();
        super.onPause();
    }

    public void onHostResume() {
        // The engine restarts only when the surface itself is resumed, so a host resume does not
        // start it behind a paused surface.
        if (resumed) easyAR.start();
    }

    public void onHostPause() {
        easyAR.stop();
    }

    public void onHostDestroy() {
        easyAR.onHostDestroy();
    }

    public void resetDuration(int diff) {
        easyAR.resetDuration(diff);
    }

    /** A selected tab starts with no book; a left tab drops its book and downloads. */
    public void doTabSwitch(boolean selected) {
        if (selected) {
            easyAR.doStartBookAR();
        } else {
            easyAR.doStopBookAR();
        }
    }

    public void cleanCache() {
        easyAR.cleanCache();
    }

    public boolean isCaptureTarget() {
        return easyAR.isCaptureTarget();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        easyAR.initRenderer();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        easyAR.resizeGL(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The connectivity check runs on every frame, so the engine sees the network state as of
        // that frame.
        easyAR.render(isNetWork());
    }

    private boolean isNetWork() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The read tab decides on the main thread whether a new cover is refused. */
    @Override
    public boolean doFilterCover(final ArBook book, final ArBook using) {
        if (imageAiView == null) return false;
        // On the main thread the filter runs directly; posting and waiting there would block the
        // very thread the task needs.
        if (Looper.myLooper() == Looper.getMainLooper()) return imageAiView.doGuideFilter(book, using);
        FutureTask<Boolean> task = new FutureTask<>(() -> imageAiView.doGuideFilter(book, using));
        mainHandler.post(task);
        try {
            // The calling thread waits at most 2 seconds; a timeout, an interruption or an
            // exception answers false, so the cover is not refused.
            return task.get(2, TimeUnit.SECONDS);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void doHandleHint(AudioType hint) {
        int raw;
        switch (hint) {
            case HINT_TURN_PAGE:
                raw = R.raw.hint_turn_page;
                break;
            case HINT_NO_DISTINCT:
                raw = R.raw.hint_no_distinct;
                break;
            case HINT_SCAN_COVER:
                raw = R.raw.hint_scan_cover;
                break;
            case HINT_NEED_STUDY:
                raw = R.raw.hint_need_study;
                break;
            case HINT_DOWNLOADING:
                raw = R.raw.hint_downloading;
                break;
            case HINT_DOWNLOAD_TIMEOUT:
                raw = R.raw.hint_download_timeout;
                break;
            case HINT_DOWNLOAD_SUCCESS:
                raw = R.raw.hint_download_success;
                break;
            // Hint types with no clip are ignored and nothing is played.
            default:
                return;
        }
        if (iPlayControl != null) iPlayControl.doPlay(new HintAudio(raw, hint));
    }

    @Override
    public void doHandleBook(BookAudio bookAudio) {
        // Book pages are passed on from the calling thread without posting to the main thread.
        if (iPlayControl != null) iPlayControl.doPlay(bookAudio);
    }

    @Override
    public void doHandleLoadBook(final ArBook arBook) {
        // Posted so that the view is only touched on the main thread.
        if (imageAiView != null) mainHandler.post(() -> imageAiView.doHandleLoadBook(arBook));
    }

    @Override
    public void doUpdateProgress(final float progress) {
        if (imageAiView != null) mainHandler.post(() -> imageAiView.onUpdateProgress(progress));
    }
}
