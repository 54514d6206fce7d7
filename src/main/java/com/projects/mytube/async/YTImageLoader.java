/*
 * Downloads one image on the shared thread pool and decodes it. On the main thread it then stores
 * the image in MainActivity's memory cache under its URL and shows it in the view. loadImage saves
 * the URL and the target view, which onPostExecute reads later, so loadImage has to be the call
 * that starts the task.
 */
package com.projects.mytube.async;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.projects.mytube.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches one thumbnail off the main thread, keeps it in MainActivity's memory cache and shows it
 * in the given view. Each instance loads one image.
 */
public class YTImageLoader extends AsyncTask<String, Void, Bitmap> {
    private static final String TAG = YTImageLoader.class.getName();
    private ImageView imageView;
    private String url;

    public void loadImage(String url, ImageView imageView) {
        this.url = url;
        this.imageView = imageView;
        // The thread-pool executor lets several rows load at once rather than queue on the serial
        // default; an AsyncTask runs only once, so every image needs a new loader.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        try (InputStream in = new URL(urls[0]).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.d(TAG, "doInBackground: no image at " + urls[0]);
            // A null bitmap, from a failed fetch or from data that cannot be decoded, makes
            // onPostExecute skip both the cache and the view.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            MainActivity.addBitmapToMemoryCache(url, bitmap);
            imageView.setImageBitmap(bitmap);
        }
    }
}
