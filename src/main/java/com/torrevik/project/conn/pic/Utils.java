package com.torrevik.project.conn.pic;

import java.io.File;

/**
 * Files of the cached start-up advert image.
 */
public class Utils {

    /** Deletes the file or the folder at path with everything in it. */
    public static void deleteFile(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** The file name an image URL is saved under: its last path segment, without a query. */
    public static String getImgName(String url) {
        if (url == null) {
            return "";
        }
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        int fragment = name.indexOf('#');
        if (fragment >= 0) {
            name = name.substring(0, fragment);
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }
}
