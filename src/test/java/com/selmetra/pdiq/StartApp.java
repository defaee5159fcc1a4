package com.selmetra.pdiq;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (see README): runs the app under Robolectric from LaunchActivity and prints
 * what the screen shows, with a PNG of it under target/screens/. With -Dpdiq.accept=true it then
 * answers as the user: accepts the privacy policy, grants storage on the system's dialog, and
 * shows the screen the app opens after its start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        AppHost host = new AppHost();
        Activity activity = host.launch(null);
        host.idle(0);
        show(activity, "1-launch");
        if (!Boolean.getBoolean("pdiq.accept") || AppHost.dialog() == null) {
            return;
        }
        AppHost.dialog().findViewById(R.id.tv_agree_silentdrive).performClick();
        host.answerPermissions(activity, true);
        host.idle(2000);
        Activity main = host.follow(activity);
        host.idle(500);
        show(main, "2-main");
        // Each tab as the user opens it: the songs switch, then the bottom navigation's items.
        int[] tabs = {R.id.rb_music, R.id.item_record, R.id.item_radio, R.id.item_playlist, R.id.item_setting};
        String[] names = {"3-songs", "4-recordings", "5-radio", "6-playlists", "7-settings"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            host.idle(500);
            show(main, names[i]);
        }
    }

    private static void show(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        System.out.println("  texts: " + AppHost.texts(root));
        Dialog dialog = AppHost.dialog();
        if (dialog != null) {
            System.out.println("  dialog: " + AppHost.texts(dialog.getWindow().getDecorView()));
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        save(root, new File(dir, name + ".png"));
        if (dialog != null) {
            save(dialog.getWindow().getDecorView(), new File(dir, name + "-dialog.png"));
        }
    }

    private static void save(View view, File file) throws IOException {
        int width = view.getWidth() > 0 ? view.getWidth() : 1080;
        int height = view.getHeight() > 0 ? view.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + file.getAbsolutePath());
    }
}
