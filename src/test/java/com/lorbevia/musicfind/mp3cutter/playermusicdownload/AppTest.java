/*
 * Robolectric tests of whole-app flows. start launches the splash, runs the main looper and
 * follows the started intent into TabHost; pick taps an item in the dialog opened last. The tests
 * check that TabHost shows five tabs, that the settings screen draws a red header and restarts the
 * app on back, that a black footer shows after a restart, and that a language choice survives a
 * reset locale. Choices made in one activity persist in preferences, so a later start within the
 * same test sees them.
 */
package com.lorbevia.musicfind.mp3cutter.playermusicdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbevia.musicfind.mp3cutter.playermusicdownload.namememo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * Native graphics mode makes drawing the decor view produce real pixels, and the screen qualifiers
 * give the window a non-zero size. The import makes Config here mean Robolectric's annotation, not
 * the app's Config class in this package.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppTest {

    /** Starts the app from its launcher activity and returns the TabHost the splash opens. */
    static ActivityController<TabHost> start() {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The splash must have started TabHost within 1970 ms of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1970));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TabHost.class.getName(), next.getComponent().getClassName());
        // TabHost is built from the splash's own intent, so it gets whatever extras the splash
        // set.
        ActivityController<TabHost> tabs = Robolectric.buildActivity(TabHost.class, next).setup();
        // Runs work posted during setup, such as fragment transactions, so the first tab's view
        // exists.
        shadowOf(Looper.getMainLooper()).idle();
        return tabs;
    }

    static void pick(int item) {
        // Taps an item in the dialog opened by the previous click, then runs its handlers.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splashOpensTabHostWithFiveTabs() {
        TabHost tabs = start().get();
        // "Cari" is the title FragmentSearch sets, so Search is the tab shown first.
        assertEquals("Cari", ((TextView) tabs.findViewById(R.id.txtActionBar)).getText());
        assertEquals(5, ((android.widget.TabHost) tabs.findViewById(R.id.tabhost_))
                .getTabWidget().getTabCount());
    }

    @Test
    public void headerPickTurnsSettingActionBarRedAndBackRestarts() {
        ActivityController<Activity_Setting> setting =
                Robolectric.buildActivity(Activity_Setting.class).setup();
        setting.get().findViewById(R.id.lay_set_header).performClick();
        // The first item of the header dialog is expected to make the header red.
        pick(0);
        Activity_Setting shown = setting.get();
        View decor = shown.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        // A pixel near the top-right edge of the window must be opaque red, 0xffff0000 in ARGB.
        assertEquals(0xffff0000, screen.getPixel(decor.getWidth() - 4, 30));
        assertEquals(0xffff0000, ((ColorDrawable) shown.findViewById(R.id.img_header)
                .getBackground()).getColor());

        // Going back from settings is expected to relaunch the splash, which applies the new
        // colours.
        shown.onBackPressed();
        Intent restart = shadowOf(shown).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void footerPickTurnsTabBarBlackAfterRestart() {
        Activity_Setting setting = Robolectric.buildActivity(Activity_Setting.class).setup().get();
        setting.findViewById(R.id.lay_set_footer).performClick();
        // The second item of the footer dialog is expected to make the footer black, 0xff000000.
        pick(1);
        TabHost tabs = start().get();
        assertEquals(0xff000000, ((ColorDrawable) tabs.findViewById(android.R.id.tabs)
                .getBackground()).getColor());
    }

    @Test
    public void japaneseChoiceShowsAndOutlivesRestart() {
        ActivityController<TabHost> tabs = start();
        android.widget.TabHost host = (android.widget.TabHost) tabs.get().findViewById(R.id.tabhost_);
        // Tab 4 holds the language row.
        host.getTabWidget().getChildTabViewAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.get().findViewById(R.id.info_language).performClick();
        pick(1);
        assertEquals("言語", languageLabel(tabs.get()));

        // Resetting the locale to English shows that the second start applies the stored choice
        // itself.
        setLocaleToEnglish(tabs.get());
        TabHost again = start().get();
        ((android.widget.TabHost) again.findViewById(R.id.tabhost_)).setCurrentTab(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("言語", languageLabel(again));
    }

    private static String languageLabel(TabHost tabs) {
        View row = tabs.findViewById(R.id.info_language);
        assertNotNull(row);
        // The label is expected to be the row's first child.
        return ((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString();
    }

    @SuppressWarnings("deprecation")
    private static void setLocaleToEnglish(TabHost tabs) {
        android.content.res.Configuration conf = tabs.getResources().getConfiguration();
        conf.locale = java.util.Locale.ENGLISH;
        tabs.getResources().updateConfiguration(conf, tabs.getResources().getDisplayMetrics());
    }
}
