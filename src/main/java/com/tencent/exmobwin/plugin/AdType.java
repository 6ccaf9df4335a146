/*
 * Ad type codes and the names DownloadManager uses as plugin jar base names: type 1 maps to
 * banner, so its download is saved as banner.jar.
 */
package com.tencent.exmobwin.plugin;

import com.tencent.exmobwin.Type;

import java.util.WeakHashMap;

public class AdType extends Type {
    public static final int TYPE_COMMON = 0;
    public static final String JAR_SUFFIX = ".jar";
    public static final String SDK_NAME = "MobWIN";
    public static final String DATA_DIR_PATH = "/Tencent/MobWIN_DATA/";
    public static final String LOCK_FILE_NAME = "lock";
    /**
     * Keys are boxed Integer values, so lookups must use Integer keys, as DownloadManager does.
     */
    public static WeakHashMap typeNames = new WeakHashMap();

    static {
        typeNames.put(Integer.valueOf(TYPE_COMMON), "common");
        typeNames.put(Integer.valueOf(1), "banner");
        typeNames.put(Integer.valueOf(3), "integralwall");
        typeNames.put(Integer.valueOf(4), "minibanner");
        typeNames.put(Integer.valueOf(2), "spot");
    }
}
