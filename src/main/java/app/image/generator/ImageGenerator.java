/*
 * Renders short centred text messages onto a white bitmap the size of the screen and returns the
 * result as JPEG bytes. scheduleImageUpdate keeps one cached image, rebuilds it only when the
 * screen width changes, and after a half-second delay appends it to the shared frames collection.
 * getImageForAction maps an action string to a two-line message image. Both paths read screen
 * size, text scale and JPEG quality from the global MyApplication instance, so that instance must
 * be set up before either is called.
 */
package app.image.generator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;

import com.gardelia.for_tv.chromecast.tv.MyApplication;
import com.jm.tools.smarttvcast.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class ImageGenerator {

    public final Context context;

    /**
     * Last generated placeholder JPEG, paired with cachedWidth so that a change in screen width
     * forces a rebuild.
     */
    public byte[] cachedImage;
    public int cachedWidth;

    public ImageGenerator(Context context) {
        this.context = context;
    }

    public void scheduleImageUpdate() {

        // Handler() with no argument binds to the calling thread's Looper, so this must be called
        // from a thread that has one; the runnable runs on that thread 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                //reset image when the screen width changed
                if (cachedWidth != MyApplication.instance.preferenceHelper.getScreenSize().x) cachedImage = null;

                //create image
                if (cachedImage == null) {

                    // createTextImage can return null if compression fails; cachedWidth is still
                    // updated, but the null check below adds nothing and the next call tries
                    // again.
                    cachedImage = createTextImage(
                            context.getString(R.string.image_generator_press),
                            context.getString(R.string.main_activity_start_stream).toUpperCase(),
                            context.getString(R.string.image_generator_on_device));
                    cachedWidth = MyApplication.instance.preferenceHelper.getScreenSize().x;
                }

                //add image to the frames
                if (cachedImage != null) MyApplication.instance.preferenceHelper.frames.add(cachedImage);
            }

        }, 500);
    }

    /**
     * Returns null for any action other than the two known strings, including a null action,
     * because equals is called on the literal.
     */
    public byte[] getImageForAction(String action) {

        String topLine = null, bottomLine = null;

        //choose top and bottom messages
        if ("MESSAGE_ACTION_HTTP_RESTART".equals(action)) {
            bottomLine = context.getString(R.string.image_generator_go_to_new_address);
            topLine = context.getString(R.string.image_generator_settings_changed);
        } else if ("MESSAGE_ACTION_PIN_UPDATE".equals(action)) {
            topLine = context.getString(R.string.image_generator_settings_changed);
            bottomLine = context.getString(R.string.image_generator_reload_this_page);
        }

        //no message - no image
        if (topLine == null) {

            return null;
        }

        // An empty middle line makes createTextImage skip the middle text, leaving only the two
        // black lines above and below the centre.
        return createTextImage(topLine, "", bottomLine);
    }

    public static byte[] createTextImage(String topLine, String middleLine, String bottomLine) {

        Bitmap b = Bitmap.createBitmap(
                MyApplication.instance.preferenceHelper.getScreenSize().x,
                MyApplication.instance.preferenceHelper.getScreenSize().y,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(b);
        // Paint the whole bitmap white as the background for all three text lines.
        canvas.drawRGB(255, 255, 255);
        Rect bounds = new Rect();
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        //top message
        if (!"".equals(topLine)) {
            // Top and bottom text use 12 times preferenceHelper.scale and the middle text uses 16
            // times it, truncated to int.
            int textSize = (int) (12 * MyApplication.instance.preferenceHelper.scale);
            textPaint.setTextSize(textSize);
            textPaint.setColor(Color.BLACK);
            textPaint.getTextBounds(topLine, 0, topLine.length(), bounds);
            int x = (b.getWidth() - bounds.width()) / 2;
            int y = (b.getHeight() + bounds.height()) / 2;
            canvas.drawText(topLine, x, y - textSize * 2, textPaint);
        }

        //middle message
        if (!"".equals(middleLine)) {
            int textSize = 16;
            textPaint.setTextSize((int) (textSize * MyApplication.instance.preferenceHelper.scale));
            textPaint.setColor(Color.rgb(153, 50, 0));
            textPaint.getTextBounds(middleLine, 0, middleLine.length(), bounds);
            int x = (b.getWidth() - bounds.width()) / 2;
            int y = (b.getHeight() + bounds.height()) / 2;
            canvas.drawText(middleLine.toUpperCase(), x, y, textPaint);
        }

        //bottom message
        if (!"".equals(bottomLine)) {
            int textSize = (int) (12 * MyApplication.instance.preferenceHelper.scale);
            textPaint.setTextSize(textSize);
            textPaint.setColor(Color.BLACK);
            textPaint.getTextBounds(bottomLine, 0, bottomLine.length(), bounds);
            int x = (b.getWidth() - bounds.width()) / 2;
            int y = (b.getHeight() + bounds.height()) / 2;
            canvas.drawText(bottomLine, x, y + textSize * 2, textPaint);
        }

        //compressor
        try (ByteArrayOutputStream stream = new ByteArrayOutputStream()) {

            // On success the bitmap is recycled here before returning; the recycle below runs only
            // when the try block throws an IOException.
            b.compress(Bitmap.CompressFormat.JPEG, MyApplication.instance.storage.jpegQuality, stream);
            byte[] img = stream.toByteArray();
            stream.close();
            b.recycle();
            return img;
        } catch (IOException e) {

            e.printStackTrace();
        }

        //recycle the bitmap
        b.recycle();
        return null;
    }
}
