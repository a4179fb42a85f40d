/*
 * Robolectric test of the app's launch and its bottom navigation, run in native graphics mode so
 * screens can be drawn to PNG files. launch takes MainActivity through its full lifecycle and is
 * also called by other tests. saveScreen lays the window out at 1080 by 1920 and writes it under
 * target/screens. The one test visits every navigation item, checks each section's first tile and
 * badge, and checks that the Learn ABC tile starts Activity_Vyanzan.
 */
package com.pelrivex.myfirstalphabetbook;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;



import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /** Starts the manifest's launcher activity, as the device's launcher would. */
    static MainActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // Uses the intent the package manager builds for the package's launcher entry, so
        // MainActivity receives the same intent a home screen would send.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup runs create, start, post-create, resume and visible, so fragments and views exist
        // by the time the test reads them.
        return (MainActivity) Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    static void saveScreen(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Exact measure specs force the decor view to 1080x1920 whatever the emulated display is,
        // and the bitmap below matches that size, so nothing is cropped.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens on the first run; if the folder still can't be made, the stream
        // below throws.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }


    @Test
    public void startsOnLearnAndEverySectionOpensFromTheBottomNavigation() throws IOException {
        MainActivity activity = launch();
        saveScreen(activity, "main");
        BottomNavigationView nav = activity.findViewById(R.id.bottom_navigation);
        assertEquals(5, nav.getMenu().size());
        assertEquals("Learn ABC", ((TextView) activity.findViewById(R.id.tv_1)).getText().toString());
        // Before a section is visited, its badge shows the number of tiles in it: 8 Play games and
        // 7 Names categories. The checks below show that visiting a section removes its badge.
        assertEquals(8, nav.getBadge(R.id.action_profile).getNumber());
        assertEquals(7, nav.getBadge(R.id.action_names).getNumber());

        nav.setSelectedItemId(R.id.action_profile);
        // Runs the posted fragment change, so the new section's views can be found.
        ShadowLooper.idleMainLooper();
        assertEquals("Choose Correct", ((TextView) activity.findViewById(R.id.tv_p1)).getText().toString());
        assertNull(nav.getBadge(R.id.action_profile));

        nav.setSelectedItemId(R.id.action_names);
        ShadowLooper.idleMainLooper();
        assertEquals("Wild Animals", ((TextView) activity.findViewById(R.id.tv_n1)).getText().toString());
        assertNull(nav.getBadge(R.id.action_names));

        nav.setSelectedItemId(R.id.action_moreapps);
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.findViewById(R.id.webView1));

        nav.setSelectedItemId(R.id.action_settings);
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.findViewById(R.id.srate));

        nav.setSelectedItemId(R.id.action_home);
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.tv_1).performClick();
        assertEquals(Activity_Vyanzan.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
