// Stand-in for Umeng social's UMServiceFactory (a share/sign-in service): one service per descriptor.
package com.umeng.socialize.controller;

import java.util.HashMap;

public class UMServiceFactory {
    private static final HashMap<String, UMSocialService> services = new HashMap<>();

    public static UMSocialService getUMSocialService(String descriptor) {
        UMSocialService s = services.get(descriptor);
        if (s == null) services.put(descriptor, s = new UMSocialService());
        return s;
    }
}
