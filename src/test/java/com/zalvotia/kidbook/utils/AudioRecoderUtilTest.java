/*
 * Tests AudioRecoderUtil with MediaRecorder replaced by the Mic shadow. Mic's static fields set
 * the amplitude to report and whether start or stop throws, and they keep the last recorder
 * started. The listener appends each callback to events as text, so a test compares the whole
 * sequence. Level reports are driven by idling the main looper.
 */
package com.zalvotia.kidbook.utils;

import android.media.MediaRecorder;
import android.os.Looper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recorder under Robolectric's MediaRecorder. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioRecoderUtilTest.Mic.class)
public class AudioRecoderUtilTest {
    /** Robolectric's MediaRecorder with a microphone level to report; start or stop may fail. */
    @Implements(MediaRecorder.class)
    public static class Mic extends ShadowMediaRecorder {
        /**
         * These fields are static, so they are shared by every shadow instance and outlive a test;
         * setUp resets them.
         */
        static int amplitude;
        static boolean startFails, stopFails;
        static Mic started;

        @Implementation
        protected int getMaxAmplitude() {
            return amplitude;
        }

        @Implementation
        protected void start() {
            // started is set before any throw, so a test can still reach a recorder whose start
            // failed.
            started = this;
            if (startFails) throw new IllegalStateException("start failed");
            super.start();
        }

        @Implementation
        protected void stop() {
            if (stopFails) throw new IllegalStateException("stop failed");
            super.stop();
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final List<String> events = new ArrayList<>();
    private AudioRecoderUtil recorder;
    private String folder;

    @Before
    public void setUp() {
        folder = tmp.getRoot() + "/audio/";
        recorder = new AudioRecoderUtil(folder);
        recorder.setOnAudioStatusUpdateListener(new AudioRecoderUtil.OnAudioStatusUpdateListener() {
            @Override
            public void onUpdate(double db, long time) {
                // With amplitude 1000 the reported level rounds to 60, which matches
                // 20·log10(1000).
                events.add("level " + Math.round(db));
            }

            @Override
            public void onStop(long duration, String filePath) {
                events.add("stop " + filePath);
            }

            @Override
            public void onError(int errCode, String info) {
                events.add("error " + errCode + " " + info);
            }
        });
        Mic.amplitude = 1000;
        // Both failure switches are cleared, since static values left by an earlier test would
        // otherwise carry over.
        Mic.startFails = Mic.stopFails = false;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void recordsAacReportsTheLevelAndStops() {
        recorder.startRecord("a");
        // The recorder's private field is read by reflection to get at its shadow.
        ShadowMediaRecorder mic = Shadow.extract(ReflectionHelpers.getField(recorder, "mMediaRecorder"));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, mic.getState());
        assertEquals(folder + "a.m4a", mic.getOutputPath());
        assertEquals(MediaRecorder.AudioEncoder.AAC, mic.getAudioEncoder());
        assertEquals(AudioRecoderUtil.MAX_LENGTH, mic.getMaxDuration());
        // Idling 200 ms while recording leaves two level reports in the final list. Stopping
        // releases the recorder, and the stop event arrives after the later idle, carrying the
        // file path.
        idle(200);
        recorder.stopRecord();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, mic.getState());
        idle(1000);
        assertEquals(Arrays.asList("level 60", "level 60", "stop " + folder + "a.m4a"), events);
    }

    @Test
    public void cancelDeletesTheRecording() throws Exception {
        recorder.startRecord("b");
        File file = new File(folder + "b.m4a");
        // The shadow writes no file, so the test creates one. Cancel must delete it and report no
        // stop event.
        assertTrue(file.createNewFile());
        recorder.cancelRecord();
        assertFalse(file.exists());
        idle(1000);
        assertEquals(Collections.singletonList("level 60"), events);
    }

    @Test
    public void aSilentMicrophoneReportsTheBlockedPermission() {
        // With amplitude 0, idling six periods of 200 ms yields a single error with code -1 and no
        // level reports.
        Mic.amplitude = 0;
        recorder.startRecord();
        idle(6 * 200);
        assertEquals(Collections.singletonList("error -1 录音权限被禁用"), events);
    }

    @Test
    public void aFailedStartStopOrCancelReleasesTheRecorderAndIsReported() throws Exception {
        Mic.amplitude = 0;
        // A failing start still releases its recorder and is reported as error 0 with the
        // exception's message.
        Mic.startFails = true;
        recorder.startRecord("c");
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, Mic.started.getState());
        Mic.startFails = false;
        // A failing stop also releases the recorder. Cancel reports the same stop failure and
        // still deletes the file.
        Mic.stopFails = true;
        recorder.startRecord("d");
        Mic mic = Mic.started;
        recorder.stopRecord();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, mic.getState());
        recorder.startRecord("e");
        mic = Mic.started;
        File file = new File(folder + "e.m4a");
        assertTrue(file.createNewFile());
        recorder.cancelRecord();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, mic.getState());
        assertFalse(file.exists());
        assertEquals(Arrays.asList("error 0 start failed", "error 0 stop failed",
                "error 0 stop failed"), events);
    }
}
