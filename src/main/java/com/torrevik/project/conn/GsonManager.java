package com.torrevik.project.conn;

import com.google.gson.Gson;
import com.torrevik.project.mygson.MGson;

/**
 * The one Gson the app parses server data with: MGson's lenient instance, built on first use.
 */
public class GsonManager {

    private static Gson gson;

    public static synchronized Gson getGson() {
        if (gson == null) {
            gson = MGson.newGson();
        }
        return gson;
    }
}
