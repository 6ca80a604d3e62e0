/*
 * Finds a ZIP file's end of central directory record by scanning backwards from the file end, and
 * returns the central directory size and offset stored in it. ZIP values are little-endian while
 * RandomAccessFile reads big-endian, which is why the signature and fields are byte-reversed.
 */
package app.multidex;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.ZipException;

/**
 * 在zip文件中寻找EndOfCentralDirectory
 */
public final class ZipFileReader {

	/* EndOfCentralDirectory signature */
	private static final int    ENDOFCENTRALDIR_SIGNATURE = Integer.reverseBytes(0x06054b50);

	/* minimum EndOfCentralDirectory record length */
	private static final int    ENDOFCENTRALDIR_MINLEN    = 22;
	/* how far back from the last possible position the signature is searched */
	private static final long   MAX_FOR_ENDOFCENTRALDIR   = 0x10000;

	public static EndOfCentralDirectory findEndOfCentralDirectory(RandomAccessFile r)
                                                                                            throws IOException,
                                                                                            ZipException
                                                                                            {
		// The 22-byte record without a comment can start no later than length minus 22. From there
		// the scan steps back one byte at a time, down to 0x10000 bytes earlier or offset 0. A
		// 100-byte file is scanned from 78 down to 0.
		long start = r.length() - ENDOFCENTRALDIR_MINLEN;
		if (start < 0) {
			throw new ZipException("File too short to be a zip file: " + r.length());
		}
		long min = Math.max(0, start - MAX_FOR_ENDOFCENTRALDIR);
        do {
            r.seek(start);
            if (r.readInt() == ENDOFCENTRALDIR_SIGNATURE) {
                // A valid signature, we'll hope it's the real thing.
                r.skipBytes(2); // 'diskNumber'
                r.skipBytes(2); // 'diskWithCentralDirStart'
                r.skipBytes(2); // 'numEntries'
                r.skipBytes(2); // 'totalNumEntries'
            	EndOfCentralDirectory e=new EndOfCentralDirectory();
                // With the four 2-byte count fields skipped, size and offset are read and masked
                // to unsigned, so 0x80000000 gives 2147483648 rather than a negative number.
                e.centralDirectorySize = 0xffffffffL & Integer.reverseBytes(r.readInt());
                e.centralDirectoryOffset = 0xffffffffL & Integer.reverseBytes(r.readInt());
                return e;
            }
            start--;
        } while (start >= min);
        throw new ZipException("End Of Central Directory signature not found");
    }
	
	 /**
     * 中央目录信息
     * 
     */
    public static final class EndOfCentralDirectory {
        /**
         * 中央目录偏移
         */
        public long centralDirectoryOffset;

        /**
         * 中央目录大小
         */
        public long centralDirectorySize;
        
    }

}
