/*
 * Opens network image streams for Universal Image Loader: each request goes to the given URL but
 * sends the host of ServerManager.default_jyb_server in its Host header, and any exception falls
 * back to the stock downloader.
 */
package com.evdevan.comm.utils.image;

import android.content.Context;

import com.evdevan.comm.utils.shareprefe.ServerManager;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloader extends com.nostra13.universalimageloader.core.download.BaseImageDownloader {
  public ImageDownloader(Context cxt) {
    super(cxt);
  }

  /** 返回图片输入流，使用默认服务器的域名作为 Host 请求头，失败时交由父类处理 */
  @Override
  protected InputStream getStreamFromNetwork(String urlString, Object extra) throws IOException {
    try {
      URL url = new URL(urlString);
      URL targetUrl = new URL(ServerManager.default_jyb_server);

      HttpURLConnection conn = (HttpURLConnection) url.openConnection();
      conn.setConnectTimeout(connectTimeout);
      conn.setReadTimeout(readTimeout);
      conn.setRequestProperty("Host", targetUrl.getHost());
      return new BufferedInputStream(conn.getInputStream(), 32768);
    } catch (Exception e) {
      e.printStackTrace();
      // Any failure, including a malformed request URL or default_jyb_server, makes the parent
      // class fetch the same URL without the Host override.
      return super.getStreamFromNetwork(urlString, extra);
    }
  }
}
