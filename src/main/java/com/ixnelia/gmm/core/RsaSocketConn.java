/*
 * Keeps one TCP connection to a server named by a SelectableItem and exchanges length-prefixed
 * frames over it. Each frame starts with 4 bytes that DataUtil.bytesToInt turns into a total
 * length including those 4 bytes, followed by the body. Callers queue requests with send2. In
 * MODE_POLL one worker thread alternates sendNext and receiveOne per queued request. In MODE_PUSH
 * a sender thread drains the queue while the worker keeps reading responses for the
 * ResponseHandler as long as running is set. sendAndReceive2 instead writes and reads on the
 * calling thread, and close() releases the streams and clears running, which ends the worker
 * loops.
 */
package com.ixnelia.gmm.core;

import android.util.Log;

import com.ixnelia.gmm.comm.net.NetworkException;
import com.ixnelia.gmm.comm.net.ResponseHandler;
import com.ixnelia.gmm.comm.quote.SelectableItem;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.Vector;

public class RsaSocketConn implements Runnable {

    public static final String TAG = "RsaSocketConn";
    /** 轮询模式, 发一个收一个  */
    public static final int MODE_POLL = 0;
    /** 推送模式, 持续接收服务器发送的响应  */
    public static final int MODE_PUSH = 1;
    private static final int CONNECT_TIMEOUT_MS = 5000;
    /** 响应体读取缓冲区的初始大小, 随实际收到的数据增长 */
    private static final int INITIAL_BODY_CAPACITY = 8192;
    private static final int defaultMode = MODE_POLL;
    private int mode = defaultMode;
    private SelectableItem serverAddress = null;
    private Socket socket;
    private InputStream input;
    private OutputStream output;
    /**
     * Requests waiting to be written: send2 adds at the tail and sendNext writes and removes the
     * head. Its monitor also guards the changes to worker and senderActive.
     */
    private Vector<byte[]> pendingQueue;
    private ResponseHandler listener = null;
    /**
     * Thread running run(); run() sets it back to null when it finishes, so the next send2 starts
     * a new one.
     */
    private Thread worker;
    /**
     * Cleared by stop(), which close() calls; MODE_POLL checks it before each request and
     * MODE_PUSH before each read.
     */
    private boolean running = true;
    /**
     * True while a MODE_PUSH sender thread is draining pendingQueue; it is only set and cleared
     * under the queue lock, so send2 starts at most one such thread at a time.
     */
    private boolean senderActive = false;

    /**
     * @param connMode  连接模式(MODE_POLL|MODE_PUSH)
     * @param serverInfo 服务器地址信息
     * @param responseListner 服务器返回数据监听器
     * @throws NetworkException 连接失败
     */
    public RsaSocketConn(int connMode, SelectableItem serverInfo, ResponseHandler responseListner) throws NetworkException {
        mode = connMode;
        serverAddress = serverInfo;
        listener = responseListner;
        // Connecting here means a failed connection surfaces as the constructor's
        // NetworkException.
        connect();
    }

    public boolean connect() throws NetworkException {
        try {
            // The queue is reused across reconnects, but anything left from an earlier connection
            // is dropped.
            if (pendingQueue == null) {
                pendingQueue = new Vector<byte[]>();
            } else {
                pendingQueue.clear();
            }

            // label serves as the host and index as the port for the connect call below.
            Log.e("登录服务器Ip：：：：：：：：：：：",serverAddress.label+": "+ serverAddress.index);

            this.socket = new Socket();
            this.socket.connect(new InetSocketAddress(serverAddress.label,serverAddress.index), CONNECT_TIMEOUT_MS);
            // A timeout of 0 lets reads block without limit, so a silent server holds the reading
            // thread.
            this.socket.setSoTimeout(0);
            output = this.socket.getOutputStream();
            input = this.socket.getInputStream();
            Log.e("登录服务器success：：：：：：：：：：：",serverAddress.label+": "+ serverAddress.index);
            // Set again because close() after an earlier failure or exit cleared it.
            running = true;
            isConnected();
            return true;

        } catch (Exception e) {
            Log.e(TAG, "openSocket(): " + e.toString());
            e.printStackTrace();
            // close() drops the half-opened socket before the failure is reported with code 2.
            close();
            throw new NetworkException("尝试连接服务器失败！", 2);
        }
    }

