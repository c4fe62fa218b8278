/*
 * Opens PhotoFrameEditor the way a frame tap does, with a frameUrl extra, then picks a photo
 * through the result of the GET_CONTENT request it starts. It checks that saving writes the framed
 * photo to the shared pictures and that sharing hands a chooser a readable content URI of that
 * same picture. The frame is a 100×100 red square with a transparent middle from 20 to 80, and the
 * photo is plain blue. A correct result is therefore blue in the middle and red at the sides.
 */
package com.evrarex.bengaliposterphotoframe;

import static com.evrarex.bengaliposterphotoframe.FrameFixtures.png;
import static com.evrarex.bengaliposterphotoframe.FrameFixtures.shownColor;
import static com.evrarex.bengaliposterphotoframe.FrameFixtures.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.database.Cursor;
import android.os.Environment;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFrameEditorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Set by the setup method before each test, with the frame loaded and the blue photo already
     * chosen.
     */
    private PhotoFrameEditor editor;

    /** Opens the editor as a frame tap does, on a red frame with a clear middle, and picks a blue photo. */
    @Before
    public void openWithPhoto() throws Exception {
        Bitmap frame = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        Canvas canvas = new Canvas(frame);
        // The clip limits the clear to the 60×60 middle. The red border, 20 pixels wide on each
        // side, stays.
        canvas.clipRect(20, 20, 80, 80);
        // CLEAR writes transparent pixels instead of blending, so the middle really becomes
        // see-through.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        File frameFile = folder.newFile("frame.png");
        try (OutputStream out = new FileOutputStream(frameFile)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent().putExtra("frameUrl", "file://" + frameFile.getAbsolutePath());
        editor = Robolectric.buildActivity(PhotoFrameEditor.class, intent).setup().get();
        ImageView poster = editor.findViewById(R.id.posterImage);
        waitUntil(() -> poster.getDrawable() != null);
        // The progress bar is expected to be gone once the frame has loaded.
        assertEquals(View.GONE, editor.findViewById(R.id.progressBar).getVisibility());

        editor.findViewById(R.id.addImage).performClick();
        // The recorded request lets receiveResult route the answer back to the request the editor
        // made.
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        String photo = png(folder.getRoot(), "photo", 50, 50, Color.BLUE);
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(photo)));
        ImageView selected = editor.findViewById(R.id.selectedImage);
        // Waiting for blue proves the chosen photo, not just any bitmap, is shown.
        waitUntil(() -> shownColor(selected) == Color.BLUE);
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /** The photo shows through the frame's clear middle; the frame covers it at the sides. */
    private static void assertFramedPhoto(Bitmap saved) {
        // The middle falls inside the clear area, so the photo must show through there.
        assertEquals(Color.BLUE, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        // Width/20 is 5 pixels on a 100-pixel image, inside the 20-pixel red border, provided the
        // output keeps the frame's proportions.
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 20, saved.getHeight() / 2));
    }

    @Test
    public void saveFramePutsTheFramedPhotoInThePictures() throws Exception {
        editor.findViewById(R.id.saveFrame).performClick();

        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor row = editor.getContentResolver().query(images, new String[]{MediaStore.Images.Media._ID,
                MediaStore.Images.Media.RELATIVE_PATH}, null, null, null)) {
            assertTrue(row.moveToFirst());
            // Exactly one row, because one click must save one picture.
            assertEquals(1, row.getCount());
            // The relative path starts with the Pictures directory, so the file lands in the
            // shared pictures.
            assertTrue(row.getString(1).startsWith(Environment.DIRECTORY_PICTURES));
            // The row's id, appended to the images URI, gives a content URI to read the stored
            // bytes.
            try (InputStream in = editor.getContentResolver().openInputStream(ContentUris.withAppendedId(images, row.getLong(0)))) {
                assertFramedPhoto(BitmapFactory.decodeStream(in));
            }
        }
    }

    @Test
    public void shareFrameHandsTheChooserTheFramedPhoto() throws Exception {
        editor.findViewById(R.id.shareFrame).performClick();

        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content URI lets the receiving app read the picture through a content resolver rather
        // than through a file path.
        assertEquals("content", uri.getScheme());
        // Opening the URI through the editor's own resolver shows that it resolves to real data.
        try (InputStream in = editor.getContentResolver().openInputStream(uri)) {
            assertNotNull(in);
            assertFramedPhoto(BitmapFactory.decodeStream(in));
        }
    }
}
