// Stand-in for the ad SDK's file helpers: the download and plugin folders under the app's files, MD5, copying.
package com.tencent.exmobwin.util;

import android.content.Context;

import com.tencent.exmobwin.plugin.AdType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public class FileUtils {
    public static String getDownloadDir(Context context, boolean testMode) {
        return getDataDir(context, testMode, "download/");
    }

    public static String getPluginDir(Context context, boolean testMode) {
        return getDataDir(context, testMode, "plugin/");
    }

    private static String getDataDir(Context context, boolean testMode, String name) {
        File dir = new File(context.getFilesDir(), AdType.DATA_DIR_PATH + (testMode ? "test/" : "") + name);
        dir.mkdirs();
        return dir.getPath() + "/";
    }

    public static boolean hasEnoughSpace(String path, long size) {
        return new File(path).getUsableSpace() >= size;
    }

    // makes the file and its folders if missing; true when it is there
    public static boolean createFile(String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try {
            return file.createNewFile() || file.isFile();
        } catch (IOException e) {
            return false;
        }
    }

    // hex MD5 of the file, null if it can't be read
    public static String getMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                digest.update(buffer, 0, length);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    // 1 when src was copied to dest, 0 else
    public static int copyFile(String dest, String src) {
        new File(dest).getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return 1;
        } catch (IOException e) {
            return 0;
        }
    }

    // all the stream's bytes, null if reading fails
    public static byte[] readBytes(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
