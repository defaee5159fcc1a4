package com.selmetra.pdiq.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selmetra.pdiq.AppHost;
import com.selmetra.pdiq.MusicHelper;
import com.selmetra.pdiq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Album artwork in the import: a song whose mp3 carries a cover, imported through Add music, gives
 * its album in the Albums tab that cover (read by native-lib from the file's tags).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumArtworkJobTest {

    private static ImageView cover(View view, String album) {
        if (view.getId() == R.id.rl_album_item && view.isShown() && AppHost.texts(view).contains(album)) {
            return view.findViewById(R.id.iv_music_photo);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = cover(((ViewGroup) view).getChildAt(i), album);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the drawable is red in its middle (JPEG keeps red near, not at, 255/0/0). */
    private static boolean red(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 32, 32);
        drawable.draw(new Canvas(bitmap));
        int pixel = bitmap.getPixel(16, 16);
        return Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60;
    }

    @Test
    public void importedSongGivesItsAlbumItsCover() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Red Album");
        dir.mkdirs();
        File png = new File(dir.getParentFile(), "red.png");
        MusicHelper.ffmpeg("-f", "lavfi", "-i", "color=c=red:s=64x64", "-frames:v", "1", png.getPath());
        MusicHelper.ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=3", "-i", png.getPath(), "-map", "0:a", "-map", "1",
                "-c:v", "copy", "-id3v2_version", "3", "-metadata", "artist=Tester", new File(dir, "Covered.mp3").getPath());
        png.delete();
        AppHost host = new AppHost();
        MusicHelper music = new MusicHelper(host, host.startToMain());
        music.importAll();

        music.main.findViewById(R.id.item_music).performClick();
        music.main.findViewById(R.id.rb_album).performClick();
        music.waitFor(() -> {
            ImageView image = cover(music.main.getWindow().getDecorView(), "Red Album");
            return image != null && image.getDrawable() != null && red(image.getDrawable());
        });
    }
}
