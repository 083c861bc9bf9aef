/*
 * Stand-in for the Youku cloud player SDK (com.youku.cloud.utils.ValidateUtil), which no registry
 * serves: whether a string can be a Youku video id (letters, digits and "=_-", e.g. "XMTI4NDk2MjA4MA==").
 */
package com.youku.cloud.utils;

public class ValidateUtil {

    public static boolean isValid(String vid) {
        return vid != null && vid.matches("[A-Za-z0-9=_-]+");
    }
}
