/*
 * Tests the download dialog started from a feed row. It checks that the post text lands on the
 * clipboard, that images and both codes are saved as PNG files under the app's external Pictures
 * directory, and that DownloadSuccessActivity starts once the dialog closes. dialog() hooks a
 * TextWatcher onto the progress label, so every later label text is appended to the progress list,
 * which the tests compare at the end. The @Before method launches DiscoverActivity and waits until
 * its feed has items, so that tap() can find the rows.
 */
package com.velritia.rrdcommon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.ClipboardManager;
import android.graphics.drawable.AnimationDrawable;
import android.text.*;
import android.view.MotionEvent;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.velritia.rrdcommon.business.discover.model.DiscoverBean.DiscoverImgBean;
import com.velritia.rrdcommon.business.discover.view.activity.*;
import com.velritia.rrdcommon.business.discover.view.fragment.DownloadProgressDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.*;

/**
 * The 4000dp height keeps the tapped rows, up to position 4, laid out, so
 * findViewHolderForAdapterPosition does not return null.
 */
@Config(qualifiers = "w360dp-h4000dp")
public class DownloadTest extends TestSupport {
    private DiscoverActivity activity;
    private final List<String> progress = new ArrayList<>();

    /** 下载图片 on a feed row copies the text, saves images and both codes showing "N %", then DownloadSuccessActivity. */
    @Test
    public void downloadFromFeed() {
        Dialog d = tap(0);
        assertEquals("刚收到的T恤，面料软软的，尺码也很标准。", clip());
        assertTrue(((AnimationDrawable) ((ImageView) d.findViewById(R.id.img_progress)).getDrawable()).isRunning());
        // A touch outside the dialog must leave it open while the download runs.
        d.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertTrue(d.isShowing());
        Activity s = success(d);
        // Two images plus two codes are four files, so the label went through 25, 50 and 75 %; no
        // 100 % text is recorded.
        assertEquals("[25 %, 50 %, 75 %]", progress.toString());
        for (String f : new String[]{"post16_1", "post16_2", "16_goods", "16_article"}) assertTrue(f, file(f).length() > 0);
        assertEquals(4, shadowOf(activity.getContentResolver()).getInsertStatements().size());
        s.findViewById(R.id.btn_know).performClick();
        assertTrue(s.isFinishing());
    }

    /** A 404 image and failed code requests (unknown id) count as done: 50 %, then success. */
    @Test
    public void failuresStillComplete() {
        // img/dl.png matches the stub server's img/<word>.png route and gets a generated PNG,
        // while no/gone.png falls through to its 404. Post id 999 matches no post, so both code
        // requests get error 40004.
        DownloadProgressDialog.newInstance(new ArrayList<>(JSON.parseArray("[{img:'img/dl.png'},{img:'no/gone.png'}]",
                DiscoverImgBean.class)), "999").showNow(activity.getSupportFragmentManager(), "");
        success(dialog());
        assertEquals("[50 %]", progress.toString());
        assertTrue(file("dl").exists());
        assertFalse(file("gone").exists() || file("999_goods").exists());
    }

    /** Post 12 (no images) only copies its text; 取消 closes the dialog. */
    @Test
    public void noImagesAndCancel() {
        tap(4);
        assertEquals("本周会员日，全场纯棉T恤满两件包邮，快来选购。", clip());
        assertNull(ShadowDialog.getLatestDialog());
        Dialog d = tap(0);
        d.findViewById(R.id.btn_cancel).performClick();
        waitFor(() -> !d.isShowing());
    }

    @Before
    public void open() {
        activity = launch(DiscoverActivity.class, null);
        RecyclerView l = activity.findViewById(R.id.list_recycler);
        waitFor(() -> l.getAdapter().getItemCount() > 0);
    }

    private Dialog tap(int i) {
        ((RecyclerView) activity.findViewById(R.id.list_recycler)).findViewHolderForAdapterPosition(i).itemView
                .findViewById(R.id.btn_download).performClick();
        // Runs the pending transactions of the discover fragment's child manager, so the dialog
        // the click added is showing before it is read.
        activity.getSupportFragmentManager().findFragmentById(R.id.fragment_discover).getChildFragmentManager().executePendingTransactions();
        // Only position 0 is read back as a dialog; other positions return null, because dialog()
        // would otherwise attach to whatever dialog came last.
        return i > 0 ? null : dialog();
    }

    private Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.txt_progress)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int i, int c, int n) { }
            public void onTextChanged(CharSequence s, int i, int b, int c) { }
            // Concatenating with "" stores a String snapshot of each label text, in the order the
            // changes happen.
            public void afterTextChanged(Editable e) { progress.add(e + ""); }
        });
        return d;
    }

    private Activity success(Dialog d) {
        // peek leaves the started intent in place, so next() can still take and launch it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertFalse(d.isShowing());
        Activity s = next(activity);
        assertTrue(s instanceof DownloadSuccessActivity);
        return s;
    }

    private String clip() {
        // Throws NullPointerException if nothing has been copied yet.
        return activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText() + "";
    }

    private File file(String name) {
        return new File(activity.getExternalFilesDir("Pictures"), name + ".png");
    }
}
