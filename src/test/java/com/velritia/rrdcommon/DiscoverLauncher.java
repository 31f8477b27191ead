/*
 * Opens the discover feed against the stub server and prints one line per feed entry: nick name,
 * content and goods price. Then it draws the whole window into a PNG. Each entry is bound into a
 * holder created for it rather than read from the visible rows, so the output covers the whole
 * adapter. A pause of a few seconds before drawing gives late work on the main looper time to
 * finish.
 */
package com.velritia.rrdcommon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velritia.rrdcommon.business.discover.view.activity.DiscoverActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The start: launches DiscoverActivity against the stub server, prints the feed and writes target/discover.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class DiscoverLauncher extends TestSupport {

    @Test
    public void launch() throws Exception {
        DiscoverActivity activity = launch(DiscoverActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.list_recycler);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound for every position, so entries that fall outside
            // the 720dp window are printed too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            System.out.println((i + 1) + ". " + text(holder.itemView, R.id.txt_nick_name) + " | "
                    + text(holder.itemView, R.id.txt_content) + " | " + text(holder.itemView, R.id.txt_goods_price));
        }
        // Keeps idling the main looper for three seconds of wall-clock time. waitFor fails after
        // 15 s, so this pause must stay well under that.
        long end = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > end);
        View root = activity.getWindow().getDecorView();
        // The decor view is laid out at the configured size: at xhdpi (2x), 360x720dp gives a
        // 720x1440 px bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/discover.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/discover.png");
    }

    /**
     * Throws NullPointerException if the row has no view with that id, and ClassCastException if
     * the view is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
