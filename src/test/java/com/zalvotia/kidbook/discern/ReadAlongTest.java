/*
 * Wires an EasyAR engine to the shared BookPlayer through an inner callback class. Recognition is
 * driven by putting a target into a system property and rendering frames. The tests check what
 * lands on disk, in DbCache and on the test server. setUp starts the server and sets the
 * thresholds in Common.configuration. It also attaches the callback and the player listener before
 * it initializes, resumes and starts the engine. tearDown quits the player, disposes the engine,
 * stops the server and clears the property. Recognised book audio goes from the engine's callback
 * straight into player.doPlay, and started clips are collected so a test can find the latest book
 * audio.
 */
package com.zalvotia.kidbook.discern;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalvotia.kidbook.AppRun;
import com.zalvotia.kidbook.bean.ArBook;
import com.zalvotia.kidbook.bean.Cate;
import com.zalvotia.kidbook.bean.Configuration;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.common.Constants;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.server.KidbookServer;
import com.zalvotia.kidbook.server.ReadApi;
import com.zalvotia.kidbook.utils.PathUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The read-along path: the EasyAR stand-in recognises a seeded book, EasyManager
 * fetches its info, downloads, checks, unzips and caches its packages, BookPlayer plays the page
 * audio, and the reading statistics reach the server stand-in. The read tab's surface (part of
 * ImageAiView's side, not yet in the build) is played by Surface below, as the tab wires it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadAlongTest {
    /**
     * The target string for book 12's cover; its last field is what the statistics row later
     * carries as detail.
     */
    private static final String BOOK12 = "a7c3e1f0-0012|book12_p0|12,0,P0_0";
    private KidbookServer server;
    /**
     * Whole clips rather than types, so tests can read the book id, page and path from the
     * BookAudio entries.
     */
    private final List<BaseAudio> started = new CopyOnWriteArrayList<>();
    private final List<AudioType> hints = new CopyOnWriteArrayList<>();
    private BookPlayer player;
    private EasyAR ar;

    /** What the read tab's surface does with the engine's callbacks. */
    private final class Surface implements IAR.IARCallback {
        @Override
        public boolean doFilterCover(ArBook book, ArBook using) {
            return false;
        }

        @Override
        public void doHandleHint(AudioType hint) {
            // Hints are only recorded, not played, so the download hints can be asserted directly.
            hints.add(hint);
        }

        @Override
        public void doHandleBook(BookAudio bookAudio) {
            // Each recognised page goes to the player, the same hand-off the read tab makes.
            player.doPlay(bookAudio);
        }

        @Override
        public void doHandleLoadBook(ArBook arBook) {
        }

        @Override
        public void doUpdateProgress(float progress) {
        }
    }

    private final IPlay.IPlayListener listener = new IPlay.IPlayListener() {
        @Override
        public void onPlayStarted(BaseAudio baseAudio) {
            started.add(baseAudio);
        }

        @Override
        public void onPlayComplete(BaseAudio baseAudio) {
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
        server = AppRun.startServer();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // The configuration is a static, so each test replaces it with one holding just the page
        // and time thresholds, 0.5 each.
        Common.configuration = new Gson().fromJson("{\"pageSill\":0.5,\"timeSill\":0.5}", Configuration.class);
        Common.ismember = true;
        Common.intercept = false;
        Common.status = false;
        Common.filterID = 0;
        player = MainApp.instances.getBookPlayer();
        ar = new EasyAR();
        // The callback is attached before the player is shown and the engine is initialized and
        // started.
        ar.setIarCallback(new Surface());
        // The engine doubles as the player's cache, answering the capture question the player
        // asks.
        player.onViewShow(listener, ar);
        ar.initialize("https://cloud.ar.example", "key", "secret");
        ar.updateResume(true);
        ar.start();
    }

    @After
    public void tearDown() {
        player.onViewQuit();
        ar.dispose();
        server.stop();
        // The property is global to the JVM; clearing it keeps a later test from seeing a book it
        // never set.
        System.clearProperty("kidbook.ar.target");
    }

    /** Renders frames with the book in view until cond holds. */
    private void readUntil(String target, java.util.function.BooleanSupplier cond) {
        // The engine takes the target to recognise from this property.
        System.setProperty("kidbook.ar.target", target);
        AppRun.waitFor(() -> {
            // Each pass renders one frame and moves the clock 50 ms, so downloads and playback
            // advance between frames.
            ar.render(true);
            AppRun.advance(50);
            return cond.getAsBoolean();
        });
    }

    private BookAudio lastBookAudio() {
        // Searches from the end so the newest book clip wins over any later hints.
        for (int i = started.size() - 1; i >= 0; i--) {
            if (started.get(i) instanceof BookAudio) return (BookAudio) started.get(i);
        }
        return null;
    }

    @Test
    public void recognisedBookIsDownloadedCachedAndReadAndItsStatisticsReachTheServer() {
        // The first book clip appears only after the book's packages have been fetched, checked
        // and unzipped.
        readUntil(BOOK12, () -> lastBookAudio() != null);

        BookAudio cover = lastBookAudio();
        assertEquals(12, cover.getBookId());
        assertTrue(cover.isCover());
        File base = PathUtils.getBaseDirectory();
        // The cover's audio path points into the unzipped language folder under the base
        // directory.
        assertEquals(new File(base, Constants.AUDIO_PATH + "12/cn/p0.mp3").getAbsolutePath(), cover.getAudioUrl());
        assertTrue(new File(base, Constants.MATA_PATH + "12/datasets.json").isFile());
        assertTrue(hints.contains(AudioType.HINT_DOWNLOADING));
        assertTrue(hints.contains(AudioType.HINT_DOWNLOAD_SUCCESS));
        // The cache entry records the package's folder and its count of audio files.
        Cate cached = new DbCache().get(12);
        assertEquals("cn", cached.getFolder());
        assertEquals(4, cached.getAudioCount());

        // A page tracked locally plays that page's audio.
        readUntil("a7c3e1f0-0012-2", () -> lastBookAudio().getPageId() == 2);
        assertTrue(lastBookAudio().getAudioUrl().endsWith("12/cn/p2.mp3"));
        // Lets the 2 s page clip finish before the reading is reported.
        AppRun.advance(2500);

        // Leaving the tab reports the reading: the statistics group and the reading record.
        player.handleHistory(false);
        // The statistics and the reading record arrive separately, so the wait covers both.
        AppRun.waitFor(() -> !ReadApi.statistics(server).isEmpty() && !ReadApi.logs(server).isEmpty());
        Map<String, JsonArray> groups = ReadApi.statistics(server);
        // Only the first group is checked; its first row carries the target's last field as detail
        // and the action code.
        JsonArray rows = groups.values().iterator().next();
        assertEquals("12,0,P0_0", rows.get(0).getAsJsonObject().get("detail").getAsString());
        assertEquals("1001", rows.get(0).getAsJsonObject().get("action").getAsString());
        JsonObject record = ReadApi.logs(server).get(0).getAsJsonObject("errJson");
        assertEquals("12", record.get("bookId").getAsString());
        // Two clips read, the cover and page 2.
        assertEquals(2, record.get("readAudioCount").getAsInt());
    }

    @Test
    public void aCachedBookIsReadAgainWithoutADownload() {
        readUntil(BOOK12, () -> lastBookAudio() != null);
        // Cleared so lastBookAudio sees only the second reading.
        started.clear();
        // The tab is switched away and back: the book is recognised again and comes from the cache.
        ar.doStopBookAR();
        readUntil(BOOK12, () -> lastBookAudio() != null);
        assertEquals(12, lastBookAudio().getBookId());
        // Each package fetched once across both readings shows the second reading came from the
        // cache.
        assertEquals(1, ReadApi.fetches(server, "mata_12.zip"));
        assertEquals(1, ReadApi.fetches(server, "cn_12.zip"));
        assertEquals("小熊过河", new DbCache().get(12).getBookName());
    }

    @Test
    public void packagesFailingTheirChecksAreNotCachedNorRead() {
        // A damaged download: its MD5 differs from the published one.
        ReadApi.damage(server, "cn_12.zip");
        // A second fetch of the same package shows the damaged one was rejected and asked for
        // again.
        readUntil(BOOK12, () -> ReadApi.fetches(server, "cn_12.zip") >= 2);
        assertNull(new DbCache().get(12));
        // A package whose audio.json lists more pages than it has audio files.
        readUntil("a7c3e1f0-0015|book15_p0|15,0,P0_0", () -> ReadApi.fetches(server, "en_15.zip") >= 2);
        assertNull(new DbCache().get(15));
        // Neither book got as far as playing a clip.
        assertNull(lastBookAudio());
    }

    @Test
    public void theOldestOtherBookIsEvictedDownToTheCacheLimit() throws Exception {
        DbCache cache = new DbCache();
        String base = PathUtils.getBaseDirectory().getAbsolutePath() + File.separator;
        // Three books of 90 MB each (40 MB metadata, 50 MB audio) are seeded, directories
        // included, before book 12 is read.
        for (int id : new int[]{101, 102, 103}) {
            new File(base + Constants.MATA_PATH + id).mkdirs();
            new File(base + Constants.AUDIO_PATH + id + "/cn").mkdirs();
            Cate cate = new Cate();
            cate.setBookId(id);
            cate.setPath(base);
            cate.setMataSize(40L * 1024 * 1024);
            cate.setAudioSize(50L * 1024 * 1024);
            cache.put(cate);
        }
        // The disk has 1 GB free.
        ShadowStatFs.registerStats(PathUtils.getBaseDirectory(), 262144, 262144, 262144);
        // Caching book 12 is what brings on the eviction.
        readUntil(BOOK12, () -> lastBookAudio() != null);
        // 270 MB were cached: the oldest book went, leaving 180 MB under the 200 MB limit.
        assertNull(cache.get(101));
        // Eviction removes the book's directories as well as its cache entry.
        assertFalse(new File(base + Constants.AUDIO_PATH + 101).exists());
        assertTrue(new File(base + Constants.MATA_PATH + 102).exists());
        // The cache lists the oldest remaining book first, now 102.
        assertEquals(102, cache.list(Cate.class).get(0).getBookId());
    }
}
