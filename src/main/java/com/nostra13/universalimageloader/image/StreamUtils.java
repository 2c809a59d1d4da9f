/*
 * Copies an input stream to an output stream in fixed-size chunks, and closes resources while
 * discarding any error. A StopCondition is checked through shouldKeepCopying before the first read
 * and after every write, and can end the copy early.
 */
package com.nostra13.universalimageloader.image;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utility class for I/O operations
 *
 */
public final class StreamUtils
{
    /**
     * Closes the given resource. If an exception occurs, then the exception will be ignored.
     *
     * @param closeable The I/O operation resource.
     */
    public static void closeQuietly(final Closeable closeable)
    {
        if (closeable != null)
        {
            try
            {
                // Any exception from close, checked or unchecked, is caught and dropped, so the
                // caller never sees it.
                closeable.close();
            }
            catch (final Exception e)
            {
            }
        }
    }
    
    // true means copying has to stop: the condition rejected the progress and less than 75% was copied
    private static boolean shouldKeepCopying(final StopCondition stopCondition, final int totalBytesCopied,
        final int bytesToCopy)
    {
        if (stopCondition == null)
        {
            return false;
        }
        
        if (stopCondition.isComplete(totalBytesCopied, bytesToCopy))
        {
            return false;
        }
        
        // The result is an integer percent of the estimated size, never divided by zero because
        // copyStream replaces a size of zero or less. For example, 300000 of 512000 bytes gives
        // 58, which is below 75, so the copy halts.
        final int progress = totalBytesCopied * 100 / bytesToCopy;
        return progress < 75;
    }
    
    public static boolean copyStream(final InputStream is, final OutputStream os, final StopCondition stopCondition,
        final int bufferSize)
        throws IOException
    {
        // available() is only an estimate and serves as the progress denominator; 512000 is
        // assumed when it reports zero or less.
        int bytesToCopy = is.available();
        if (bytesToCopy <= 0)
        {
            bytesToCopy = 512000;
        }
        
        final byte[] bytes = new byte[bufferSize];
        int count;
        int totalCount = 0;
        
        // At zero bytes the progress is 0, so a condition that does not report completion for (0,
        // size) stops the copy before anything is read.
        if (shouldKeepCopying(stopCondition, totalCount, bytesToCopy))
        {
            return false;
        }
        
        while ((count = is.read(bytes, 0, bufferSize)) != -1)
        {
            os.write(bytes, 0, count);
            totalCount += count;
            
            if (shouldKeepCopying(stopCondition, totalCount, bytesToCopy))
            {
                return false;
            }
        }
        
        os.flush();
        return true;
    }
    
    public static interface StopCondition
    {
        boolean isComplete(int totalBytesCopied, int totalBytesToCopy);
    }
}
