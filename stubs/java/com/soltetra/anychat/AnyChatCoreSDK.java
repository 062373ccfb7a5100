// Stand-in for the AnyChat video SDK core (AnyChatCoreSDK, JNI), which no registry serves. The video
// engine and its server can't be had: SDK options are kept and read back, and nothing connects.
package com.soltetra.anychat;

import java.util.HashMap;
import java.util.Map;

public class AnyChatCoreSDK {

    public static final AnyChatCameraHelper cameraHelper = new AnyChatCameraHelper();
    public static final AnyChatAudioHelper audioHelper = new AnyChatAudioHelper();

    private static final Map<Integer, Integer> options = new HashMap<>();

    public static synchronized int SetSDKOptionInt(int optName, int value) {
        options.put(optName, value);
        return 0;
    }

    public static synchronized int GetSDKOptionInt(int optName) {
        Integer v = options.get(optName);
        return v == null ? 0 : v;
    }
}
