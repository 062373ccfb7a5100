// Stand-in for the private JPush core (cn.jiguang.privates.core), which no registry serves. The core's
// TCP connection and report server can't be had: the host settings are kept, and nothing connects.
package cn.jiguang.privates.core.api;

import java.util.ArrayList;
import java.util.List;

public class JCorePrivatesApi {

    static final List<String> productionHosts = new ArrayList<>();
    static final List<String> testHosts = new ArrayList<>();
    static int environment;
    static String defaultHost;
    static String defaultIp;
    static int defaultPort;
    static String reportUrl;

    public static void configHost(List<String> productionHostList, List<String> testHostList, int env,
                                  String defaultHostValue, String defaultIpValue, int defaultPortValue, String reportUrlValue) {
        productionHosts.clear();
        productionHosts.addAll(productionHostList);
        testHosts.clear();
        testHosts.addAll(testHostList);
        environment = env;
        defaultHost = defaultHostValue;
        defaultIp = defaultIpValue;
        defaultPort = defaultPortValue;
        reportUrl = reportUrlValue;
    }
}
