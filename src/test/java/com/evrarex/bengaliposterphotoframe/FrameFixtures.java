package com.evrarex.bengaliposterphotoframe;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrarex.bengaliposterphotoframe.Adapter.PortraitViewHolder;
import com.google.firebase.database.FirebaseDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Frame images, database files and waiting, for the tests and the start. */
final class FrameFixtures {
    private FrameFixtures() {
    }

    /** Writes a PNG of one colour and returns its file:// URL. */
    static String png(File dir, String name, int width, int height, int color) throws IOException {
        File file = new File(dir, name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return "file://" + file.getAbsolutePath();
    }

    /** Writes the database file and points the database setting at it. */
    static void useDatabase(File dir, String json) throws IOException {
        File file = new File(dir, "database.json");
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, file.getAbsolutePath());
    }

    /** Runs the main looper, as the device would, until done holds; fails after ten seconds. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    /** The colour at the middle of what the view shows, or 0 while it shows no bitmap. */
    static int shownColor(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The cells of the grid that are laid out now. */
    static List<PortraitViewHolder> cells(RecyclerView grid) {
        List<PortraitViewHolder> cells = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            cells.add((PortraitViewHolder) grid.getChildViewHolder(grid.getChildAt(i)));
        }
        return cells;
    }
}
