// Stand-in for SimpleCropView (com.isseiaoki.simplecropview), which no registry here serves: an
// image view that shows a centred crop frame over its image, crops the image under the frame
// (a circle in CIRCLE mode) and saves a bitmap to a uri.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Unlike SimpleCropView, this stub has no touch handling, so the frame stays where frameIn centres
 * it: it cannot be dragged or resized, and the handles drawn in onDraw are only marks.
 */
public class CropImageView extends ImageView {
    /**
     * Only two crop modes and two show modes exist here; SimpleCropView also has ratio, free and
     * fit-image crop modes and a show-on-touch mode.
     */
    public enum CropMode { SQUARE, CIRCLE }

    public enum ShowMode { SHOW_ALWAYS, NOT_SHOW }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float initialFrameScale = 1f;
    private CropMode cropMode = CropMode.SQUARE;
    private int overlayColor = 0xAA1C1C1C;
    private int frameColor = Color.WHITE;
    private float frameStrokeWeight;
    private ShowMode guideShowMode = ShowMode.SHOW_ALWAYS;
    private ShowMode handleShowMode = ShowMode.SHOW_ALWAYS;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
    private int compressQuality = 100;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        frameStrokeWeight = getResources().getDisplayMetrics().density;
    }

    public void setInitialFrameScale(float scale) {
        initialFrameScale = Math.max(0.01f, Math.min(1f, scale));
        invalidate();
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        invalidate();
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
        invalidate();
    }

    public void setGuideShowMode(ShowMode mode) {
        guideShowMode = mode;
        invalidate();
    }

    public void setHandleShowMode(ShowMode mode) {
        handleShowMode = mode;
        invalidate();
    }

    public void setFrameStrokeWeightInDp(int weightDp) {
        frameStrokeWeight = weightDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setFrameColor(int color) {
        frameColor = color;
        invalidate();
    }

    public void setCompressFormat(Bitmap.CompressFormat format) {
        compressFormat = format;
    }

    public void setCompressQuality(int quality) {
        compressQuality = quality;
    }

    public LoadRequest load(Uri sourceUri) {
        return new LoadRequest(this, sourceUri);
    }

    public CropRequest crop(Uri sourceUri) {
        return new CropRequest(this, sourceUri);
    }

    public SaveRequest save(Bitmap image) {
        return new SaveRequest(this, image);
    }

    Bitmap decode(Uri uri) throws IOException {
        if (uri == null) throw new FileNotFoundException("No image uri");
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = in == null ? null : BitmapFactory.decodeStream(in);
            if (bitmap == null) throw new IOException("Not an image: " + uri);
            return bitmap;
        }
    }

    /** The image under the frame, from the source uri or else the image shown. */
    Bitmap cropBitmap(Uri sourceUri, int outputWidth, int outputHeight) throws IOException {
        Bitmap source = sourceUri != null ? decode(sourceUri) : shownBitmap();
        if (source == null) throw new IllegalStateException("No image to crop");
        Rect frame = frameIn(source.getWidth(), source.getHeight());
        Bitmap cropped = Bitmap.createBitmap(source, frame.left, frame.top, frame.width(), frame.height());
        int width = outputWidth > 0 ? outputWidth : cropped.getWidth();
        int height = outputHeight > 0 ? outputHeight : cropped.getHeight();
        if (width != cropped.getWidth() || height != cropped.getHeight()) {
            cropped = Bitmap.createScaledBitmap(cropped, width, height, true);
        }
        if (cropMode != CropMode.CIRCLE) return cropped;
        Bitmap circle = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint shaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shaderPaint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(circle).drawOval(new RectF(0, 0, width, height), shaderPaint);
        return circle;
    }

    void write(Bitmap bitmap, Uri uri) throws IOException {
        if (bitmap == null || uri == null) throw new IllegalArgumentException("Nothing to save");
        try (OutputStream out = getContext().getContentResolver().openOutputStream(uri)) {
            if (out == null || !bitmap.compress(compressFormat, compressQuality, out)) {
                throw new IOException("Could not write " + uri);
            }
        }
    }

    private Bitmap shownBitmap() {
        Drawable drawable = getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /** The centred square frame, initialFrameScale of the image's shorter side. */
    private Rect frameIn(int width, int height) {
        int side = Math.max(1, Math.round(Math.min(width, height) * initialFrameScale));
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) return;
        RectF frame = new RectF(frameIn(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
        getImageMatrix().mapRect(frame);
        frame.offset(getPaddingLeft(), getPaddingTop());

        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (cropMode == CropMode.CIRCLE) outside.addOval(frame, Path.Direction.CW);
        else outside.addRect(frame, Path.Direction.CW);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(overlayColor);
        canvas.drawPath(outside, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(frameColor);
        if (frameStrokeWeight > 0) {
            paint.setStrokeWidth(frameStrokeWeight);
            canvas.drawRect(frame, paint);
        }
        if (guideShowMode == ShowMode.SHOW_ALWAYS) {
            paint.setStrokeWidth(1);
            for (int i = 1; i < 3; i++) {
                float x = frame.left + frame.width() * i / 3f;
                float y = frame.top + frame.height() * i / 3f;
                canvas.drawLine(x, frame.top, x, frame.bottom, paint);
                canvas.drawLine(frame.left, y, frame.right, y, paint);
            }
        }
        if (handleShowMode == ShowMode.SHOW_ALWAYS) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            float radius = 7 * getResources().getDisplayMetrics().density;
            canvas.drawCircle(frame.left, frame.top, radius, paint);
            canvas.drawCircle(frame.right, frame.top, radius, paint);
            canvas.drawCircle(frame.left, frame.bottom, radius, paint);
            canvas.drawCircle(frame.right, frame.bottom, radius, paint);
        }
    }
}
