/*
 * Runs the app's opening as one Robolectric test. It starts the content server, lets
 * SplashActivity record the intent it launches and builds MainActivity from that intent. It then
 * waits for the first grid to fill, prints the title, tabs and category names, and draws the
 * window into target/first-screen.png. Native graphics mode makes the drawing produce real pixels.
 */
package com.oblarix;

import static com.oblarix.AppHost.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.oblarix.activities.MainActivity;
import com.oblarix.activities.SplashActivity;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the content server, launches the app's launcher activity
 * under Robolectric, waits for the first screen, prints what it shows and writes
 * target/first-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        System.out.println("Content server: " + AppHost.server().getBaseUrl());
        // Under Robolectric, startActivity in SplashActivity only records the intent; the next
        // line takes it, so MainActivity is created as the launcher would start it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // visible() attaches the window, so the views get laid out and the decor view has a size
        // to draw.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        // The grid fills after a network reply, so this waits until every item has a bound child;
        // if more items existed than fit on screen, the counts would never match and waitFor would
        // time out.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getItemCount()
                && grid.getChildCount() > 0);

        System.out.println("Screen: " + main.getClass().getSimpleName());
        System.out.println("Title: " + ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        TabLayout tabs = main.findViewById(R.id.main_tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + tabs.getTabAt(i).getText());
        }
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("Live category: " + ((TextView) grid.getChildAt(i).findViewById(com.oblarix.R.id.text)).getText());
        }

        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream fails if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/first-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/first-screen.png");
    }
}
