/*
 * Drives the material editor end to end. Each test opens CreateMaterialActivity from the feed or
 * from MyMaterialActivity, then answers for the child screens by reading the next started intent
 * and feeding results back with receiveResult. Helpers write PNGs with blue side thirds and a
 * chosen centre colour, open the picture menu through a permission screen, confirm or cancel the
 * crop screen, and pick goods in the search screen. A submission is checked against the server's
 * own my-posts list, and uploaded images are fetched back and compared byte for byte.
 */
package com.velritia.rrdcommon;

import static com.velritia.rrdcommon.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.view.*;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.*;
import com.velritia.rrdcommon.business.discover.model.PicBean;
import com.velritia.rrdcommon.business.discover.view.activity.*;
import com.velritia.rrdcommon.business.discover.view.adapter.PicAdapter;
import com.velritia.rrdcommon.constant.BaseURLConstant;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import java.io.*;
import java.nio.file.*;

/**
 * Native graphics mode gives real bitmap encoding, decoding and pixel reads, which the crop colour
 * check and the byte comparison rely on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateMaterialTest extends TestSupport {
    /**
     * The editor under test, set by newPostFromFeed or edit and used by every view helper.
     */
    CreateMaterialActivity activity;
    /**
     * The goods search screen last opened by goods(), which pick and search act on.
     */
    Activity searchActivity;

    /** New post from feed: counter, submit rule, camera, crop, goods, delete, upload order. */
    @Test
    public void newPostFromFeed() throws Exception {
        DiscoverActivity d = launch(DiscoverActivity.class, null);
        d.findViewById(img_create).performClick();
        activity = (CreateMaterialActivity) next(d);
        // Child 1 is the title TextView, the second view BaseActionBar adds.
        assertEquals("新建素材", text(activity.getBaseActionBar().getChildAt(1)));
        // The counter shows the characters still missing until ten: four typed gives 6, none gives
        // the minimum hint, ten gives 10/200.
        assertEquals("还需输入6个字", type("abcd"));
        assertEquals("至少输入10个字", type(""));
        assertEquals("10/200", type("0123456789"));
        grant();
        png("user_head_pic", Color.RED);
        // The camera result carries no intent data, so the picture comes from the user_head_pic
        // file written just before.
        shadowOf(activity).receiveResult(ask(0), Activity.RESULT_OK, null);
        crop(btn_ok);
        // The source is blue, red and blue in thirds, so a low blue channel at pixel 0,0 shows the
        // crop cut off the left blue third.
        assertTrue(Color.blue(BitmapFactory.decodeFile(pics().get(0).getPath()).getPixel(0, 0)) < 60);
        // Ten characters and one picture still do not enable submit while no goods are chosen.
        assertFalse(canSubmit());
        pick(goods(), 1);
        assertTrue(view(iv_image_selected).isShown());
        type("012345678");
        // Nine characters disable submit again even with a picture and goods.
        assertFalse(canSubmit());
        type("0123456789");
        row(view(list_pics), 0).findViewById(txt_delete).performClick();
        // Deleting the only picture empties the list and disables submit, so at least one picture
        // is required.
        assertTrue(pics().isEmpty() && !canSubmit());
        // Two gallery pictures, green-centred then blue-centred, each confirmed on the crop
        // screen.
        gallery(png("g", Color.GREEN));
        crop(btn_ok);
        gallery(png("g", Color.BLUE));
        crop(btn_ok);
        JSONArray imgs = submitted().getJSONArray("discover_img");
        // Each uploaded img URL, fetched back, must equal the local cropped file at the same
        // index, so upload order follows list order.
        for (int i = 0; i < 2; i++)
            assertArrayEquals(Files.readAllBytes(Paths.get(pics().get(i).getPath())), get(imgs.getJSONObject(i).getString("img")));
    }

    /** Edit from my posts: pre-filled, goods picker, submit keeps pictures. */
    @Test
    public void editFromMyPosts() throws Exception {
        edit();
        assertEquals("编辑素材", text(activity.getBaseActionBar().getChildAt(1)));
        assertTrue(text(view(et_content)).startsWith("自家"));
        RecyclerView l = goods();
        // Row 3 already carries the selected mark for the goods of the post being edited.
        assertTrue(row(l, 3).findViewById(txt_selected).isShown());
        // A keyword with no match shows the empty hint; "杯" then narrows the list to one row.
        search("xyz");
        waitFor(() -> searchActivity.findViewById(tv_empty).isShown());
        search("杯");
        waitFor(() -> l.getAdapter().getItemCount() == 1);
        pick(l, 0);
        JSONObject p = submitted();
        // The edit keeps id 13, takes goods 1002 from the single search result and still refers to
        // the existing picture post13_1.
        assertEquals("13", p.getString("id"));
        assertEquals("1002", p.getString("goods_id"));
        assertTrue(p.toString().contains("post13_1"));
    }

    /** Refused permission, over 10 MB, cancelled crop, server refusal change nothing; back asks. */
    @Test
    public void refusalsKeepTheScreen() throws Exception {
        edit();
        // Without granted permissions the editor launches nothing, so ask returns null and a toast
        // explains the refusal.
        assertNull(ask(0));
        assertEquals("权限被拒绝，无法使用该功能", toast());
        grant();
        File f = png("big", 0);
        // 10485761 bytes is one byte over 10 × 1024 × 1024 = 10485760, so this gallery pick is
        // refused.
        new RandomAccessFile(f, "rw").setLength(10485761);
        gallery(f);
        assertEquals("限制大小为10M", toast());
        shadowOf(activity).receiveResult(ask(1), Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/external/images/media/9")));
        assertNull(shadowOf(activity).getNextStartedActivity()); // a picked image with no path row is not cropped
        gallery(png("g", Color.RED));
        crop(btn_cancel);
        // The cancelled crop adds nothing, leaving only the post's existing picture.
        assertEquals(1, pics().size());
        get("discover/delete?id=13");
        // Post 13 was just deleted on the server, so this submit is refused, and the editor must
        // stay open with no loading dialog showing.
        tap(btn_submit);
        waitFor(() -> "只能编辑自己的素材".equals(toast()));
        assertFalse(activity.isFinishing() || activity.getProgressHUD().isShowing());
        activity.getBaseActionBar().getIvLeftIcon().performClick();
        assertEquals("您正在编辑内容，是否退出", shadowOf(dialog()).getMessage().toString());
        // The back icon and the back key both ask before leaving; the negative button keeps the
        // editor and the positive one finishes it.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    /**
     * Opens the editor for post 13 via MyMaterialActivity: the action menu of row 1, first item.
     */
    void edit() {
        Activity m = launch(MyMaterialActivity.class, null);
        row(m.findViewById(list_recycler), 1).findViewById(img_action).performClick();
        dialog().getListView().performItemClick(null, 0, 0);
        activity = (CreateMaterialActivity) next(m);
    }

    /**
     * Taps submit, waits for the editor to finish and returns the newest entry of the server's
     * my-posts list, which must have status 10.
     */
    JSONObject submitted() throws IOException {
        boolean[] dismissedEarly = {false}; // the loading dialog stays until the submit answers
        // The flag is set only when the dialog closes while the activity is not yet finishing.
        activity.getProgressHUD().setOnDismissListener(d -> dismissedEarly[0] = !activity.isFinishing());
        tap(btn_submit);
        waitFor(activity::isFinishing);
        assertFalse(dismissedEarly[0]);
        assertEquals("提交成功，请耐心等待审核~", toast());
        // JSONPath picks the first entry of data.data from the raw response.
        JSONObject p = (JSONObject) JSONPath.read(new String(get("discover/list?type=1")), "data.data[0]");
        assertEquals("10", p.getString("status"));
        return p;
    }

    /**
     * Opens the goods search screen and waits for its five initial rows; the list is returned so
     * callers can inspect or tap a row.
     */
    RecyclerView goods() {
        tap(ll_select_goods);
        searchActivity = next(activity);
        RecyclerView l = searchActivity.findViewById(list_goods);
        waitFor(() -> l.getAdapter().getItemCount() == 5);
        return l;
    }

    /**
     * Taps a goods row, then hands the search screen's result back to the editor.
     */
    void pick(RecyclerView l, int i) { row(l, i).performClick(); back(searchActivity); }

    void search(String kw) {
        ((TextView) searchActivity.findViewById(et_keyword)).setText(kw);
        searchActivity.findViewById(btn_search).performClick();
    }

    /**
     * Opens the picture menu and chooses item 0 or 1, which must reach the permission screen as
     * action 4 or 3; it returns the intent the editor starts afterwards, or null.
     */
    Intent ask(int item) {
        ShadowContentResolver.registerProviderInternal("media", null);
        // The add cell sits at the index equal to the picture count, just after the last picture.
        row(view(list_pics), pics().size()).performClick();
        dialog().getListView().performItemClick(null, item, item);
        Activity p = next(activity);
        assertEquals(4 - item, p.getIntent().getIntExtra("extra_permission_action", 0));
        // A permission screen that did not finish on its own is answered with a denial (result
        // -1); an intent the editor started meanwhile is dropped first, so the final read only
        // sees what follows.
        if (!p.isFinishing()) {
            shadowOf(activity).getNextStartedActivity();
            p.onRequestPermissionsResult(1, new String[0], new int[]{-1});
        }
        back(p);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Chooses the gallery item and returns the file's URI as the picked image.
     */
    void gallery(File f) {
        shadowOf(activity).receiveResult(ask(1), Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(f)));
    }

    /**
     * Presses ok or cancel on the crop screen the editor opened, then passes its result back.
     */
    void crop(int button) {
        Activity c = next(activity);
        c.findViewById(button).performClick();
        back(c);
    }

    /**
     * The child's own launching intent identifies the request, so the editor receives the result
     * as if the child had returned.
     */
    void back(Activity child) {
        shadowOf(activity).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    void grant() {
        shadowOf(activity.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    void tap(int id) {
        // One call plus a one-second clock advance keeps the following real click from counting as
        // a double click.
        com.velritia.rrdcommon.utils.AppTools.isFastDoubleClick();
        ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
        assertTrue(view(id).isEnabled());
        view(id).performClick();
        waitFor(() -> true);
    }

    /**
     * Sets the content text and returns the counter label the editor derived from it.
     */
    String type(String t) {
        ((TextView) view(et_content)).setText(t);
        return text(view(tv_content_num));
    }

    <T extends View> T view(int id) { return activity.findViewById(id); }

    boolean canSubmit() { return view(btn_submit).isEnabled(); }

    java.util.List<PicBean> pics() { return ((PicAdapter) ((RecyclerView) view(list_pics)).getAdapter()).getPics(); }

    static String toast() { return ShadowToast.getTextOfLatestToast(); }

    static AlertDialog dialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        return d;
    }

    static void press(int button) {
        dialog().getButton(button).performClick();
        waitFor(() -> true);
    }

    /**
     * Waits until the row at i is bound, since holders appear only after layout.
     */
    static View row(RecyclerView l, int i) {
        waitFor(() -> l.findViewHolderForAdapterPosition(i) != null);
        return l.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View v) { return ((TextView) v).getText().toString(); }

    /**
     * Reads a server path relative to BASE_URL as raw bytes.
     */
    static byte[] get(String p) throws IOException { return new java.net.URL(BaseURLConstant.BASE_URL + p).openStream().readAllBytes(); }

    static File png(String name, int centre) throws IOException {
        File f = new File(android.os.Environment.getExternalStorageDirectory(), name);
        // A 3x1 bitmap of blue, centre and blue scaled without filtering to 300x100 gives three
        // solid 100x100 blocks.
        Bitmap b = Bitmap.createBitmap(new int[]{Color.BLUE, centre, Color.BLUE}, 3, 1, Bitmap.Config.ARGB_8888);
        Bitmap.createScaledBitmap(b, 300, 100, false).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(f));
        return f;
    }
}
