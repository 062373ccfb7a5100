/*
 * Response that Simple XML maps from a kickoff root element, ignoring unmatched content.
 */
package com.ixnelia.gmm.comm.net;

import org.simpleframework.xml.Root;

import com.ixnelia.gmm.model.BaseResponse;

@Root(name = "kickoff", strict = false)
public class KickoffMessage extends BaseResponse {
}
