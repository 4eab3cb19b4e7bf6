/* Stand-in for uCrop's crop screen (see UCrop): copies the input image to the output Uri. */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri input = getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // the image is read whole first: the output may be the input file itself
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        try (InputStream in = getContentResolver().openInputStream(input)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) image.write(buffer, 0, n);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try (OutputStream out = getContentResolver().openOutputStream(output)) {
            image.writeTo(out);
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write gives RESULT_CANCELED here, where uCrop answers with
            // UCrop.RESULT_ERROR and the cause.
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
