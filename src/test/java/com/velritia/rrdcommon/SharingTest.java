/*
 * Tests the share paths reached from a feed row. These are the action menu's share entry, the
 * share icon, the code screen and the publish screen. The stubbed ShareSDK only logs each share
 * under the "ShareSDK" tag, so last() reads the latest of those log lines to see what was shared.
 * shares() asks the stub server for the share_num of the newest listed post to see which shares
 * were counted. Each row() call launches a fresh DiscoverActivity and then launches, through
 * next(), the activity it started.
 */
package com.velritia.rrdcommon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.velritia.rrdcommon.base.model.ShareBean;
import com.velritia.rrdcommon.business.discover.model.ShareItem;
import com.velritia.rrdcommon.business.discover.presenter.DiscoverSharePresenter;
import com.velritia.rrdcommon.business.discover.view.activity.*;
import com.velritia.rrdcommon.constant.BaseURLConstant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.io.*;
import java.net.URL;
import java.util.*;

import stubserver.StubServer;

/**
 * The tall screen keeps every feed row and every sheet item attached, which row(), tap() and
 * items() rely on.
 */
@Config(qualifiers = "w360dp-h4000dp")
public class SharingTest extends TestSupport {
    /**
     * D is the description of the newest post, id 16, which is row 0 in the feed.
     */
    private static final String H = BaseURLConstant.BASE_URL, D = "刚收到的T恤，面料软软的，尺码也很标准。";

    /** 分享 gives 5 items, the share icon 3; outside and 取消 close. */
    @Test
    public void sheetItemsAndClose() {
        Activity s = row(0, R.id.img_action);
        assertEquals("[微信好友, 朋友圈, 复制链接, 图文码, 商品码]", items(s));
        s.findViewById(R.id.layout_container).performClick();
        waitFor(s::isFinishing);
        Activity g = row(0, R.id.img_share);
        assertEquals("[微信好友, 朋友圈, 复制链接]", items(g));
        g.findViewById(R.id.tv_cancel).performClick();
        waitFor(g::isFinishing);
    }

    /** Sheet items share the page minus token or copy it; no data shares nothing. */
    @Test
    public void sheetShares() {
        // Launched with an empty intent, the sheet has no share data, so its first item only shows
        // a toast.
        tap(launch(DiscoverShareActivity.class, new Intent()), 0);
        assertEquals("分享数据未准备好", toast());
        DiscoverSharePresenter p = new DiscoverSharePresenter();
        p.setShareBean(new ShareBean());
        // An unknown item key and a WeChat key with an empty ShareBean give differently worded
        // toasts, and neither logs a share.
        p.onActionClick(new ShareItem("x", 0, ""));
        assertEquals("分享数据未准备好", toast());
        p.onActionClick(new ShareItem("share_item_wechat", 0, ""));
        assertEquals("分享数据没有准备好.", toast());
        assertEquals("", last());
        tap(row(0, R.id.img_action), 0);
        // The stub server's discover_url ends in "&token=stubtoken16", but the shared URL is
        // expected to stop at id=16. Type 4 is Platform.SHARE_WEBPAGE.
        assertEquals("share platform=Wechat type=4 title=纯棉圆领短袖T恤 text=" + D + " url=" + H
                + "discover/detail?id=16 imageUrl=" + H + "img/avatar1.png imageArray=null", last());
        assertEquals("分享成功", toast());
        tap(row(0, R.id.img_action), 1);
        assertTrue(last().startsWith("share platform=WechatMoments type=4"));
        tap(row(0, R.id.img_action), 2);
        assertEquals(H + "discover/detail?id=16", clip());
    }

