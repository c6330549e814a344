/*
 * Drives an EasyAR camera session for a picture-book reader. initialize wires the camera, frame
 * streamer, cloud recognizer and a first image tracker. resizeGL and initRenderer prepare drawing
 * state. After that, render is called once per frame: it runs queued SDK callbacks, switches cloud
 * recognition on or off, draws the camera image and a box over each tracked target, and
 * periodically hands target metadata to EasyManager. loadResources and unloadResources swap
 * trackers and datasets under loadLock, which render also holds while drawing. The static flags in
 * Common (status, intercept, filterID, ismember) carry tracking and filtering state between this
 * class and other code.
 */
package com.zalvotia.kidbook.discern;

import android.content.Context;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.view.WindowManager;

import cn.easyar.CameraDevice;
import cn.easyar.CameraFrameStreamer;
import cn.easyar.CameraParameters;
import cn.easyar.CloudRecognizer;
import cn.easyar.DelayedCallbackScheduler;
import cn.easyar.Frame;
import cn.easyar.FunctorOfVoidFromCloudStatusAndListOfPointerOfTarget;
import cn.easyar.FunctorOfVoidFromPointerOfTargetAndBool;
import cn.easyar.ImageTarget;
import cn.easyar.ImageTracker;
import cn.easyar.ImageTrackerResult;
import cn.easyar.Matrix44F;
import cn.easyar.Renderer;
import cn.easyar.Target;
import cn.easyar.TargetInstance;
import cn.easyar.Vec2F;
import cn.easyar.Vec2I;

