package com.evdevan.comm.base;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

/**
 * Helpers of the RDS quote protocol.
 */
public class RDSHelpUtils {

    /** The bytes zlib-compressed, as the "zip" frames carry their JSON. */
    public static byte[] compress(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(16, data.length / 2));
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            out.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        return out.toByteArray();
    }
}
