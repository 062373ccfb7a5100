/*
 * Converts ints to and from little-endian byte arrays, and copies, resizes and decodes byte
 * buffers. Byte 0 is always the least significant. All methods are static and keep no state, so
 * they can be called in any order.
 */
package com.ixnelia.gmm.comm.util;

public class ByteArrayUtil
{
	public final static byte[] intToBytes(int value, int size)
	{
	    final byte buffer[] = new byte[size];
	    for (int i = 0; i < size; i++)
	        buffer[i] = (byte)(value >>> i * 8);
	    return buffer;
	}
	
	public static byte[] resize(byte[] from, int newSize)
	{
		byte[] to = new byte[newSize];
		int size = from.length;
		// A smaller newSize truncates the copy, and a larger one leaves the extra tail bytes zero.
		if(size > newSize)
			size = newSize;
		
    	for(int a = 0; a < size; a++)
			to[a] = from[a];
    	for(int a = size; a < newSize; a++)
    		to[a] = (byte)0;
    	return to;	
	}
	
	public static void copyInto(byte[] from, byte[] to, int items)
	{
		for(int a = 0; a < from.length; a++)
			to[items + a] = from[a];
	}
	
	public final static int bytesToInt(final byte[] buffer, int start, int size)
	{ 
		int value = 0;
	    try
	    {
		    for(int a = start; a < start + size; a++) 
		        value = value | ((0xFF & buffer[a]) << ((a - start) * 8));
		    // sign-extend values shorter than four bytes
		    if(size < 4)
		    {
		    	if(buffer[start + size - 1] < 0)
		    	{
		    		for(int a = size; a < 4; a++)
		    			value = value | (0xFF << (a * 8));
		    	}
		    }
	    }
	    catch(Exception ignored)
	    {
	    }
		// If an index falls outside the buffer, the exception is dropped and the bytes combined so
		// far are returned.
		return value;
	}
	
	// reads up to the first zero byte, dropping carriage returns
	public static String readString(byte[] netData, int pos, int bf, String fmt)
    {
        String result = "";
        int a = 0;
        try
        {
            for(a = 0; a < bf; a++)
            {
                if(netData[pos + a] == (byte)0) break;
            }
            if(a > 0)
            {
            	int len = a;
            	byte[] buf = new byte[a];
            	int spc = 0;
                for(a = 0; a < buf.length; a++)
                {
                	// Byte 13 is a carriage return. spc counts the skipped ones, so later bytes
                	// shift left and the decoded length shrinks by that count. For example, "AB\r"
                	// followed by a zero gives "AB".
                	if(netData[pos + a] == 13)
                		spc++;
                	else
                		buf[a - spc] = netData[pos + a];
                }
                result = new String(buf, 0, (len - spc), fmt);
            }
        }
        catch(Exception e0){};
        // An unknown charset or an out-of-range index leaves result as "".
        return result.trim();
    }
	
	public static void copyFrom(byte[] from, byte[] to, int items)
	{
		// Fills all of to from from, starting at offset items.
		for(int a = 0; a < to.length; a++)
			to[a] = from[items + a];
	}
	
}
