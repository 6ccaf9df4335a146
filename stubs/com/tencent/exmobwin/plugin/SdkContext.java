// Stand-in for the ad SDK's shared context: holds the SDK's basic version.
package com.tencent.exmobwin.plugin;

public class SdkContext {
    private static final int BASIC_VERSION = 1;
    private static SdkContext instance;

    public static synchronized SdkContext getInstance() {
        if (instance == null) {
            instance = new SdkContext();
        }
        return instance;
    }

    // the SDK reloads its settings here; the stand-in keeps none
    public void refresh() {
    }

    public static int getBasicVersion() {
        return BASIC_VERSION;
    }
}