    public void close() {
        try {
            if (pendingQueue != null) {
                pendingQueue.clear();
            }

            if (output != null) {
                output.close();
                output = null;
            }

            if (input != null) {
                input.close();
                input = null;
            }

            if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (Exception e) {
            Log.e(TAG, getClass() + " closeAll(): " + e);
        }
        // stop() runs even when closing a stream throws, so running is cleared in every case.
        stop();
    }

    public boolean isConnected() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    public boolean isSecure() {
        return false;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Queues one request; while disconnected the data is dropped and the queue cleared. Only a
     * call that finds the queue empty may start the MODE_PUSH sender thread. Because run() clears
     * worker under the same lock, a request added while the worker is exiting gets a new worker
     * here.
     */
    public void send2(byte[] data) {
        if (!ensureConnected()) {
            return;
        }

        synchronized (pendingQueue) {
            if (!pendingQueue.isEmpty()) {
                pendingQueue.add(data);
            } else {
                pendingQueue.add(data);
                if (mode == MODE_PUSH && !senderActive) {
                    senderActive = true;
                    // The sender checks for emptiness under the lock but writes outside it, so
                    // send2 can keep adding while a write blocks.
                    new Thread() {
                        @Override
                        public void run() {
                            while (true) {
                                synchronized (pendingQueue) {
                                    if (pendingQueue.isEmpty()) {
                                        senderActive = false;
                                        return;
                                    }
                                }
                                sendNext();
                            }
                        }
                    }.start();
                }
            }

            if (worker == null) {
                worker = new Thread(this);
                worker.start();
            }
        }
    }

    /**
     * Any missing socket or stream counts as disconnected, and queued requests are discarded then.
     */
    private boolean ensureConnected() {
        if (!isConnected() || output == null || input == null) {
            if (pendingQueue != null) {
                pendingQueue.clear();
            }
            return false;
        }

        return true;
    }

    private void sendNext() {
        if (!ensureConnected()) {
            return;
        }

        try {
            // The head is removed only after the write succeeds; on failure close() clears the
            // whole queue.
            byte[] buf = pendingQueue.elementAt(0);
            output.write(buf);
            output.flush();
            if (pendingQueue.size() > 0) {
                pendingQueue.removeElementAt(0);
            }

        } catch (Exception e) {
            close();
            Log.e(TAG, "send(): " + e);
            e.printStackTrace();
        }
    }

    /**
     * Reads one frame. End of stream inside the header closes the connection. End of stream or
     * about 6 s of zero-length reads inside the body returns without calling the listener, and so
     * does a header total of 4 or less. IOExceptions close the connection; other exceptions,
     * including ones thrown by the listener, are only logged.
     */
    private void receiveOne() {
        try {
            if (!ensureConnected()) {
                return;
            }

            byte[] headerBytes = new byte[4];
            int off = 0;
            int len = 4;
            int bytesRead = input.read(headerBytes, 0, 4);
            if (bytesRead < 0) {
                close();
                return;
            }
            if (bytesRead >= 0) {
                off += bytesRead;
                len -= bytesRead;

                while (off < 4) {
                    bytesRead = input.read(headerBytes, off, len);
                    if (bytesRead < 0) {
                        close();
                        return;
                    }
                    if (bytesRead == 0) {
                        try {
                            Thread.sleep(100);
                        } catch (Exception e) {
                        }
                        continue;
                    }

                    off += bytesRead;
                    len -= bytesRead;
                }

                if (off == 4) {
                    // The total counts the 4 header bytes too: 104 means a 100-byte body.
                    int totallen = DataUtil.bytesToInt(headerBytes, 0, headerBytes.length);
                    if (totallen > 4) {
                        int bodylen = totallen - 4;
                        // The buffer starts at no more than 8192 bytes and doubles as needed,
                        // capped at bodylen: a 20000-byte body grows 8192, 16384, 20000.
                        byte[] body = new byte[Math.min(bodylen, INITIAL_BODY_CAPACITY)];
                        off = 0;
                        int i = 0;
                        bytesRead = input.read(body, off, body.length);
                        if (bytesRead < 0) {
                            return;
                        }
                        off += bytesRead;

                        while (off < bodylen) {
                            if (off == body.length) {
                                // The long arithmetic keeps body.length * 2 from overflowing int
                                // before the cap applies.
                                body = Arrays.copyOf(body, (int) Math.min((long) bodylen, body.length * 2L));
                            }
                            bytesRead = input.read(body, off, body.length - off);
                            if (bytesRead < 0 || i > 60 * 100) { // give up after about 6 s of empty reads
                                return;
                            }
                            if (bytesRead == 0) {
                                try {
                                    Thread.sleep(100);
                                    i += 100;
                                } catch (Exception e) {
                                }
                                continue;
                            }

                            off += bytesRead;
                        }

                        // Reads are bounded by body.length and the buffer never exceeds bodylen,
                        // so the array here holds exactly bodylen body bytes without the header;
                        // the listener runs on the worker thread.
                        listener.onResponse(body);
                    }
                }
            }

        } catch (IOException e) {
            close();
            Log.e(TAG, "receive()111: " + e);
            e.printStackTrace();
        } catch (Exception e) {
            Log.e(TAG, "receive()222: " + e);
        }
    }

    public void stop() {
        running = false;
    }

    @Override
    public void run() {
        if (mode == MODE_POLL) {
            while (true) {
                // The exit check and the clearing of worker share the lock that send2 uses to
                // decide whether to start a worker.
                synchronized (pendingQueue) {
                    if (pendingQueue.isEmpty() || !running) {
                        worker = null;
                        break;
                    }
                }
                sendNext();
                receiveOne();
            }
        } else {
            while (running) {
                receiveOne();
            }
            synchronized (pendingQueue) {
                worker = null;
            }
        }
    }

    /**
     * Writes one request and reads its reply on the calling thread, bypassing pendingQueue and the
     * worker. Returns null when a stream is missing, when the stream ends before a full header or
     * body, or on an IOException, which also closes the connection; it returns null too when the
     * header total is 4 or less.
     */
    public byte[] sendAndReceive2(byte[] buf) {
        // the streams of this call: close() on another thread (a trade exit) nulls the fields
        InputStream input = this.input;
        OutputStream output = this.output;
        if (output == null || input == null) {
            return null;
        }

        byte[] resp = null;
        try {
            output.write(buf);
            output.flush();

            byte[] headerBytes = readBody(input, 4);
            if (headerBytes == null) {
                return null;
            }

            int totallen = DataUtil.bytesToInt(headerBytes, 0, headerBytes.length);
            if (totallen > 4) {
                int bodylen = totallen - 4;
                resp = readBody(input, bodylen);
            }

        } catch (IOException e) {
            close();
            Log.e(TAG, "sendAndReceive(): " + e);
            e.printStackTrace();
        }

        return resp;
    }

    /**
     * Reads exactly bodylen bytes, growing the buffer as receiveOne does, and returns null if the
     * stream ends first; a bodylen of 0 gives an empty array.
     */
    private byte[] readBody(InputStream input, int bodylen) throws IOException {
        byte[] body = new byte[Math.min(bodylen, INITIAL_BODY_CAPACITY)];
        int off = 0;
        while (off < bodylen) {
            if (off == body.length) {
                body = Arrays.copyOf(body, (int) Math.min((long) bodylen, body.length * 2L));
            }
            int bytesRead = input.read(body, off, body.length - off);
            if (bytesRead < 0) {
                return null;
            }
            off += bytesRead;
        }
        return body;
    }
}
