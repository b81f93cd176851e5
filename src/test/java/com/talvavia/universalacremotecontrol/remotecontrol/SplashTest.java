/*
 * Runs SplashActivity to its end and checks what it leaves behind: the IrC flag for whether an
 * emitter exists, the number stored in "Ads", the three tables of the database and the start of
 * MainActivity.
 */
package com.talvavia.universalacremotecontrol.remotecontrol;

import static com.talvavia.universalacremotecontrol.remotecontrol.AppFlow.app;
import static com.talvavia.universalacremotecontrol.remotecontrol.AppFlow.emitter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvavia.universalacremotecontrol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /** Runs a splash to its end, its timer in real time, and gives the activity that it opens. */
    private static Intent runSplash() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next;
        // Each loop runs pending main-looper work and sleeps 50 ms; after 30 seconds the assert
        // fails, so a stuck splash cannot hang the test.
        long deadline = System.currentTimeMillis() + 30000;
        while ((next = AppFlow.started()) == null) {
            assertTrue("the splash never ended", System.currentTimeMillis() < deadline);
            AppFlow.idle();
            Thread.sleep(50);
        }
        AppFlow.idle();
        // The bar may stop at 99 rather than 100, so both are accepted, here and in the text.
        assertTrue(((ProgressBar) splash.findViewById(R.id.progressBar)).getProgress() >= 99);
        assertTrue(((TextView) splash.findViewById(R.id.textView)).getText().toString().matches("(99|100)%"));
        assertTrue(splash.isFinishing());
        return next;
    }

    private static int pref(String name) {
        // Reads "nmmber" from the named preferences; an unset value reads as 0.
        return app().getSharedPreferences(name, Context.MODE_PRIVATE).getInt("nmmber", 0);
    }

    @Test
    public void splashRecordsTheEmitterPreparesTheDatabaseAndOpensHome() throws Exception {
        emitter();
        Intent next = runSplash();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(app().getSharedPreferences("IrC", Context.MODE_PRIVATE).getBoolean("nmmber", false));
        assertEquals(1, pref("Ads"));
        // The database must hold exactly these three tables in this order, not counting
        // android_metadata and sqlite_sequence.
        assertEquals(Arrays.asList("fragment_menu_name", "remote", "power"), AppFlow.column("sqlite_master", "name",
                "type = ? and name not in (?, ?)", "table", "android_metadata", "sqlite_sequence"));
    }

    @Test
    public void firstAdsValueSticksWhenAnEmitterTurnsUpLater() throws Exception {
        // Without an emitter, IrC is false and "Ads" is 2; a later run with an emitter turns IrC
        // true, but "Ads" keeps the first value, 2.
        AppFlow.noEmitter();
        runSplash();
        assertFalse(app().getSharedPreferences("IrC", Context.MODE_PRIVATE).getBoolean("nmmber", true));
        assertEquals(2, pref("Ads"));

        emitter();
        runSplash();
        assertTrue(app().getSharedPreferences("IrC", Context.MODE_PRIVATE).getBoolean("nmmber", false));
        assertEquals(2, pref("Ads"));
    }
}
