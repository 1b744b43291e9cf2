/*
 * Shows the captured bitmap held in AppConstants and shares the JPEG at AppConstants.savedPath
 * through the system chooser. Both are static state that must be set before this screen starts.
 */
package solution.valentinephotoframe;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;

import unnamed.AppConstants;

/**
 * Shows the image that EditActivity saved and shares the saved JPEG with other apps.
 */
public class SaveShare extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_share);
        ImageView savedImage = findViewById(R.id.iv_saved);
        savedImage.setImageBitmap(AppConstants.capturedBitmap);
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    /** A file Uri in an intent is refused from SDK 24 on, so the file goes out through FileProvider. */
    private void share() {
        // The authority has to match the one the FileProvider is declared with, or getUriForFile
        // throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider",
                new File(AppConstants.savedPath));
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/jpeg");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this flag the receiving app holds no permission to read the content Uri.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser makes the picker show every time, even when the user has a default app for
        // image/jpeg.
        startActivity(Intent.createChooser(send, "Share Image"));
    }
}
