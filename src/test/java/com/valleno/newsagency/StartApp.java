/*
 * Nothing is asserted, so the run fails only if a wait times out or the file cannot be written.
 * follow picks the MainFragmentActivity start out of the intents the splash issues. print reads
 * each adapter row through getView.
 */
package com.valleno.newsagency;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;
import com.drarivel.newsagency.activity.MainFragmentActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (see README): runs the splash against the stand-in server through to the
 * main screen, prints what it shows and writes target/screenshots/main.png.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + server.url());
        Robolectric.buildActivity(SlideActivity.class).setup().visible();
        MainFragmentActivity main = follow(MainFragmentActivity.class);
        AdapterView<?> home = main.findViewById(R.id.list_new_home1);
        waitFor("the home rows", () -> home.getAdapter() != null);
        // Home rows use one of two title views depending on their type, so both ids are tried; the
        // menu grid has one id, passed twice to fit the same helper.
        print("home rows", home, R.id.news_title, R.id.news_title2);
        print("menu columns", main.findViewById(R.id.gridview_menu), R.id.textView_sub, R.id.textView_sub);

        View decor = main.getWindow().getDecorView();
        // The decor view has a size because follow made the activity visible and laid out; a zero
        // width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/main.png");
        // mkdirs creates the folder when it is missing; its result is not checked, so a failure
        // shows up when the stream is opened.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private static void print(String what, AdapterView<?> list, int... textIds) {
        System.out.println(what + ":");
        Adapter adapter = list.getAdapter();
        // Rows are built through the adapter rather than read from the list's children, so rows
        // off screen are printed too.
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            for (int id : textIds) {
                TextView text = row.findViewById(id);
                // The first of the given views a row has is printed and the rest are skipped; a
                // row with none of them prints nothing.
                if (text != null) {
                    System.out.println("  " + text.getText());
                    break;
                }
            }
        }
    }
}
