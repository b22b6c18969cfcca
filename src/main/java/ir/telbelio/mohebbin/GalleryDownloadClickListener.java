/*
 * Copies the selected gallery image from the app's assets into a Mohebbin/Gallery folder on
 * external storage, then hands the copied file to the activity's shareImage. Any existing copy is
 * deleted first, the folder is created if missing, and the bytes are streamed in 10 KB chunks. On
 * a file or I/O error, a toast shows the exception message and sharing is skipped.
 */
package ir.telbelio.mohebbin;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class GalleryDownloadClickListener implements View.OnClickListener {

    final GalleryActivity activity;

    GalleryDownloadClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

        String path = null;
        try {

            path = Environment.getExternalStorageDirectory().toString()
                    + "/Mohebbin/Gallery/";

            // delete file if exists
            File imageFile = new File(path
                    + activity.imageNames[activity.selectedPosition]);
            if (imageFile.exists()) {
                imageFile.delete();
            }

            File imageDirectory = new File(path);
            if (!imageDirectory.exists()) {
                imageDirectory.mkdirs();
            }
            // createNewFile is called on the directory path. When the directory already exists, it
            // returns false without creating anything.
            imageDirectory.createNewFile();

            InputStream input = null;
            OutputStream output = null;

            int count;

            input = activity.getBaseContext()
                    .getAssets()
                    .open("gallery/"
                            + activity.imageNames[activity.selectedPosition]);
            output = new FileOutputStream(path
                    + activity.imageNames[activity.selectedPosition]);

            byte data[] = new byte[1024 * 10];

            // Copies until read reports no more bytes, and each write uses only the count actually
            // read.
            while ((count = input.read(data)) > 0) {
                output.write(data, 0, count);
            }

            input.close();

            output.close();
        } catch (FileNotFoundException e) {

            e.printStackTrace();

            // Both catch blocks log the error, show the exception message as a toast and share
            // nothing.
            Toast.makeText(activity, e.getMessage().toString(),
                    Toast.LENGTH_LONG).show();
            return;

        } catch (IOException ex) {

            ex.printStackTrace();

            Toast.makeText(activity, ex.getMessage().toString(),
                    Toast.LENGTH_LONG).show();
            return;

        }

        // Reached only when the copy finished without an exception, since both catch blocks
        // return.
        activity.shareImage(new File(path
                + activity.imageNames[activity.selectedPosition]));

    }

}
