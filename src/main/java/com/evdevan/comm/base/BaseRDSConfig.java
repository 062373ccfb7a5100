package com.evdevan.comm.base;

import java.io.ByteArrayOutputStream;
import java.util.zip.Inflater;

/**
 * The RDS quote socket's frames as the socket reader hands them on: uint16 frame type, two bytes
 * data type (00 01 JSON, 01 02 zlib-compressed JSON), int32 serial, then the body.
 */
public class BaseRDSConfig {

    /** The JSON body of a received frame, inflated when compressed; "" when there is none. */
    public static String parseRDSToJson(byte[] frame) {
        if (frame == null || frame.length < 8) {
            return "";
        }
        try {
            if (!(frame[2] == 1 && frame[3] == 2)) {
                return new String(frame, 8, frame.length - 8, "UTF-8");
            }
            Inflater inflater = new Inflater();
            inflater.setInput(frame, 8, frame.length - 8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buf, 0, n);
            }
            inflater.end();
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
