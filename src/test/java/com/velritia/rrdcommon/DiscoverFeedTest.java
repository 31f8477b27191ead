/*
 * Checks the discover feed and the my-materials screen against the server: paging and refresh,
 * tabs, the empty hint, collect, share, edit, delete, the image viewer and the goods link. Server
 * state is changed and read back over plain HTTP with get, while row and act drive the UI. rows
 * also reassigns the list and bar fields from the activity it is given, so later helpers act on
 * that screen.
 */
package com.velritia.rrdcommon;

import static com.velritia.rrdcommon.constant.BaseURLConstant.BASE_URL;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.velritia.rrdcommon.base.model.ShareBean;
import com.velritia.rrdcommon.business.discover.model.DiscoverBean;
import com.velritia.rrdcommon.business.discover.view.activity.*;
import com.velritia.rrdcommon.business.discover.view.adapter.DiscoverListAdapter;
import com.velritia.rrdcommon.widget.refresh.SmartRefreshLayoutWrapper;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

public class DiscoverFeedTest extends TestSupport {
    /**
     * Reassigned by rows on every poll, so it points at the list of the screen last passed to
     * rows.
     */
    private RecyclerView list;
    private SmartRefreshLayoutWrapper bar;

    /** Page one's rows; load more adds 6..3, then no more; refresh lets it page again. */
    @Test
    public void feedPagesAndRefreshes() {
        DiscoverActivity a = feed();
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_create).getVisibility());
        assertEquals("阿青|刚刚|刚收到的T恤，面料软软的，尺码也很标准。|纯棉圆领短袖T恤|￥59.00|0人发圈", text(row(0), R.id.txt_nick_name,
                R.id.txt_time, R.id.txt_content, R.id.txt_goods_desc, R.id.txt_goods_price, R.id.txt_publish_num));
        assertEquals("鲜果时光旗舰店", text(row(1), R.id.txt_nick_name));
        // Runs twice to show that refresh resets paging: load more brings 10 rows to 14, the next
        // load more is refused, and refresh returns to 10.
        for (int p = 0; p < 2; p++) {
            assertTrue(bar.autoLoadMore(0));
            rows(a, 14);
            assertEquals("周周", text(row(10), R.id.txt_nick_name));
            // Advances the main looper two seconds so delayed work from the finished load runs
            // before the next request.
            idle();
            // Once the server has no more posts, autoLoadMore returns false.
            assertFalse(bar.autoLoadMore(0));
            assertTrue(bar.autoRefresh(0));
            rows(a, 10);
            idle();
        }
    }

    /** 我的素材: 我的发布 (any status), 我的收藏; an empty page stops load more. */
    @Test
    public void myMaterialTabs() {
        // Collecting these posts on the server first fills the collection tab's first page with 10
        // rows.
        for (String id : "3 4 5 6 7 8 10 11 12".split(" ")) get("discover/collect?id=" + id);
        Activity m = mine(feed());
        assertEquals(View.GONE, m.findViewById(R.id.img_create).getVisibility());
        m.findViewById(R.id.tv_tab_collection).performClick();
        rows(m, 10);
        assertEquals("暖居生活馆", text(row(0), R.id.txt_nick_name));
        assertTrue(bar.autoLoadMore(0));
        // The next page is empty, so loading finishes without adding rows.
        waitFor(() -> bar.getState().isFinishing);
        assertEquals(10, list.getAdapter().getItemCount());
    }

    /** An empty refresh clears the list and shows the hint; a tap hides it. */
    @Test
    public void emptyRefreshShowsHint() {
        Activity m = mine(feed());
        // Deleting posts 17, 13, 2 and 1 removes all four of my posts, so the refresh returns no
        // rows.
        for (String id : "17 13 2 1".split(" ")) get("discover/delete?id=" + id);
        assertTrue(bar.autoRefresh(0));
        rows(m, 0);
        TextView hint = m.findViewById(R.id.base_error_hint);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("暂无数据", "" + hint.getText());
        hint.performClick();
        assertEquals(View.GONE, hint.getVisibility());
    }

    /** 收藏 (again: errmsg); 分享 counts and opens the sheet, also from 我的收藏. */
    @Test
    public void collectAndShare() {
        DiscoverActivity a = feed();
        // In the feed, menu item 0 collects; collecting again toasts the server's errmsg.
        act(0, 0);
        toast("收藏成功");
        act(0, 0);
        toast("已收藏过该素材");
        // Item 1 shares: the share screen gets post 16 and its server share count becomes 1.
        act(0, 1);
        shared(a, 1);
        Activity m = mine(a);
        m.findViewById(R.id.tv_tab_collection).performClick();
        rows(m, 2);
        // In the collection tab, item 0 is share, raising the count to 2.
        act(0, 0);
        shared(m, 2);
    }

    /** 编辑: status 10/20 refused, else the editor; 删除: 取消 keeps, 确定 deletes. */
    @Test
    public void editAndDeleteMyPosts() {
        Activity m = mine(feed());
        for (int i = 0; i < 3; i += 2) {
            // Rows 0 and 2 are in review, so edit opens the refusal dialog instead of the editor.
            act(i, 0);
            assertEquals("素材正在审核中,无法进行编辑", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        }
        act(1, 0);
        // Row 1 is post 13, and its bean reaches the editor under editBean.
        assertEquals("13", ((DiscoverBean) started(m, CreateMaterialActivity.class).getSerializableExtra("editBean")).getId());
        // Cancelling on row 3 keeps that post; confirming on row 1 deletes post 13 while post 1
        // stays.
        delete(3, AlertDialog.BUTTON_NEGATIVE);
        delete(1, AlertDialog.BUTTON_POSITIVE);
        toast("已删除素材");
        String mine = get("discover/list?type=1");
        assertTrue(mine.contains("\"id\":\"1\"") && !mine.contains("\"id\":\"13\""));
    }

    /** An image opens the viewer at it, with all the post's image URLs. */
    @Test
    public void imageOpensViewer() {
        Activity a = feed();
        RecyclerView grid = row(0).findViewById(R.id.list_img);
        waitFor(() -> grid.findViewHolderForAdapterPosition(1) != null);
        // The second thumbnail of post 16 must open the viewer at POSITION 1 with both of its
        // image URLs.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity v = next(a);
        assertEquals(1, v.getIntent().getIntExtra("POSITION", 0));
        assertArrayEquals(new String[]{BASE_URL + "img/post16_1.png", BASE_URL + "img/post16_2.png"},
                v.getIntent().getStringArrayExtra("IMAGE_ARRAY"));
    }

    /** The goods block: JumpEvent 24, the app views the goods page. */
    @Test
    public void goodsOpensDetailPage() {
        feed();
        row(0).findViewById(R.id.ll_goods_info).performClick();
        // The goods block starts an ACTION_VIEW intent through the application, so the
        // application's shadow records it.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(BASE_URL + "goods/detail?id=1001", i.getDataString());
        assertTrue(get("goods/detail?id=1001").contains("纯棉圆领短袖T恤"));
    }

    /** A row rebound to a post without goods hides the goods block. */
    @Test
    public void reboundRowWithoutGoods() {
        feed();
        ((DiscoverListAdapter) list.getAdapter()).refreshData(java.util.Collections.singletonList(new DiscoverBean()));
        // A bare DiscoverBean has no goods, so the rebound row must hide the block the previous
        // post showed.
        assertFalse(row(0).findViewById(R.id.ll_goods_info).isShown());
    }

    private DiscoverActivity feed() {
        DiscoverActivity a = launch(DiscoverActivity.class, null);
        rows(a, 10);
        return a;
    }

    private Activity mine(DiscoverActivity a) {
        // The right text of the feed's title bar opens my materials, which starts with four posts.
        a.getBaseActionBar().getTvRightText().performClick();
        Activity m = next(a);
        rows(m, 4);
        return m;
    }

    /**
     * Looks the views up inside the wait, so list and bar follow activity a, and waits for exactly
     * n items.
     */
    private void rows(Activity a, int n) {
        waitFor(() -> {
            list = a.findViewById(R.id.list_recycler);
            bar = a.findViewById(R.id.refresh_layout);
            return list.getAdapter().getItemCount() == n;
        });
    }

    private View row(int i) {
        // Scrolling first lets rows beyond the visible ones get a bound holder.
        list.scrollToPosition(i);
        waitFor(() -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Opens a row's action menu and picks an item by index; the items differ between the feed and
     * the collection tab.
     */
    private void act(int i, int item) {
        row(i).findViewById(R.id.img_action).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, item, item);
    }

    private void shared(Activity a, int n) {
        // The share screen must get post 16, then the server is polled until the single post read
        // with limit=1 shows share_num n.
        assertEquals("16", ((ShareBean) started(a, DiscoverShareActivity.class).getSerializableExtra("share_info")).getId());
        waitFor(() -> get("discover/list?limit=1").contains("\"share_num\":" + n));
    }

    private static Intent started(Activity a, Class<?> c) {
        // Consumes the next intent the activity started and checks its target class.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    private void delete(int i, int which) {
        // Menu item 1 opens the delete confirmation, then the given button answers it.
        act(i, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void toast(String t) {
        waitFor(() -> t.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(View v, int... ids) {
        StringBuilder b = new StringBuilder();
        // Joins the texts of the given views with "|" in argument order, as used in the row
        // assertion of feedPagesAndRefreshes.
        for (int id : ids) b.append(b.length() > 0 ? "|" : "").append(((TextView) v.findViewById(id)).getText());
        return b.toString();
    }

    private static String get(String path) {
        try {
            // The "\\A" delimiter matches only at the start of input, so next() returns the whole
            // UTF-8 response.
            return new Scanner(new URL(BASE_URL + path).openStream(), "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
