/*
 * Turns a View or a Picture into an ARGB_8888 bitmap, writes it to the shared image store, and
 * passes the resulting Uri to MediaScanner.handleSavedImage. captureAndSave drives this path: it
 * draws the bitmap, calls saveBitmap, and recycles the bitmap. When storage is scoped, saveBitmap
 * first asks findImage for an image with the same prefixed name under Pictures/ExampleGallery and
 * writes a new JPEG only if none is found. On older versions it uses
 * MediaStore.Images.Media.insertImage instead. Failures are printed and turn into a null Uri.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

import app.ui.MediaScanner;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.OutputStream;
import java.util.Arrays;

public final class MediaSaver {
    /**
     * Shared single instance; the constructor is private.
     */
    public static final MediaSaver instance = new MediaSaver();

    // Fills in the default for every parameter whose bit is set in the mask.
    public static void captureAndSave$default(MediaSaver mediaSaver, Context context, View view, String str, Picture picture, int i, Object obj) {
        // Bit 1 would be context, which has no default. For example, mask 14 drops view, name and
        // picture together, which leaves nothing to draw and nothing to save.
        if ((i & 2) != 0) {
            view = null;
        }
        if ((i & 4) != 0) {
            str = null;
        }
        if ((i & 8) != 0) {
            picture = null;
        }
        mediaSaver.captureAndSave(context, view, str, picture);
    }

    /**
     * Returns the first image whose relative path contains the folder and whose display name is the
     * given file name, or null when nothing matches or the query fails. LIKE also treats "_" and "%"
     * inside the names as wildcards.
     */
    public final Uri findImage(ContentResolver contentResolver, String folderName, String fileName) {
        Intrinsics.f(contentResolver, "contentResolver");
        Intrinsics.f(folderName, "folderName");
        Intrinsics.f(fileName, "fileName");
        try {
            Uri imageUri = null;
            String[] projection = {"_id", "_display_name", "relative_path"};
            String selection = "relative_path like ? and _display_name like ?";
            String folder = "Pictures/" + folderName;
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // Only the folder is wrapped in %, so the path may sit inside a longer one, but the
            // display name has to match as a whole.
            Cursor query = contentResolver.query(uri, projection, selection, new String[]{"%" + folder + "%", fileName}, null);
            try {
                if (query != null && query.getCount() > 0 && query.moveToFirst()) {
                    // When several rows match, only the first is used; its _id is read as an int
                    // and appended to the collection Uri.
                    imageUri = ContentUris.withAppendedId(uri, query.getInt(query.getColumnIndex("_id")));
                }
            } finally {
                // The cursor is closed even when reading it throws, and the outer catch then gives
                // null.
                if (query != null) {
                    query.close();
                }
            }
            return imageUri;
        } catch (Exception exc) {
            exc.printStackTrace();
            return null;
        }
    }

    public final Bitmap pictureToBitmap(Picture pic) {
        Intrinsics.f(pic, "pic");
        // The bitmap takes the picture's recorded width and height, and createBitmap throws for a
        // zero size, which this method does not catch.
        Bitmap bitmap = Bitmap.createBitmap(pic.getWidth(), pic.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        pic.draw(canvas);
        Intrinsics.c(bitmap);
        return bitmap;
    }

    public final Bitmap viewToBitmap(View view) {
        // The check uses the laid-out size, but the bitmap is sized from the measured one; a null
        // view, or one not yet laid out, gives null.
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            return bitmap;
        }
        return null;
    }

    public final Uri saveBitmap(Context context, Bitmap bitmap, String name) {
        Intrinsics.f(context, "context");
        Intrinsics.f(bitmap, "bitmap");
        try {
            // On API 30 and later the image goes through MediaStore into a fixed folder; earlier
            // versions take the insertImage path below.
            if (PermissionHelper.instance.getScopedStorage()) {
                // Without a name, the current millisecond count becomes the name, so two saves in
                // the same millisecond share it and the second returns the first one's Uri.
                String imageFileName = (name == null ? "" + System.currentTimeMillis() : name) + ".jpg";
                ContentResolver resolver = context.getContentResolver();
                Intrinsics.e(resolver, "getContentResolver(...)");
                // An existing image saved under this same name is returned and nothing new is written.
                Uri findImage = MediaSaver.instance.findImage(resolver, "ExampleGallery", "ExampleGallery" + imageFileName);
                if (findImage != null) {
                    return findImage;
                }
                ContentValues contentValues = new ContentValues();
                // The stored name carries a prefix, which the lookup above looks for too:
                // "photo" is stored as "ExampleGalleryphoto.jpg".
                contentValues.put("_display_name", "ExampleGallery" + imageFileName);
                contentValues.put("relative_path", Environment.DIRECTORY_PICTURES + File.separator + "ExampleGallery");
                contentValues.put("mime_type", "image/jpeg");
                Uri insert = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                Intrinsics.c(insert);
                OutputStream outputStream = resolver.openOutputStream(insert);
                // If no stream opens, the entry stays inserted without image data and its Uri is
                // still returned.
                if (outputStream != null) {
                    try {
                        // Quality 100 is the top of the 0 to 100 JPEG range.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        outputStream.flush();
                    } finally {
                        outputStream.close();
                    }
                }
                return insert;
            }
            ContentResolver contentResolver = context.getContentResolver();
            // The current millisecond count becomes the title, and the description is left null.
            String format = String.format("%s", Arrays.copyOf(new Object[]{Long.valueOf(System.currentTimeMillis())}, 1));
            Intrinsics.e(format, "format(...)");
            return Uri.parse(MediaStore.Images.Media.insertImage(contentResolver, bitmap, format, (String) null));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the early return of an existing image, so the bitmap
            // cannot be drawn after this method, and the later recycle in captureAndSave meets an
            // already recycled bitmap.
            bitmap.recycle();
        }
    }

    private MediaSaver() {
    }

    public final void captureAndSave(Context context, View view, String name, Picture picture) {
        // A null context skips everything, including drawing.
        if (context != null) {
            Uri uri = null;
            // A Picture takes priority over the View when both are given.
            Bitmap bitmap = picture == null ? MediaSaver.instance.viewToBitmap(view) : MediaSaver.instance.pictureToBitmap(picture);
            // The scanner is told only when a Uri comes back, so a missing bitmap or a failed save
            // skips it.
            if (bitmap != null && (uri = MediaSaver.instance.saveBitmap(context, bitmap, name)) != null) {
                MediaScanner.handleSavedImage(context, uri);
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }
}
