/*
 * Inflates gzip data from a byte array or a stream into an output stream, reading 1024-byte
 * chunks, and copies the remaining bytes of a ByteBuffer into a new array. The byte-array overload
 * wraps the data in in-memory streams and hands them to the stream overload.
 */
package com.obmevo.wallet.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.zip.GZIPInputStream;

public class GZipUtils {
    public static final int BUFFER = 1024;



    /**
     * gzip解压
     * @param data 待解压数据
     * @return byte[] 解压缩后的数据
     */
    public static byte[] decompress(byte[] data) throws Exception{
        byte[] returnData = null;

        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        decompress(bais,baos);

        returnData = baos.toByteArray();

        baos.flush();
        baos.close();
        bais.close();
        return returnData;
    }


    /**
     * gzip解压
     * @param is 输入流
     * @param os 输出流
     */
    public static void decompress(InputStream is,OutputStream os)
            throws Exception{

        // The GZIPInputStream constructor reads the header, so input that is not gzip throws
        // before the loop. Closing gis in finally also closes the input stream, while the output
        // stream stays open for the caller.
        GZIPInputStream gis = new GZIPInputStream(is);

        int count;
        byte data[] = new byte[BUFFER];
        try {
            while((count = gis.read(data, 0, BUFFER)) != -1){
                os.write(data,0,count);
            }
        } finally {
            gis.close();
        }
    }


    public static byte[] conver(ByteBuffer byteBuffer) {

        // The array holds only the bytes from position to limit, and get advances the position to
        // the limit; a read-only buffer returns null without reading.
        byte[] data = new byte[byteBuffer.limit() - byteBuffer.position()];
        if (byteBuffer.isReadOnly()) {
            return null;
        } else {
            byteBuffer.get(data);
            return data;

        }
    }
}
