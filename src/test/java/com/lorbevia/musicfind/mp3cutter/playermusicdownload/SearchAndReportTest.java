/*
 * Runs the search, download and report flows against a local MusicServer. Before each test, two
 * generated MP3 files go into a temporary folder, and the server serves them and writes reports to
 * reports.txt. JVM proxy properties send the app's plain-http requests to that server. await polls
 * for a condition while running the main looper, so that background tasks can deliver their
 * results.
 */
package com.lorbevia.musicfind.mp3cutter.playermusicdownload;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbevia.musicfind.mp3cutter.playermusicdownload.fragment.AllSong;
import com.lorbevia.musicfind.mp3cutter.playermusicdownload.namememo.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import musicserver.MusicServer;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchAndReportTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    HttpServer server;
    File reports;

    @Before
    public void start() throws Exception {
        File mp3 = tmp.newFolder();
        // "Red Rain" has twice as many frames, so only "Blue Sky" can match "sky" with a 10 s
        // duration.
        mp3(new File(mp3, "Blue Sky.mp3"), 384); // 10 s of 128 kbps frames
        mp3(new File(mp3, "Red Rain.mp3"), 768);
        reports = new File(tmp.getRoot(), "reports.txt");
        // Port 0 lets the server take any free port, which getAddress then reports.
        server = MusicServer.start(mp3, reports, 0);
        // Through these properties, HttpURLConnection sends plain-http requests to the local
        // server, whatever host the app's addresses name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
    }

    @After
    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    static void mp3(File f, int frames) throws Exception {
        // The file is frames × 417 bytes. Each frame starts with the same four header bytes, and
        // the rest stays zero.
        byte[] b = new byte[417 * frames];
        for (int i = 0; i < b.length; i += 417) {
            b[i] = -1;
            b[i + 1] = (byte) 0xFB;
            b[i + 2] = (byte) 0x90;
            b[i + 3] = 0x64;
        }
        Files.write(f.toPath(), b);
    }

    static void await(BooleanSupplier done) throws Exception {
        // Tries up to 200 times, 50 ms apart, about 10 s in all. Each pass runs the main looper so
        // that results posted from background threads arrive.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void row(ListView list, String text1, String text2) {
        // Builds row 0 directly from the adapter, with no recycled view.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(text1, ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals(text2, ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
    }

    @Test
    public void searchDownloadsIntoLibrary() throws Exception {
        TabHost act = Robolectric.buildActivity(TabHost.class).setup().get();
        ((EditText) act.findViewById(R.id.edtSearch)).setText("sky");
        act.findViewById(R.id.btnSearch).performClick();
        ListView list = (ListView) act.findViewById(R.id.listSearch);
        await(() -> list.getAdapter() != null);
        assertEquals(1, list.getCount());
        // The duration text comes from the server, since the app shows the third field as sent.
        row(list, "Blue Sky", "00:10");
        list.performItemClick(null, 0, 0);
        String done = act.getString(R.string.download_done, "Blue Sky");
        await(() -> done.equals(ShadowToast.getTextOfLatestToast()));

        FragmentTabHost tabs = (FragmentTabHost) act.findViewById(R.id.tabhost_);
        tabs.setCurrentTab(1);
        idle();
        ListView downloads = (ListView) act.findViewById(R.id.listDownload);
        assertEquals(1, downloads.getCount());
        // download_states[1] is the done label, matching STATE_DONE.
        row(downloads, "Blue Sky", act.getResources().getStringArray(R.array.download_states)[1]);

        tabs.setCurrentTab(2);
        idle();
        // Tab 2 is the Library, which must now list the downloaded file.
        GridView songs = (GridView) act.findViewById(R.id.grid_songMP);
        assertEquals(1, songs.getCount());
        assertEquals("Blue Sky", ((AllSong) songs.getItemAtPosition(0)).getTitle());
    }

    @Test
    public void reportArrivesAtServer() throws Exception {
        Activity_ReportBug act = Robolectric.buildActivity(Activity_ReportBug.class).setup().get();
        ((EditText) act.findViewById(R.id.edtReport)).setText("It stops");
        act.findViewById(R.id.btnSend).performClick();
        await(act::isFinishing);
        // The server is expected to save each report followed by a newline.
        assertEquals("It stops\n", new String(Files.readAllBytes(reports.toPath())));
    }

    @Test
    public void failedReportSaysSoAndKeepsText() throws Exception {
        // With the server stopped, the connection fails, so SendTask returns false.
        server.stop(0);
        Activity_ReportBug act = Robolectric.buildActivity(Activity_ReportBug.class).setup().get();
        ((EditText) act.findViewById(R.id.edtReport)).setText("It stops");
        act.findViewById(R.id.btnSend).performClick();
        String failed = act.getString(R.string.reportbug_failed);
        await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(act.isFinishing());
        assertEquals("It stops", ((EditText) act.findViewById(R.id.edtReport)).getText().toString());
    }

    @Test
    public void emptyQueryAndReportSendNothing() throws Exception {
        TabHost tab = Robolectric.buildActivity(TabHost.class).setup().get();
        tab.findViewById(R.id.btnSearch).performClick();
        assertEquals(tab.getString(R.string.search_empty), ShadowToast.getTextOfLatestToast());
        Activity_ReportBug report = Robolectric.buildActivity(Activity_ReportBug.class).setup().get();
        report.findViewById(R.id.btnSend).performClick();
        assertEquals(report.getString(R.string.reportbug_empty), ShadowToast.getTextOfLatestToast());
        // Gives any stray background task time to finish before checking that none ran.
        Thread.sleep(500);
        idle();
        assertNull(((ListView) tab.findViewById(R.id.listSearch)).getAdapter());
        // No report was sent, so the server never created the file.
        assertFalse(reports.exists());
    }
}
