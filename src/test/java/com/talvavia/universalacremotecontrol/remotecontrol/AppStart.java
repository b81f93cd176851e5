package com.talvavia.universalacremotecontrol.remotecontrol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.IConsumerIrService;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvavia.universalacremotecontrol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowServiceManager;

import java.io.FileOutputStream;
import java.time.Duration;

import device.IrEmitter;

/**
 * The start, not a test: runs the app in Robolectric, its host, as a phone's launcher would. It
 * puts the IR emitter stand-in in place, opens SplashActivity, follows each activity that the app
 * starts until the home screen, prints its entries and saves target/home.png.
 * Run with: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        ShadowServiceManager.addBinderService(Context.CONSUMER_IR_SERVICE, IConsumerIrService.class, new IrEmitter());
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("Screen: SplashActivity");
        while (!(screen instanceof MainActivity)) {
            Intent next = nextStartedActivity();
            if (screen instanceof SplashActivity) {
                System.out.println("  " + ((TextView) screen.findViewById(R.id.textView)).getText());
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            System.out.println("Screen: " + type.getSimpleName());
        }
        ListView list = screen.findViewById(R.id.gridview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println("  " + ((RemoteItem) list.getAdapter().getItem(i)).getName().trim());
        }
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }

    /** Lets the app run, its main thread and its timers, until it starts an activity. */
    private static Intent nextStartedActivity() throws InterruptedException {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return next;
    }
}
