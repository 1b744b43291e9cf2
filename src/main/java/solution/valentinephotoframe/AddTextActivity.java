/*
 * Turns typed text into a sticker bitmap. The done button trims the input and refuses it if
 * nothing is left. Otherwise it renders the text at 64 px in the app's colour and typeface, on a
 * bitmap exactly as wide as the measured text and as tall as the font's line. The bitmap goes out
 * through the static textBitmap, not the result intent, so it has to be set before setResult and
 * finish.
 */
package solution.valentinephotoframe;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.AppConstants;

/**
 * Text sticker: done draws the typed text in the app's typeface onto a bitmap that just holds it,
 * leaves it in textBitmap for EditActivity and returns RESULT_OK.
 */
public class AddTextActivity extends AppCompatActivity {
    public static Bitmap textBitmap;
    private EditText textField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text);
        textField = findViewById(R.id.et_text);
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
    }

    private void done() {
        // Trimming makes input of only spaces count as empty, and keeps outer spaces from widening
        // the bitmap.
        String text = textField.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(this, "Please Enter Some Text.", Toast.LENGTH_SHORT).show();
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(AppConstants.loadTypeface(this));
        paint.setTextSize(64);
        paint.setColor(getResources().getColor(R.color.custom_Color));
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // Ascent is negative, so descent minus ascent is the full line height, and a baseline at
        // minus ascent puts the tallest glyphs on row 0. For example, ascent −59 and descent 15
        // give a bitmap 74 px tall with the baseline at y = 59.
        textBitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
                metrics.descent - metrics.ascent, Bitmap.Config.ARGB_8888);
        new Canvas(textBitmap).drawText(text, 0, -metrics.ascent, paint);
        setResult(RESULT_OK);
        finish();
    }
}
