package com.draterio.indoasian.vii.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.draterio.indoasian.vii.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads an image URL into an ImageView off the main thread. Bitmaps are kept in a memory cache and
 * the downloaded bytes in a file cache under the app's cache dir. A numeric string is a drawable
 * id, and an empty or null URL shows the placeholder.
 *
 * Adapters create a new loader for every row, so the worker threads, the memory cache and the
 * ImageView-to-URL map are shared by all instances.
 */
public class ImageLoader {

    private static final String TAG = "ImageLoader";

    // Placeholder for an empty URL, a failed download and (for this class) while loading. It is
    // the drawable res/values/public.xml pins to 2130837665, the id some adapters pass as text.
    private static final int STUB_ID = R.drawable.no_image;

    private static final ExecutorService executorService = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, TAG);
            // Loads in progress do not keep the process alive.
            thread.setDaemon(true);
            return thread;
        }
    });
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Map<ImageView, String> imageViews =
            Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private static final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount() / 1024;
                }
            };

    private final File cacheDir;
    // Largest width or height a decoded bitmap keeps; bigger images are sampled down.
    private final int requiredSize;
    // Whether the placeholder replaces the current image while loading and after a failure.
    private final boolean showStub;

    public ImageLoader(Context context) {
        this(context, 300, true);
    }

    protected ImageLoader(Context context, int requiredSize, boolean showStub) {
        this.cacheDir = new File(context.getApplicationContext().getCacheDir(), "images");
        this.requiredSize = requiredSize;
        this.showStub = showStub;
    }

    public void DisplayImage(String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            imageViews.remove(imageView);
            imageView.setImageResource(STUB_ID);
            return;
        }
        if (TextUtils.isDigitsOnly(url)) {
            // A drawable id passed as text.
            imageViews.remove(imageView);
            try {
                imageView.setImageResource(Integer.parseInt(url));
            } catch (RuntimeException e) {
                imageView.setImageResource(STUB_ID);
            }
            return;
        }
        imageViews.put(imageView, url);
        Bitmap bitmap = memoryCache.get(cacheKey(url));
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            if (showStub) {
                imageView.setImageResource(STUB_ID);
            }
            executorService.submit(new PhotoLoader(url, imageView));
        }
    }

    private String cacheKey(String url) {
        return requiredSize + ":" + url;
    }

    private boolean imageViewReused(String url, ImageView imageView) {
        String wanted = imageViews.get(imageView);
        return wanted == null || !wanted.equals(url);
    }

    private Bitmap getBitmap(String url) {
        File file = new File(cacheDir, String.valueOf(url.hashCode()));
        Bitmap bitmap = decodeFile(file);
        if (bitmap != null) {
            return bitmap;
        }
        // A cached file that does not decode is loaded again.
        file.delete();
        HttpURLConnection conn = null;
        try {
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            InputStream is = conn.getInputStream();
            // One partial file per thread, in case two rows load the same URL at once.
            File part = new File(cacheDir, file.getName() + "." + Thread.currentThread().getId() + ".part");
            OutputStream os = new FileOutputStream(part);
            try {
                Utils.copyStream(is, os);
            } finally {
                os.close();
                is.close();
            }
            if (!part.renameTo(file)) {
                part.delete();
                return null;
            }
            bitmap = decodeFile(file);
            if (bitmap == null) {
                file.delete();
            }
            return bitmap;
        } catch (Throwable t) {
            Log.e(TAG, "could not load " + url + ": " + t);
            if (t instanceof OutOfMemoryError) {
                memoryCache.evictAll();
            }
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private Bitmap decodeFile(File file) {
        if (!file.exists()) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            FileInputStream in = new FileInputStream(file);
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();

            int scale = 1;
            int width = bounds.outWidth, height = bounds.outHeight;
            while (width / 2 >= requiredSize && height / 2 >= requiredSize) {
                width /= 2;
                height /= 2;
                scale *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = scale;
            in = new FileInputStream(file);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    private class PhotoLoader implements Runnable {
        private final String url;
        private final ImageView imageView;

        PhotoLoader(String url, ImageView imageView) {
            this.url = url;
            this.imageView = imageView;
        }

        @Override
        public void run() {
            if (imageViewReused(url, imageView)) {
                return;
            }
            final Bitmap bitmap = getBitmap(url);
            if (bitmap != null) {
                memoryCache.put(cacheKey(url), bitmap);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (imageViewReused(url, imageView)) {
                        return;
                    }
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    } else if (showStub) {
                        imageView.setImageResource(STUB_ID);
                    }
                }
            });
        }
    }
}
