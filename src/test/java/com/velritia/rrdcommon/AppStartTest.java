/*
 * Two checks against the app's server. One launches DiscoverActivity, waits until its list has
 * items, then checks the page size, the title bar's right text and the first row's name and price.
 * The other drives HttpClient.get through a recording Callback. The request helper stores each
 * callback as a string tagged when it ran off the main thread, so an extra, missing or misplaced
 * call shows up as a mismatch in the recorded list.
 */
package com.velritia.rrdcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.velritia.rrdcommon.business.discover.view.activity.DiscoverActivity;
import com.velritia.rrdcommon.net.HttpClient;
import com.velritia.rrdcommon.net.callback.Callback;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppStartTest extends TestSupport {

    /** The launcher screen starts under its 发现 bar and shows the server's first page. */
    @Test
    public void discoverActivityShowsFirstPage() {
        DiscoverActivity activity = launch(DiscoverActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.list_recycler);
        // The list fills asynchronously after the request answers, so the test waits before
        // reading counts.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.getBaseActionBar().getVisibility());
        // A visible bar with this right text shows the activity customised its title bar with a
        // right text button.
        assertEquals("我的素材", activity.getBaseActionBar().getTvRightText().getText().toString());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("阿青", ((TextView) row.findViewById(R.id.txt_nick_name)).getText().toString());
        assertEquals("￥59.00", ((TextView) row.findViewById(R.id.txt_goods_price)).getText().toString());
    }

    /** A non-2xx answer and an unreachable server reach onFail on the main thread, between onStart and onStop. */
    @Test
    public void failuresReachOnFailBetweenStartAndStop() {
        // A path the server does not serve answers 404, which must give exactly start, fail 404
        // and stop, all on the main thread.
        assertEquals("[start, fail 404, stop]", request("no/such/path").toString());
        // Nothing listens on port 1 of localhost, so the connection fails before any HTTP status;
        // the code must be -1, while the message after it varies, hence startsWith.
        List<String> unreachable = request("http://localhost:1/discover/list");
        assertEquals("start", unreachable.get(0));
        assertTrue(unreachable.get(1), unreachable.get(1).startsWith("fail -1"));
        assertEquals("stop", unreachable.get(2));
    }

    private static List<String> request(String path) {
        List<String> calls = new ArrayList<>();
        new HttpClient().get(path, new HashMap<>(), new Callback() {
            @Override
            public void onStart() {
                calls.add(onMain("start"));
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                calls.add(onMain("success"));
            }

            @Override
            public void onFail(int errorCode, String msg) {
                calls.add(onMain("fail " + errorCode));
            }

            @Override
            public void onStop() {
                calls.add(onMain("stop"));
            }
        });
        // Waiting ends at stop, or once more than three calls arrived, so an extra callback still
        // returns a list for the assertions.
        waitFor(() -> calls.contains("stop") || calls.size() > 3);
        return calls;
    }

    private static String onMain(String call) {
        // A callback on another thread gets a suffix, which makes the exact string comparisons
        // fail.
        return Looper.myLooper() == Looper.getMainLooper() ? call : call + " off the main thread";
    }
}