import com.pelmebex.lib.util.StringUtil;
import com.zalvotia.kidbook.bean.ArBook;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.download.Downloader;
import com.zalvotia.kidbook.utils.ListUtils;
import com.zalvotia.kidbook.utils.LogManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class EasyAR implements IAR.IBookAR, ICache.IArCache {
    private static final String TAG = EasyAR.class.getSimpleName();
    private ImageTracker imageTracker;
    private CloudRecognizer cloudRecognizer;
    private CameraFrameStreamer streamer;
    private CameraDevice cameraDevice;
    private Renderer renderer;
    private BoxRenderer boxRenderer;
    /**
     * Passed to ImageTracker.createWithMode together with trackMode; a value of 1 also turns on
     * camera mirroring in initialize.
     */
    private int srcMode = 1;
    private int trackMode = 1;
    /**
     * Every tracker in this list is started, stopped and polled each frame; unloadResources takes
     * the current tracker out of it before disposing it.
     */
    private ArrayList<ImageTracker> trackers;
    /**
     * Static, so every instance shares one lock; it guards only cloudStatus and the start/stop
     * calls on the cloud recognizer.
     */
    private static final Object cloudLock = new Object();
    /**
     * Records what startCloudRecognizer last asked for, not whether the SDK call succeeded; it
     * stays true even if cloudRecognizer is null or start returned false.
     */
    private boolean cloudStatus;
    private boolean isResume;
    /**
     * count cycles 0..29 and decides when metadata is checked; cloudCount cycles 0..49 until the
     * frame rate is known, then 0..frameRate-1, and decides when cloud recognition may restart.
     */
    private int count;
    private int cloudCount;
    private final Object loadLock = new Object();
    /**
     * Width over height of the GL viewport, set by resizeGL and used both for the background and
     * for the projection matrix; it is 0 until resizeGL runs.
     */
    private float ratio;
    /**
     * Datasets string of the loaded book; loadResources skips a book whose datasets equal it, and
     * unloadResources resets it to "".
     */
    private String dataset;
    /**
     * Null until initFrameRate finishes measuring, then an integer clamped to 30..60.
     */
    private Integer frameRate;
    private Long sTime;
    private float frameCount;
    private List<ImageTarget> targetList;
    private IAR.IARCallback iarCallback;
    /**
     * Cloud results and target load/unload callbacks are queued here and run only when render
     * drains it, so they run on the render thread.
     */
    private DelayedCallbackScheduler scheduler;
    private EasyManager easyManager;
    private WindowManager windowManager;

    /**
     * The scheduler must exist before initialize, which hands it to cloudRecognizer.open.
     */
    EasyAR() {
        this.scheduler = new DelayedCallbackScheduler();
        this.trackers = new ArrayList<>();
        this.easyManager = new EasyManager(this);
    }

    void updateResume(boolean value) {
        this.isResume = value;
    }

    /**
     * Returns true when recognition is already off; otherwise it clears the flag first, then
     * returns the SDK stop result, or false if there is no recognizer.
     */
    private boolean stopCloudRecognizer() {
        synchronized(cloudLock) {
            if (this.cloudStatus) {
                this.cloudStatus = false;
                return this.cloudRecognizer != null && this.cloudRecognizer.stop();
            } else {
                return true;
            }
        }
    }

    /**
     * Starts only while resumed and not already running. When paused and stopped it returns false;
     * when already running it returns true without calling the SDK.
     */
    private boolean startCloudRecognizer() {
        synchronized (cloudLock) {
            if (this.isResume && !this.cloudStatus) {
                this.cloudStatus = true;
                return this.cloudRecognizer != null && this.cloudRecognizer.start();
            } else {
                return this.cloudStatus;
            }
        }
    }

    /**
     * Shuts down in the reverse order of start. The &= operator evaluates its right side every
     * time, so each part is still stopped after an earlier one fails; the result is false if any
     * stop fails or the streamer or camera is null.
     */
    boolean stop() {
        boolean status = true;
        Iterator<ImageTracker> trackerIterator = this.trackers.iterator();

        while(trackerIterator.hasNext()) {
            ImageTracker tracker = trackerIterator.next();
            status &= tracker.stop();
        }
        status &= (this.stopCloudRecognizer());
        status &= (this.streamer != null && this.streamer.stop());
        status &= (this.cameraDevice != null && this.cameraDevice.stop());
        return status;
    }

    /**
     * The camera starts before the streamer that reads it, and the trackers start last. Focus mode
     * is set only after the camera start call. As in stop, &= lets every step run even after a
     * failure.
     */
    boolean start() {
        boolean status = this.cameraDevice != null && this.cameraDevice.start();
        status &= (this.streamer != null && this.streamer.start() );
        status &= (this.startCloudRecognizer());
        if (null != this.cameraDevice) {
            this.cameraDevice.setFocusMode(2);
        }

        Iterator<ImageTracker> trackerIterator = this.trackers.iterator();

        while(trackerIterator.hasNext()) {
            ImageTracker tracker = trackerIterator.next();
            status &= tracker.start();
        }
        return status;
    }

    void initRenderer() {
        if (null != this.renderer) {
            this.renderer.dispose();
        }
        this.renderer = new Renderer();
        this.boxRenderer = new BoxRenderer();
        this.boxRenderer.init();
    }

    // Measures frames over the first second and clamps the result to 30..60 fps
    private void initFrameRate() {
        if (null == this.frameRate) {
            if (null == this.sTime) {
                this.frameCount = 1;
                this.sTime = System.currentTimeMillis();
            } else {
                ++this.frameCount;
                float diff = (float)(System.currentTimeMillis() - this.sTime);
                if (diff >= 1000) {
                    // Frames are divided by elapsed seconds. For example, 45 frames over 1500 ms
                    // give 45 / 1.5 = 30; 100 frames over 1000 ms give 100, which is clamped to
                    // 60. The count includes the first call, where frameCount was set to 1.
                    this.frameRate = (int)(this.frameCount / (diff / 1000));
                    if (this.frameRate > 60) {
                        this.frameRate = 60;
                    }
                    if (this.frameRate < 30) {
                        this.frameRate = 30;
                    }
                    // Clearing sTime does not restart measuring, because frameRate is now set and
                    // the outer check skips the method.
                    this.sTime = null;
                }
            }
        }
    }

    /**
     * Returns before touching any counter when the user is not a member or a cover intercept is
     * active, so nothing is drawn or recognized in that state.
     */
    void render(boolean isNetWork) {
        if (!Common.ismember || Common.intercept) {
            return;
        }
        ++this.count;
        ++this.cloudCount;
        // Before the rate is known, cloudCount wraps at 50. Afterwards it wraps at frameRate, so
        // at 60 fps a cloud restart is tried once every 60 calls, about once per second.
        if (null == this.frameRate) {
            initFrameRate();
            this.count %= 30;
            this.cloudCount %= 50;
        }else {
            this.count %= 30;
            this.cloudCount %= this.frameRate;
        }
        // Runs every queued callback, including CloudArBack and target load/unload results, before
        // the frame is drawn and outside loadLock.
        if (this.scheduler.runOne()) {
            while (this.scheduler.runOne()) {
            }
        }
        // Common.status is set true below whenever a target is tracked, so cloud recognition
        // pauses while tracking and is retried only when cloudCount wraps to 0, not every frame.
        if (Common.status){
            stopCloudRecognizer();
            this.cloudCount = 0;
        }else{
            if (cloudCount == 0) startCloudRecognizer();
        }

        // Held for the whole draw so loadResources and unloadResources cannot swap trackers or
        // targets in the middle of a frame.
        synchronized (loadLock) {
            int rotation = this.getRotation();
            if (LogManager.IS_DEBUG_MODE) {
                GLES20.glClearColor(1.0F, 1.0F, 1.0F, 0.3F);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            }
            if (null != this.renderer) {
                // When the renderer reports an error, the frame is skipped and Common.status is
                // cleared so cloud recognition can resume on a later wrap; each failure branch
                // below does the same.
                if (this.renderer.renderErrorMessage(this.ratio, rotation)) {
                    this.onLogRender("renderError", isNetWork);
                    if (Common.status) {
                        Common.status = false;
                    }
                    return;
                }
            }
            if (null == this.streamer) {
                this.onLogRender("streamer:", isNetWork);
                if (Common.status) {
                    Common.status = false;
                }
                return;
            }
            Frame frame = this.streamer.peek();
            if (frame == null) {
                this.onLogRender("frame:", isNetWork);
                if (Common.status) {
                    Common.status = false;
                }
                return;
            }
            // Taken before the try so the finally block can dispose it; the early return for a
            // null value still passes through finally and disposes the frame.
            CameraParameters camPara = frame.cameraParameters();
            try {
                if (camPara == null) {
                    this.onLogRender("camPara:", isNetWork);
                    if (Common.status) {
                        Common.status = false;
                    }
                    return;
                }
                if (null != this.renderer) {
                    this.renderer.render(frame, this.ratio, rotation);
                }
                // Near and far planes of 0.2 and 500; the same ratio and rotation as the
                // background draw keep the boxes aligned with the camera image.
                Matrix44F projectionMatrix = camPara.projection(0.2F, 500.0F, this.ratio, rotation, true);
                Iterator<ImageTracker> trackerIterator = this.trackers.iterator();
                while (trackerIterator.hasNext()) {
                    ImageTracker tracker = trackerIterator.next();
                    // Each tracker is polled on its own; a tracker with no instances clears
                    // Common.status even if an earlier tracker in the list set it during this
                    // frame.
                    ImageTrackerResult result = tracker.getResult(frame);
                    if (null != result && !ListUtils.isEmpty(result.targetInstances())) {
                        Iterator<TargetInstance> instanceIterator = result.targetInstances().iterator();
                        while (instanceIterator.hasNext()) {
                            TargetInstance targetInstance = instanceIterator.next();
                            if (null == targetInstance) {
                                this.onLogRender("targetInstance:", isNetWork);
                                if (Common.status) {
                                    Common.status = false;
                                }
                                continue;
                            }

                            int status = targetInstance.status();
                            // Only instances whose status() is 3 are drawn and checked; other
                            // statuses are skipped without changing Common.status.
                            if (status == 3) {
                                Target target = targetInstance.target();
                                if (target == null) {
                                    this.onLogRender("target:", isNetWork);
                                    if (Common.status) {
                                        Common.status = false;
                                    }
                                    continue;
                                }

                                ImageTarget imagetarget = target instanceof ImageTarget ? (ImageTarget) target : null;
                                if (imagetarget == null) {
                                    this.onLogRender("imagetarget:", isNetWork);
                                    if (Common.status) {
                                        Common.status = false;
                                    }
                                    continue;
                                }
                                if (null != this.boxRenderer) {
                                    // Box width is the target scale and height is scale divided by
                                    // aspect ratio; for example, scale 1 and aspect ratio 0.75
                                    // give a box of 1 by about 1.333.
                                    Vec2F size = new Vec2F(imagetarget.scale(), imagetarget.scale() / imagetarget.aspectRatio());
                                    this.boxRenderer.render(projectionMatrix, targetInstance.pose(), size);
                                }
                                // Setting the flag here is what makes the next render call stop
                                // cloud recognition.
                                if (!Common.status) {
                                    Common.status = true;
                                }
                                this.onLogRender(imagetarget.uid(), isNetWork);
                                // Only every 30th frame is checked for a page to send
                                if (count != 0) continue;
                                String value = checkout(imagetarget.uid(), imagetarget.name(), imagetarget.meta());
                                LogManager.d(TAG, "meta:" + value + ", uid:" + imagetarget.uid());

                                // Sent only when online and checkout found a usable string. With a
                                // comma, the second argument drops the text after the last comma:
                                // "x,0,y" gives "x,0".
                                if (isNetWork && !TextUtils.isEmpty(value)) {
                                    if (value.contains(",")) {
                                        easyManager.trySendMata(value, value.substring(0, value.lastIndexOf(",")), null);
                                    } else {
                                        easyManager.trySendMata(value, value, null);
                                    }
                                }
                            }
                        }
                    } else {
                        this.onLogRender("rsult:", isNetWork);
                        if (Common.status) {
                            Common.status = false;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                frame.dispose();
                if (null != camPara) {
                    camPara.dispose();
                }
            }
        }
    }

    /**
     * Only cover books are tested. A cover whose id equals Common.filterID is intercepted at once.
     * Otherwise the callback decides; a yes sets Common.intercept, which makes render return
     * early, and a no resets filterID to 0. Null or non-cover books return false without changing
     * any state.
     */
    boolean isIntercept(ArBook book) {
        if (null != book && book.isCover()) {
            if (Common.filterID == book.getBookId()) {
                return true;
            }

            if (null != iarCallback && iarCallback.doFilterCover(book, easyManager.getUsingBook())) {
                Common.intercept = true;
                return true;
            }

            Common.filterID = 0;
            return false;
        }
        return false;
    }

    /**
     * The streamer is attached to the camera and the cloud recognizer to the streamer before
     * opening. The capture size is set even if opening fails. The cloud recognizer receives the
     * scheduler, so its results arrive during render. A tracker is created only when the camera
     * opened, and the result reflects only the camera open.
     */
    boolean initialize(String url, String key, String secret) {
        this.cameraDevice = new CameraDevice();
        this.streamer = new CameraFrameStreamer();
        this.streamer.attachCamera(this.cameraDevice);
        this.cloudRecognizer = new CloudRecognizer();
        this.cloudRecognizer.attachStreamer(this.streamer);
        boolean status = this.cameraDevice.openWithType(2);
        this.cameraDevice.setSize(new Vec2I(1280, 720));
        if (this.srcMode == 1) {
            this.streamer.setMirrorCamera();
            this.cloudRecognizer.setMirrorCamera();
        }
        this.cloudRecognizer.open(url, key, secret, this.scheduler, new CloudArBack());
        if (status) {
            this.imageTracker = ImageTracker.createWithMode(this.trackMode, this.srcMode);
            this.imageTracker.attachStreamer(this.streamer);
            this.trackers.add(this.imageTracker);
        }
        return status;
    }

    /**
     * Trackers go first, then the cloud recognizer, renderers, streamer, camera and scheduler.
     * Fields are nulled, so a later stop or start returns false instead of reaching a disposed
     * object.
     */
    void dispose() {
        Iterator<ImageTracker> trackerIterator = this.trackers.iterator();
        while(trackerIterator.hasNext()) {
            ImageTracker tracker = trackerIterator.next();
            tracker.dispose();
        }
        this.trackers.clear();
        if (this.cloudRecognizer != null) {
            this.cloudRecognizer.dispose();
            this.cloudRecognizer = null;
        }

        this.boxRenderer = null;
        if (this.renderer != null) {
            this.renderer.dispose();
            this.renderer = null;
        }

        if (this.streamer != null) {
            this.streamer.dispose();
            this.streamer = null;
        }

        if (this.cameraDevice != null) {
            this.cameraDevice.dispose();
            this.cameraDevice = null;
        }

        if (this.scheduler != null) {
            this.scheduler.dispose();
            this.scheduler = null;
        }

    }

    void resizeGL(int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        // For a 1280 by 720 surface, the ratio is about 1.778.
        this.ratio = (float)width / (float)height;
    }

    void doHandleHint(AudioType hint) {
        if (null != iarCallback) {
            iarCallback.doHandleHint(hint);
        }
    }

    void doHandleArBook(BookAudio bookAudio) {
        if (null != iarCallback && null != bookAudio) {
            iarCallback.doHandleBook(bookAudio);
        }
    }

    /**
     * Acts only for a non-null book that differs from the book in use and has a different datasets
     * string, while a tracker exists; otherwise it returns false. loadLock is re-entrant, so the
     * nested unloadResources and render's lock do not deadlock on this thread. The steps are: stop
     * everything, clear local results, unload, load, record the datasets on success, notify, and
     * restart.
     */
    boolean loadResources(final ArBook book) {
        synchronized (loadLock) {
            boolean status = false;
            if (null != book && null != imageTracker && !book.isSame(easyManager.getUsingBook()) && !StringUtil.equals(dataset, book.getDataSets())) {
                boolean closeStatus = this.stop();
                this.cleanLocalResult();
                unloadResources();
                status = loadResources(book.getDataSets());
                if (status) {
                    dataset = book.getDataSets();
                }
                if (null != iarCallback) {
                    try {
                        // The callback receives book.clone(); if that throws, the error is printed
                        // and the camera is still restarted below.
                        iarCallback.doHandleLoadBook((ArBook) book.clone());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                boolean openStatus = this.start();
                LogManager.d(TAG, "loadResources end close: " + closeStatus + ", open:" + openStatus + " bookID:" + book.getBookId() + ", cacheID:" + book.getCacheID());
            }
            return status;
        }
    }

    void onHostDestroy() {
        // Drops every pending download task.
        Downloader.getDownloader().removeAnyTask();
    }

    void setIarCallback(IAR.IARCallback arCallback) {
        this.iarCallback = arCallback;
    }

    @Override
    public void doStartBookAR() {
        // Clears cloud and local results and unloads any book, so a new session starts empty.
        cleanCache();
        unloadResources();
    }

    @Override
    public void doStopBookAR() {
        cleanCache();
        this.unloadResources();
        // Also cancels pending downloads, unlike doStartBookAR.
        Downloader.getDownloader().removeAnyTask();
    }

    @Override
    public void cleanCache() {
        cleanCloudResult();
        cleanLocalResult();
    }

    @Override
    public void resetDuration(int sec) {
        easyManager.resetDuration(sec);
    }

    @Override
    public boolean isCaptureTarget() {
        return null != easyManager && easyManager.isCaptureTarget();
    }

    /**
     * Builds a new tracker for each load, since unloadResources disposes the previous one; it is
     * started later by start() in the public loadResources. Each target loads asynchronously, and
     * its callback only logs when render drains the scheduler. Returns true for any non-empty
     * file, even if some targets fail to load.
     */
    private boolean loadResources(String datafile) {
        if (TextUtils.isEmpty(datafile))
            return false;

        this.imageTracker = ImageTracker.createWithMode(this.trackMode, this.srcMode);
        this.imageTracker.attachStreamer(this.streamer);
        this.trackers.add(this.imageTracker);
        targetList = ImageTarget.setupAll(datafile, 2);
        for (ImageTarget imageTarget : targetList) {
            try {
                imageTracker.loadTarget(imageTarget, scheduler, new FunctorOfVoidFromPointerOfTargetAndBool(){
                    @Override
                    public void invoke(Target target, boolean status) {
                        LogManager.d(TAG, String.format("loadTarget target (%b): %s (%d)", status, target.name(), target.runtimeID()));
                    }
                });
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Copies then clears targetList before unloading, so callers see an empty list at once. The
     * tracker is removed and detached first so render stops using it, and disposed once its
     * targets' unloads are queued. Targets are disposed later in the unload callback, when render
     * drains the scheduler.
     */
    private void unloadResources() {
        synchronized (loadLock) {
            if (!ListUtils.isEmpty(targetList)) {
                List<ImageTarget> targets = new ArrayList<>(targetList);
                targetList.clear();
                this.trackers.remove(this.imageTracker);
                this.imageTracker.attachStreamer(null);
                for (ImageTarget target : targets) {
                    try {
                        imageTracker.unloadTarget(target, scheduler,
                                new FunctorOfVoidFromPointerOfTargetAndBool() {
                                    @Override
                                    public void invoke(Target target, boolean status) {
                                        target.dispose();
                                    }
                                });
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
                imageTracker.dispose();
                targets.clear();
            }

            // Runs even when no targets were loaded, so the next loadResources(book) is not
            // blocked by a stale book in use or stale dataset.
            if (null != easyManager) {
                easyManager.setUsingBook(null);
            }
            if (!StringUtil.isEmpty(dataset)) {
                dataset = "";
            }
        }
    }

    /**
     * With an empty uid, cropUrl is returned unchanged. Otherwise meta wins if it contains ",0,"
     * or ",P0,", then cropUrl if it contains either, else "". For example, meta "a,P0,b" is
     * returned as is; meta "abc" with cropUrl "n,0,1" returns "n,0,1".
     */
    private String checkout(String uid, String cropUrl, String meta) {
        String url = cropUrl;
        if (!TextUtils.isEmpty(uid)) {
            if (meta != null && (meta.contains(",0,") || meta.contains(",P0,"))) {
                url = meta;
            } else if (cropUrl == null || (!cropUrl.contains(",0,") && !cropUrl.contains(",P0,"))) {
                url = "";
            }
        }
        return url;
    }

    private void onLogRender(String value, boolean isNetWork) {
    }

    private void cleanCloudResult() {
        if (null != easyManager) {
            easyManager.cleanCloudResult();
        }
    }

    private void cleanLocalResult() {
        // Unlike cleanCloudResult, this does not check easyManager for null; the constructor
        // always sets it.
        easyManager.cleanLocalResult();
    }

    /**
     * The WindowManager is fetched from the application once and cached. Display rotation 0..3
     * becomes degrees by multiplying by 90, so 1 gives 90 and 3 gives 270; any other value gives
     * 0.
     */
    private int getRotation() {
        if (null == windowManager) {
            windowManager = (WindowManager) MainApp.instances.getSystemService(Context.WINDOW_SERVICE);
        }
        int rotation = windowManager.getDefaultDisplay().getRotation();
        int r = 0;
        switch (rotation) {
            case 0:
            case 1:
            case 2:
            case 3:
                r = rotation * 90;
            default:
                break;
        }
        return r;
    }

    void onDownLoaderProgress(float fraction) {
        // Forwards download progress to the callback; it does nothing when no callback is set.
        if (null != iarCallback) {
            iarCallback.doUpdateProgress(fraction);
        }
    }

    void resetBookReadStatus() {
        if (null != easyManager) {
            easyManager.resetBookReadStatus();
        }
    }

    /**
     * Passed to cloudRecognizer.open, so its invoke runs while render drains the scheduler and
     * hands the cloud status and matched targets to EasyManager.
     */
    private final class CloudArBack implements FunctorOfVoidFromCloudStatusAndListOfPointerOfTarget {
        private CloudArBack() {
        }

        @Override
        public void invoke(int status, ArrayList<Target> result) {
            if (null != easyManager) {
                easyManager.invoke(status, result);
            }
        }
    }
}
