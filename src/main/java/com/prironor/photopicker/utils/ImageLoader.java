package com.prironor.photopicker.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows image files in ImageViews. Decoding runs off the UI thread, subsampled so the bitmap is
 * not much larger than the requested size.
 */
public class ImageLoader {

    private static ImageLoader instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private ImageLoader() {
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * A width or height of 0 or less means no limit on that side. A file that can't be decoded
     * leaves the view as it was.
     */
    public void display(final String path, final ImageView imageView, final int width, final int height) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path, width, height);
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while ((width > 0 || height > 0)
                && (width <= 0 || options.outWidth / (sample * 2) >= width)
                && (height <= 0 || options.outHeight / (sample * 2) >= height)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
