/*
 * Subscribed-channel reply whose m_channels list is filled from the reply's matching key.
 */
package com.evdevan.comm.service.newsService;

import com.evdevan.comm.service.response.Response;
import java.util.ArrayList;

public class ResponseSubscripedChannels extends Response {
    public ArrayList<ChannelInList> m_channels = new ArrayList<>();
}
