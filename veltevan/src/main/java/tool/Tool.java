package tool;

/**
 * Byte buffer helpers for SCSI inquiry and statistics pages, which are big-endian.
 */
public class Tool {

  /** Writes value into buf[offset .. offset+length-1], most significant byte first. */
  public static void setValue(byte[] buf, int value, int offset, int length) {
    for (int i = length - 1; i >= 0; i--) {
      buf[offset + i] = (byte) value;
      value >>= 8;
    }
  }

  /** Returns the data without its first n bytes. */
  public static byte[] shiftByte(byte[] data, int n) {
    return getByte(data, n, data.length - n);
  }

  /** Reads length bytes at offset as an unsigned big-endian number; one byte 0xEF gives 239. */
  public static int getInt(byte[] data, int offset, int length) {
    int value = 0;
    for (int i = 0; i < length; i++) {
      value = (value << 8) | (data[offset + i] & 0xFF);
    }
    return value;
  }

  /** Returns a copy of data[offset .. offset+length-1]. */
  public static byte[] getByte(byte[] data, int offset, int length) {
    byte[] rt = new byte[length];
    System.arraycopy(data, offset, rt, 0, length);
    return rt;
  }
}
