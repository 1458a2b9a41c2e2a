/*
 * start builds the capture chain from the service's projection and the screen size that
 * StreamState reports. stop detaches only the reader and keeps the VirtualDisplay, so a later
 * start on the same projection reuses it through resize and setSurface. Frames arrive in
 * onImageAvailable on the looper that called start; there they are copied into RGBA bitmaps,
 * cropped, scaled, JPEG-compressed and appended to the bounded frame deque that MirrorHttpServer
 * reads. When the system ends the projection, the callback releases the display and posts a
 * streaming-stop message on the EventBus.
 */
package app.image.generator;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Looper;

import com.gardelia.for_tv.chromecast.tv.MyApplication;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.screen_mirroring.service.ForegroundService;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;

import app.settings.AppSettings;

/**
 * Captures the screen through the service's MediaProjection: a VirtualDisplay draws into an
 * ImageReader, and each image becomes a JPEG (jpegQuality, scaled by resizeFactor tenths) in
 * StreamState.frames. start and stop run on MirroringHandler's looper, and so do the images.
 */
public final class MirrorFrameSource implements ImageReader.OnImageAvailableListener {

    /**
     * Replaced on every start and closed by stop; it is null while stopped.
     */
    private ImageReader imageReader;
    private VirtualDisplay virtualDisplay;
    // The projection the display belongs to; Android 14 lets a projection make only one display.
    private MediaProjection displayProjection;

    public void start() {
        ForegroundService service = ForegroundService.instance;
        MediaProjection projection = service == null ? null : service.mediaProjection;
        // Without the user's consent there is nothing to capture; the idle frames stay.
        if (projection == null) return;
        Point size = MyApplication.instance.preferenceHelper.getScreenSize();
        int dpi = service.getResources().getDisplayMetrics().densityDpi;
        // Looper.myLooper() must not be null, so start has to be called on a looper thread. The
        // images and the projection callback then run on that same thread, which is why no locking
        // guards these fields.
        Handler handler = new Handler(Looper.myLooper());
        // maxImages of 2 lets one image be held while the next is written. acquireLatestImage
        // skips older ones, so slow encoding drops frames instead of queuing them.
        imageReader = ImageReader.newInstance(size.x, size.y, PixelFormat.RGBA_8888, 2);
        imageReader.setOnImageAvailableListener(this, handler);
        // A restart after a rotation keeps the display and gives it the new size and reader.
        if (virtualDisplay != null && displayProjection == projection) {
            virtualDisplay.resize(size.x, size.y, dpi);
            virtualDisplay.setSurface(imageReader.getSurface());
            return;
        }
        displayProjection = projection;
        // Capture needs a callback first (Android 14); the system can also end the projection.
        projection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                if (virtualDisplay != null) virtualDisplay.release();
                virtualDisplay = null;
                EventBus.getDefault().post(new GeneratorMessage("MESSAGE_ACTION_STREAMING_STOP"));
            }
        }, handler);
        // AUTO_MIRROR shows the default display's content; the last two nulls give no display
        // callback and no handler.
        virtualDisplay = projection.createVirtualDisplay("ScreenMirror", size.x, size.y, dpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
    }

    public void stop() {
        // Detaching the surface instead of releasing the display keeps the display alive for a
        // later start on the same projection. While it is detached, no images are drawn.
        if (virtualDisplay != null) virtualDisplay.setSurface(null);
        if (imageReader != null) {
            imageReader.setOnImageAvailableListener(null, null);
            imageReader.close();
        }
        imageReader = null;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        // acquireLatestImage discards all older pending images, so only the newest is encoded;
        // null means no image was ready.
        Image image = reader.acquireLatestImage();
        if (image == null) return;
        try {
            Image.Plane plane = image.getPlanes()[0];
            // Only 4-byte RGBA pixels can be copied into a Bitmap; report anything else once.
            if (image.getFormat() != PixelFormat.RGBA_8888 || plane.getPixelStride() != 4) {
                // Unhooking the listener leaves later images unread, so the error is posted once
                // and capture stays stalled until the next start sets up a new reader.
                reader.setOnImageAvailableListener(null, null);
                EventBus.getDefault().postSticky(new GeneratorMessage("MESSAGE_STATUS_IMAGE_GENERATOR_ERROR"));
                return;
            }
            // Rows may be padded, so the bitmap takes whole rows and is cropped while scaling.
            Bitmap rows = Bitmap.createBitmap(plane.getRowStride() / 4, image.getHeight(), Bitmap.Config.ARGB_8888);
            rows.copyPixelsFromBuffer(plane.getBuffer());
            AppSettings storage = MyApplication.instance.storage;
            Matrix matrix = new Matrix();
            // resizeFactor counts tenths: 5 halves each side and 10 keeps the size. The filter
            // flag smooths the downscale.
            matrix.setScale(storage.resizeFactor / 10f, storage.resizeFactor / 10f);
            Bitmap frame = Bitmap.createBitmap(rows, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // jpegQuality is passed straight to compress, which takes a value from 0 to 100.
            frame.compress(Bitmap.CompressFormat.JPEG, storage.jpegQuality, jpeg);
            // The deque's add trims it to the newest three, so old frames are dropped here and not
            // by the server.
            MyApplication.instance.preferenceHelper.frames.add(jpeg.toByteArray());
            // createBitmap can return the source itself when nothing changes, so recycling both
            // bitmaps unconditionally could recycle one bitmap twice.
            if (frame != rows) frame.recycle();
            rows.recycle();
        } finally {
            // Closing in finally returns the image to the reader even on the error path; otherwise
            // the reader's two slots fill up and no more images arrive.
            image.close();
        }
    }
}
