/*
 * Launches the app through AppTest.start and prints the text of each visible TextView in
 * depth-first order. It then renders the decor view into an ARGB bitmap and saves it as a PNG.
 * NATIVE graphics mode makes drawing produce real pixels.
 */
package com.android.jsbcmasterapp.subscription;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * README's start command: opens the app as AppTest does, prints the texts that the screen shows
 * and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * The root's text is always printed. Recursion enters only VISIBLE children, so GONE and
     * INVISIBLE subtrees are skipped.
     */
    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (((ViewGroup) view).getChildAt(i).getVisibility() == View.VISIBLE) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void start() throws Exception {
        View screen = AppTest.start().getWindow().getDecorView();
        print(screen);
        // The bitmap matches the laid-out size of the decor view, and createBitmap throws if
        // either dimension is 0.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // PNG is lossless, so the quality value 100 has no effect; the target directory must
        // already exist.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screen.png"));
    }
}
