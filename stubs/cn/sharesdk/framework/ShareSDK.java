// Stand-in for MobTech ShareSDK's ShareSDK (not served by any registry; sharing to WeChat can't happen here).
package cn.sharesdk.framework;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