    /** Code screen: shares, saves (or not) the code, closes; no code, nothing shown. */
    @Test
    public void codeScreen() {
        Activity s = row(0, R.id.img_action);
        tap(s, 4);
        // Item 4 starts the code screen with type=goods. getNextStartedActivity consumes that
        // intent, so next(s) below gets the one from item 3.
        assertEquals("goods", shadowOf(s).getNextStartedActivity().getStringExtra("type"));
        tap(s, 3);
        Activity t = next(s);
        waitFor(t.findViewById(R.id.ll_view)::isShown);
        assertEquals("[保存图片, 微信好友, 朋友圈]", items(t));
        tap(t, 1);
        waitFor(() -> shares() == 2); // 分享 counted the post once, 微信好友 once more
        // Type 2 is Platform.SHARE_IMAGE; the image is the article code the stub server stored
        // under qrcode/16_article.png.
        assertTrue(last().matches("share platform=Wechat type=2 .*imageUrl=" + H + "qrcode/16_article.png .*"));
        tap(t, 2);
        assertTrue(last().startsWith("share platform=WechatMoments type=2"));
        assertEquals("分享成功", toast());
        save(t, false);
        assertEquals("权限被拒绝，无法使用该功能", toast());
        save(t, true);
        waitFor(() -> "二维码保存成功".equals(toast()));
        // reset() clears the server's stored files, so the code image is now a 404 and the next
        // save fails.
        StubServer.reset();
        save(t, true);
        waitFor(() -> "保存二维码失败".equals(toast()));
        t.findViewById(R.id.iv_close).performClick();
        waitFor(t::isFinishing);
        // Id 99 matches no post, so the qrcode request gets error 40004, whose message 素材不存在 is
        // toasted.
        Activity f = launch(ShareTuwenActivity.class, new Intent().putExtra("id", "99").putExtra("type", "article"));
        waitFor(() -> "素材不存在".equals(toast()));
        assertFalse(f.findViewById(R.id.ll_view).isShown());
        // Only the one successful save broadcast a media-scan intent, and its path must point to a
        // non-empty file.
        List<Intent> b = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, b.get(0).getAction());
        assertTrue(b.size() == 1 && new File(b.get(0).getData().getPath()).length() > 0);
    }

    /** 立即发圈 copies, counts and shares images; none only toasts. */
    @Test
    public void publish() {
        // Row 4 has no images: its publish screen's share button only toasts and logs no share.
        row(4, R.id.btn_publish).findViewById(R.id.btn_share).performClick();
        assertEquals("没有可分享的图片", toast());
        assertEquals("", last());
        Activity s = row(0, R.id.btn_publish);
        assertEquals(D, ((TextView) s.findViewById(R.id.txt_desc)).getText().toString());
        assertEquals(2, ((RecyclerView) s.findViewById(R.id.list_img)).getAdapter().getItemCount());
        s.findViewById(R.id.btn_share).performClick();
        assertEquals(D, clip());
        assertTrue(last().matches("share platform=WechatMoments .*\\[" + H + "img/post16_1.png, " + H + "img/post16_2.png]"));
        waitFor(() -> shares() == 1);
    }

    private Activity row(int pos, int id) {
        Activity a = launch(DiscoverActivity.class, null);
        RecyclerView l = a.findViewById(R.id.list_recycler);
        waitFor(() -> l.getAdapter().getItemCount() > 0);
        l.findViewHolderForAdapterPosition(pos).itemView.findViewById(id).performClick();
        // img_action opens an AlertDialog menu first; its item 1 leads to the share sheet.
        if (id == R.id.img_action) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        return next(a);
    }

    private void save(Activity t, boolean grant) {
        String[] ps = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ps);
        tap(t, 0);
        Activity p = next(t);
        // The save item goes through a permission activity, which is expected to carry action 3.
        assertEquals(3, p.getIntent().getIntExtra("extra_permission_action", 0));
        // -1 is PackageManager.PERMISSION_DENIED for both permissions.
        if (!grant) p.onRequestPermissionsResult(1, ps, new int[]{-1, -1});
        // receiveResult matches the waiting request by its intent, so p's own intent is passed
        // back with p's result code.
        shadowOf(t).receiveResult(p.getIntent(), shadowOf(p).getResultCode(), null);
    }

    private static void tap(Activity a, int i) {
        ((RecyclerView) a.findViewById(R.id.list_share)).findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    private static String items(Activity a) {
        RecyclerView l = a.findViewById(R.id.list_share);
        List<Object> t = new ArrayList<>();
        // Reads only attached children, so an item that is not laid out would be missing from the
        // list.
        for (int i = 0; i < l.getChildCount(); i++) t.add(((TextView) l.getChildAt(i).findViewById(R.id.txt)).getText());
        return t.toString();
    }

    private static String last() {
        List<ShadowLog.LogItem> l = ShadowLog.getLogsForTag("ShareSDK");
        // Gives "" when nothing was shared, which the no-share checks compare against.
        return l.isEmpty() ? "" : l.get(l.size() - 1).msg;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String clip() {
        // Throws NullPointerException if nothing has been copied yet.
        return RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static int shares() {
        try (Scanner in = new Scanner(new URL(H + "discover/list").openStream(), "UTF-8")) {
            // The server writes each JSON reply on a single line. Entry 0 of the default list is
            // the newest approved post, the same post as feed row 0.
            return JSON.parseObject(in.nextLine()).getJSONObject("data").getJSONArray("data").getJSONObject(0).getIntValue("share_num");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
