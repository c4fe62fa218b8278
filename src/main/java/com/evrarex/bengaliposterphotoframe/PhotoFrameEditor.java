/*
 * Loads the frame from the frameUrl extra into posterImage and a gallery photo into selectedImage.
 * Save and share both draw convertLayItem, the layout holding photo and frame, into one bitmap
 * through framedPhoto and write it as PNG. Save inserts a new MediaStore image and streams into
 * it. Share rewrites one cache file and offers it to a chooser through a FileProvider URI.
 */
package com.evrarex.bengaliposterphotoframe;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shows the frame from the "frameUrl" extra over a photo picked from the gallery, and saves the
 * framed photo to the device's pictures or shares it as a PNG image.
 */
public class PhotoFrameEditor extends AppCompatActivity {

    private ImageView selectedImage;
    private FrameLayout convertLayItem;
    private ProgressBar progressBar;

    /**
     * Registered as a field initialiser so the launcher exists before the activity starts, as the
     * result API requires; a cancelled pick yields a null uri and keeps the current photo.
     */
    private final ActivityResultLauncher<String> pickImage = registerForActivityResult(
            new ActivityResultContracts.GetContent(), uri -> {
                if (uri != null) {
                    Glide.with(this).load(uri).into(selectedImage);
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_frame_editor);

        ImageView posterImage = findViewById(R.id.posterImage);
        selectedImage = findViewById(R.id.selectedImage);
        convertLayItem = findViewById(R.id.convertLayItem);
        progressBar = findViewById(R.id.progressBar);

        // The progress bar stays until the frame has loaded or failed to.
        Glide.with(this).load(getIntent().getStringExtra("frameUrl")).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                // Returning false lets Glide go on to handle the failure on posterImage itself, as
                // it does on success below.
                return false;
            }

            @Override
            public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(posterImage);

        findViewById(R.id.addImage).setOnClickListener(v -> pickImage.launch("image/*"));
        findViewById(R.id.saveFrame).setOnClickListener(v -> saveFrame());
        findViewById(R.id.shareFrame).setOnClickListener(v -> shareFrame());
    }

    /** The photo with the frame over it, as the screen shows them. */
    private Bitmap framedPhoto() {
        // The bitmap has the layout's current pixel size, so the output has the screen's
        // resolution; it needs a laid-out view, as createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(convertLayItem.getWidth(), convertLayItem.getHeight(), Bitmap.Config.ARGB_8888);
        convertLayItem.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void saveFrame() {
        ContentValues values = new ContentValues();
        // The millisecond stamp gives saves made at different moments different names.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "PosterFrame_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // RELATIVE_PATH exists from Android 10; older versions store in MediaStore's default
        // place, and appPermission asks for write access there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        ContentResolver resolver = getContentResolver();
        try {
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // A failed insert becomes an IOException so it reaches the same toast as a failed
            // write.
            if (uri == null) {
                throw new IOException("the gallery refused the image");
            }
            // The stream is closed even if compress throws; quality 100 is ignored for lossless
            // PNG.
            try (OutputStream out = resolver.openOutputStream(uri)) {
                framedPhoto().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Toast.makeText(this, "Saved to Pictures", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, "Not saved: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void shareFrame() {
        // One fixed name in the cache, so each share overwrites the previous image instead of
        // adding files.
        File dir = new File(getCacheDir(), "images");
        File file = new File(dir, "poster_frame.png");
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            framedPhoto().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.makeText(this, "Not shared: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        // The authority must match a FileProvider declared for this package with a path covering
        // cache/images, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        // The grant flag lets the receiving app read the URI without a storage permission of its
        // own.
        Intent share = new Intent(Intent.ACTION_SEND)
                .setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, getString(R.string.share)));
    }
}
