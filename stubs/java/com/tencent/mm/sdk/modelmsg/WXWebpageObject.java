// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves: a web page to share.
// It is the served open SDK's web page object under the old name.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject extends com.tencent.mm.opensdk.modelmsg.WXWebpageObject {
}
