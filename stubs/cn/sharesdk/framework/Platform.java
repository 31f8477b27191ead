// Stand-in for MobTech ShareSDK's Platform: share() only logs what it was given and reports completion.
package cn.sharesdk.framework;

import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;

public class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * share() only logs its parameters and calls onComplete at once, while the ShareSDK library
     * sends the content to the platform's client.
     */
    public void share(ShareParams sp) {
        Log.i("ShareSDK", "share platform=" + name + " type=" + sp.shareType + " title=" + sp.title + " text="
                + sp.text + " url=" + sp.url + " imageUrl=" + sp.imageUrl + " imageArray=" + Arrays.toString(sp.imageArray));
        if (listener != null) listener.onComplete(this, ACTION_SHARE, new HashMap<>());
    }

    public static class ShareParams {
        int shareType;
        String title, text, imageUrl, url;
        String[] imageArray;

        public void setShareType(int shareType) { this.shareType = shareType; }
        public void setTitle(String title) { this.title = title; }
        public void setText(String text) { this.text = text; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public void setUrl(String url) { this.url = url; }
        public void setImageArray(String[] imageArray) { this.imageArray = imageArray; }
    }
}
