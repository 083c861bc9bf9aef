/*
 * Stand-in for the Umeng social SDK 4.x (com.umeng.socialize.controller.UMServiceFactory), which
 * no registry serves: one UMSocialService per descriptor, shared by everyone who asks for it.
 */
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {
    private static final Map<String, UMSocialService> services = new HashMap<>();

    public static synchronized UMSocialService getUMSocialService(String descriptor) {
        UMSocialService service = services.get(descriptor);
        if (service == null) {
            service = new UMSocialService(descriptor);
            services.put(descriptor, service);
        }
        return service;
    }
}
