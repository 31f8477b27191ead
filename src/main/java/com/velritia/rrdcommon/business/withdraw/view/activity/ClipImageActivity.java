/*
 * Shows the picture at the path extra. On confirm it crops the picture to its largest centred
 * square, writes it as a quality-90 JPEG into the app's external pictures folder, and returns the
 * file's absolute path as crop_image with RESULT_OK. Cancel, an unreadable picture or a failed
 * write all end with RESULT_CANCELED, the last two after a toast.
 */
package com.velritia.rrdcommon.business.withdraw.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import com.velritia.rrdcommon.R;
import com.velritia.rrdcommon.base.view.activity.BaseActivity;
import com.velritia.rrdcommon.widget.BaseToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops a picture to its centre square and saves it as &lt;pictures dir&gt;/&lt;custom_path_for_save&gt;.jpg.
 */
public class ClipImageActivity extends BaseActivity {

    private String path;
    private String saveName;
    private Bitmap bitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clip_image;
    }

    @Override
    protected void getParameters() {
        super.getParameters();
        path = getIntent().getStringExtra("path");
        saveName = getIntent().getStringExtra("custom_path_for_save");
    }

    @Override
    protected void initView() {
        super.initView();
        // Decodes the whole file at full size; a null result for a missing or undecodable file
        // closes the screen before any button is wired.
        bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            fail("图片读取失败");
            return;
        }
        ((ImageView) findViewById(R.id.iv_clip)).setImageBitmap(bitmap);
        findViewById(R.id.btn_ok).setOnClickListener(v -> confirm());
        findViewById(R.id.btn_cancel).setOnClickListener(v -> cancel());
    }

    private void confirm() {
        // The square side is the shorter edge, centred on the longer one: a 400x300 picture gives
        // s=300 and an offset of (400-300)/2=50 on x and 0 on y.
        int w = bitmap.getWidth(), h = bitmap.getHeight(), s = Math.min(w, h);
        Bitmap square = Bitmap.createBitmap(bitmap, (w - s) / 2, (h - s) / 2, s, s);
        // Saving under the same name again overwrites the earlier file.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), saveName + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The try-with-resources closes the stream before the result is set, including when
            // compress fails with an IOException.
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            fail("图片保存失败");
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("crop_image", file.getAbsolutePath()));
        finish();
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Every failure ends with RESULT_CANCELED through cancel(), so the caller sees the same
     * outcome as a user cancel.
     */
    private void fail(String msg) {
        BaseToast.showShort(msg);
        cancel();
    }
}
