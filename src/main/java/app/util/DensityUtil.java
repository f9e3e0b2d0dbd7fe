/*
 * A lazily created singleton that gives dp and status-bar measures, plus file actions on a saved
 * image path. Share and set-as wrap the file in a FileProvider content URI with a read grant. Copy
 * and export stream the bytes through copyTo, which then has the media scanner look at the new
 * path; rename rescans both the old and new paths. Print hands an ImagePrintAdapter to the
 * PrintManager, whose framework calls onLayout before onWrite. editImage puts the path both in a
 * Bundle and in SharedState.recentNames before it launches the editor.
 */
package app.util;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.print.pdf.PrintedPdfDocument;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import app.menu.MenuActivity;
import app.menu.SharedState;
import just.caller.OneS10Camera.ui.EditorFragment;

/**
 * Screen measures, and the actions on a saved image file (share, delete, rename, copy, wallpaper,
 * print, edit, export). The view argument of the actions may be null.
 */
public class DensityUtil {
    /** Authority of the FileProvider that hands saved files to other apps. */
    public static final String FILE_PROVIDER = "just.caller.OneS10Camera.fileprovider";

    /**
     * Created by the first getInstance call and then kept for the life of the process.
     */
    private static DensityUtil instance;

    public static DensityUtil getInstance() {
        if (instance == null) {
            instance = new DensityUtil();
        }
        return instance;
    }

    public int dpToPx(Context context, float dp) {
        // applyDimension multiplies by the display density and the result is rounded: 10 dp at
        // density 2.75 gives 27.5, which rounds to 28 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics(context)));
    }

    public DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** The system's status_bar_height dimension in pixels, 0 where it has none. */
    public int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /** Offers the image to other apps with a SEND intent. */
    public void shareImage(Context context, String path, ImageView view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        // getUriForFile throws unless FILE_PROVIDER names a provider declared for the app and the
        // file lies under one of that provider's shared paths.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, FILE_PROVIDER, new File(path)));
        // Without this grant the receiving app cannot open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Share image"));
    }

