/*
 * Drives the shared BookPlayer under Robolectric's MediaPlayer shadow and records which audio
 * types start and complete through a listener. A cache answers the capture question from a field
 * that each test sets. Each test first plays a page through playPage, which waits for the opening
 * hint and then the page clip. It then steps the virtual clock with next until the expected hints
 * have started. The static Common flags the player reads are reset before every test, and tearDown
 * quits the view so the player is idle for the next test.
 */
package com.zalvotia.kidbook.discern;

import com.zalvotia.kidbook.AppRun;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.common.MainApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * BookPlayer's hint loop: ten seconds after a clip ends it plays the next hint, chosen by
 * what the camera captures; non-members hear nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class BookPlayerTest {
    /**
     * Copy-on-write lists, because the player's callbacks may arrive on its own thread while the
     * test thread reads the lists inside waitFor loops.
     */
    private final List<AudioType> started = new CopyOnWriteArrayList<>();
    private final List<AudioType> completed = new CopyOnWriteArrayList<>();
    /**
     * The shadow of the latest MediaPlayer created, set by the create listener, so a test can
     * check its state or raise errors on it.
     */
    private ShadowMediaPlayer media;
    /**
     * What isCaptureTarget reports to the player; a test may flip it between hints to change which
     * hint comes next.
     */
    private boolean capture;
    private BookPlayer player;

    /**
     * Only isCaptureTarget carries behaviour; cleaning and duration resets are accepted and
     * ignored.
     */
    private final ICache.IArCache cache = new ICache.IArCache() {
        @Override
        public void cleanCache() {
        }

        @Override
        public void resetDuration(int duration) {
        }

        @Override
        public boolean isCaptureTarget() {
            return capture;
        }
    };

    /**
     * Keeps just the audio type of each started or completed clip; stops, errors and reading
     * progress are ignored.
     */
    private final IPlay.IPlayListener listener = new IPlay.IPlayListener() {
        @Override
        public void onPlayStarted(BaseAudio baseAudio) {
            started.add(baseAudio.audioType);
        }

        @Override
        public void onPlayComplete(BaseAudio baseAudio) {
            completed.add(baseAudio.audioType);
        }

        @Override
        public void onPlayStoped(BaseAudio baseAudio) {
        }

        @Override
        public void onPlayError(int what) {
        }

        @Override
        public void onReadFinish(String bookId, boolean read) {
        }

        @Override
        public void onReadProgress(String bookId, float progress) {
        }
    };

    @Before
    public void setUp() {
        // p4 never finishes preparing
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000,
                source.equals(DataSource.toDataSource("/book/12/p4.mp3")) ? -1 : 0));
        // Each new MediaPlayer replaces the field, so it always refers to the latest one created.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> media = shadow);
        Common.ismember = true;
        Common.intercept = false;
        Common.status = false;
        // The player comes from the application instance, so it is shared across tests and must be
        // quit in tearDown.
        player = MainApp.instances.getBookPlayer();
    }

    @After
    public void tearDown() {
        player.onViewQuit();
    }

    private void playPage() {
        // Showing the view plays the opening hint by itself, which is why the first wait expects
        // one started clip before any page is requested.
        player.onViewShow(listener, cache);
        AppRun.waitFor(() -> started.size() == 1);
        BookAudio page = new BookAudio();
        page.setBookId(12);
        page.setPageId(3);
        page.setAudioUrl("/book/12/p3.mp3");
        // Page 3 of book 12 becomes the second started clip, READING_INSIDE in the assertions.
        player.doPlay(page);
        AppRun.waitFor(() -> started.size() == 2);
    }

    /** Lets n more clips start, each 2 s long and followed by the 10 s wait. */
    private List<AudioType> next(int n) {
        // Counts on from the clips already started, so calls can follow one another; with 2
        // started and n = 4 it waits for 6 and returns entries 2 to 5.
        int want = started.size() + n;
        AppRun.waitFor(() -> {
            // Half-second steps of the virtual clock let each 2 s clip and the 10 s wait after it
            // pass without real time.
            AppRun.advance(500);
            return started.size() >= want;
        });
        // A copy, because started keeps growing after the method returns.
        return new ArrayList<>(started.subList(want - n, want));
    }

    @Test
    public void aCapturedBookGetsTwoNoDistinctHintsThenTheScanCoverHint() {
        capture = true;
        playPage();
        assertEquals(Arrays.asList(AudioType.HINT_SCAN_COVER, AudioType.READING_INSIDE), started);
        // With capture on and no tracked page, the no-distinct hint comes twice before the loop
        // falls back to the scan-cover hint.
        assertEquals(Arrays.asList(AudioType.HINT_NO_DISTINCT, AudioType.HINT_NO_DISTINCT,
                AudioType.HINT_SCAN_COVER, AudioType.HINT_SCAN_COVER), next(4));
    }

    @Test
    public void aTrackedPageGetsTheTurnPageHintAndNoBookTheScanCoverHint() {
        capture = true;
        playPage();
        // Turning tracking status on in the middle of the loop switches the next hints to
        // turn-page.
        Common.status = true;
        assertEquals(Arrays.asList(AudioType.HINT_TURN_PAGE, AudioType.HINT_TURN_PAGE), next(2));
        Common.status = false;
        // With neither tracking nor capture, the next hint is scan-cover.
        capture = false;
        assertEquals(Arrays.asList(AudioType.HINT_SCAN_COVER), next(1));
    }

    @Test
    public void nonMembersHearNothing() {
        Common.ismember = false;
        playPage();
        // Thirty seconds is more than two full cycles of a 2 s clip and a 10 s wait, yet no hint
        // starts for a non-member.
        AppRun.advance(30000);
        assertEquals(Arrays.asList(AudioType.HINT_SCAN_COVER, AudioType.READING_INSIDE), started);
        assertFalse(player.isPlaying());
    }

    @Test
    public void aPageFailingToPrepareDoesNotCompleteThePageBeforeAgain() {
        playPage();
        // Lets the 2 s page 3 clip finish, so it is in completed exactly once.
        AppRun.advance(2000);
        assertEquals(Arrays.asList(AudioType.READING_INSIDE), completed);
        BookAudio page = new BookAudio();
        page.setBookId(12);
        page.setPageId(4);
        page.setAudioUrl("/book/12/p4.mp3");
        player.doPlay(page);
        // Waits until the p4 player is in PREPARING, which with the -1 delay it never leaves by
        // itself.
        AppRun.waitFor(() -> media.getState() == ShadowMediaPlayer.State.PREPARING);
        synchronized (player) { // once the player's thread has handled the request
            // The error is raised on the shadow directly; the assertion below checks that page 3
            // is not reported complete a second time.
            media.invokeErrorListener(1, 0);
        }
        assertEquals(Arrays.asList(AudioType.READING_INSIDE), completed);
    }
}
