package com.torrevik.project.tools;

/**
 * Which vendor system the phone runs, read from the vendor's system properties.
 */
public class Rom {

    /** Huawei's EMUI (it sets ro.build.version.emui). */
    public static boolean isEmui() {
        return !Tools.stringIsEmpty(Tools.getSystemProperty("ro.build.version.emui"));
    }
}