    /** Deletes the file and its media store row; the view, if any, is cleared. */
    public boolean deleteImage(Context context, String path, ImageView view) {
        // The file is deleted first. The media store rows are removed whether or not that worked,
        // but the return value and the clearing of the view follow only the file delete.
        boolean deleted = new File(path).delete();
        // Each row of the file is deleted by its own uri
        try (Cursor rows = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?", new String[]{path}, null)) {
            // The query may return a null cursor; the loop then does nothing.
            while (rows != null && rows.moveToNext()) {
                context.getContentResolver().delete(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.getLong(0)), null, null);
            }
        }
        if (deleted && view != null) {
            view.setImageDrawable(null);
        }
        return deleted;
    }

    /** Asks for a new name and renames the file in its folder, keeping the extension. */
    public void renameImage(final Context context, final String path, ImageView view) {
        final File file = new File(path);
        final String name = file.getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name that starts with a dot, such as .nomedia, whole: it gets no
        // extension and is shown in full for editing.
        final String extension = dot > 0 ? name.substring(dot) : "";
        final EditText input = new EditText(context);
        input.setText(dot > 0 ? name.substring(0, dot) : name);
        new AlertDialog.Builder(context)
                .setTitle("Rename")
                .setView(input)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Rename", (dialog, which) -> {
                    // The typed name is trimmed and the old extension appended, so photo.jpg
                    // renamed to " trip " becomes trip.jpg in the same folder.
                    File target = new File(file.getParentFile(), input.getText().toString().trim() + extension);
                    // A rescan with both the old and the new path happens only when the rename
                    // succeeds; a failed rename does nothing more.
                    if (file.renameTo(target)) {
                        scan(context, path, target.getPath());
                    }
                })
                .show();
    }

    /** Copies the file next to itself as NAME_copy_TIME.EXT and returns the copy's path. */
    public String copyImage(Context context, String path, ImageView view) {
        File file = new File(path);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // The millisecond time keeps repeated copies apart: IMG_1.jpg copied when
        // currentTimeMillis is 5000 becomes IMG_1_copy_5000.jpg.
        String copyName = (dot > 0 ? name.substring(0, dot) : name) + "_copy_" + System.currentTimeMillis()
                + (dot > 0 ? name.substring(dot) : "");
        return copyTo(context, file, new File(file.getParentFile(), copyName));
    }

    /** Hands the image to the system's "set as" screens (wallpaper, contact photo). */
    public void setAsWallpaper(Context context, String path, ImageView view) {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(FileProvider.getUriForFile(context, FILE_PROVIDER, new File(path)), "image/*");
        intent.putExtra("mimeType", "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Set as"));
    }

    /** Hands the image to the system print service as a one-page document. */
    public void printImage(Context context, String path, ImageView view) {
        PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        // The print job is named after the file, and null attributes let the print dialog start
        // from its defaults.
        printManager.print(new File(path).getName(), new ImagePrintAdapter(context, path), null);
    }

    /** Opens the editor on the image, as the collage screen does. */
    public void editImage(Context context, String path, ImageView view) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("selected_images", paths);
        // Both the bundle and SharedState.recentNames carry the same one-element list. The cast
        // below requires the context to be a MenuActivity; any other context throws
        // ClassCastException.
        SharedState.recentNames = paths;
        ((MenuActivity) context).launchSubActivity(EditorFragment.class.getName(), bundle);
    }

    /** Copies the image into the shared Pictures folder and returns the new path. */
    public String exportImage(Context context, String path, ImageView view) {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        // The copy keeps the file's own name, so an existing file of that name in Pictures is
        // overwritten, since FileOutputStream truncates its target.
        return copyTo(context, new File(path), new File(folder, new File(path).getName()));
    }

    /**
     * Streams source to target in 8 KB chunks, with both streams closed by try-with-resources. Any
     * IOException returns null and skips the scan; otherwise the target is scanned and its path
     * returned.
     */
    private String copyTo(Context context, File source, File target) {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        scan(context, target.getPath());
        return target.getPath();
    }

    /** Tells the media store about new and removed files. */
    private void scan(Context context, String... paths) {
        MediaScannerConnection.scanFile(context, paths, null, null);
    }

    /** Lays the image out as one page, scaled to fit the page's content area and centred. */
    public static class ImagePrintAdapter extends PrintDocumentAdapter {
        private final Context context;
        private final String path;
        /**
         * Set by onLayout and read by onWrite, so it depends on the print framework always laying
         * out before it writes.
         */
        private PrintAttributes attributes;

        public ImagePrintAdapter(Context context, String path) {
            this.context = context;
            this.path = path;
        }

        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
                             LayoutResultCallback callback, Bundle extras) {
            attributes = newAttributes;
            if (cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            }
            PrintDocumentInfo info = new PrintDocumentInfo.Builder(new File(path).getName())
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_PHOTO)
                    .setPageCount(1)
                    .build();
            // The flag says whether the content written earlier is now out of date. On the first
            // layout oldAttributes is null, equals returns false, and the layout is always
            // reported as changed.
            callback.onLayoutFinished(info, !newAttributes.equals(oldAttributes));
        }

        @Override
        public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
                            WriteResultCallback callback) {
            PrintedPdfDocument pdf = new PrintedPdfDocument(context, attributes);
            try {
                PdfDocument.Page page = pdf.startPage(0);
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                Rect content = page.getInfo().getContentRect();
                // The smaller ratio wins so the whole image fits, and small images are scaled up
                // too. A 4000x3000 bitmap in a 500x700 content rect gives min(0.125, 0.233) =
                // 0.125, is drawn 500x375, and is centred with a top offset of (700 - 375) / 2 =
                // 162.5.
                float scale = Math.min((float) content.width() / bitmap.getWidth(), (float) content.height() / bitmap.getHeight());
                float width = bitmap.getWidth() * scale;
                float height = bitmap.getHeight() * scale;
                float left = content.left + (content.width() - width) / 2;
                float top = content.top + (content.height() - height) / 2;
                Canvas canvas = page.getCanvas();
                canvas.drawBitmap(bitmap, null, new RectF(left, top, left + width, top + height), null);
                pdf.finishPage(page);
                // The PDF is written straight into the file descriptor the print framework
                // supplied.
                pdf.writeTo(new FileOutputStream(destination.getFileDescriptor()));
                // All pages are reported as written, whatever range was asked for, since the
                // document has only one page.
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            } catch (IOException e) {
                callback.onWriteFailed(e.getMessage());
            } finally {
                // Closing in finally releases the document on success and on failure alike.
                pdf.close();
            }
        }
    }
}
