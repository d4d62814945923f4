/*
 * Renders a PDF's first page into a bitmap for an ImageView, and hands a PDF file to whichever
 * activity handles ACTION_VIEW for application/pdf. Failures on either path are logged and
 * swallowed.
 */
package zalvarix.com.laudo24h.Utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

/**
 * Shows a PDF's first page and name, and opens a PDF in the viewer of the device.
 */
public class PDFUtils {

    public static void loadPDF(ImageView imageView, TextView tvTitle, Uri uri, int width, int height) {
        // The title is set before the file is opened, so it still shows when rendering fails.
        tvTitle.setText(uri.getLastPathSegment());
        // Try-with-resources closes the page, the renderer and the descriptor in reverse order.
        // PdfRenderer allows only one open page at a time.
        try (ParcelFileDescriptor descriptor = imageView.getContext().getContentResolver().openFileDescriptor(uri, "r");
             PdfRenderer renderer = new PdfRenderer(descriptor);
             PdfRenderer.Page page = renderer.openPage(0)) {
            // With a null clip and a null transform, render scales the page to fill this bitmap,
            // whatever the page's aspect ratio.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            imageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            LogHandler.e("PDFUtils", "loadPDF", e);
        }
    }

    public static void viewPDF(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        // NO_HISTORY keeps the viewer off the back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        try {
            // With no PDF viewer installed this throws ActivityNotFoundException, which is caught
            // and logged.
            activity.startActivity(intent);
        } catch (Exception e) {
            LogHandler.e("PDFUtils", "viewPDF", e);
        }
    }
}
