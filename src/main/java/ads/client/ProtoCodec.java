/*
 * Turns a LogEvent into protobuf bytes in two passes. The first pass sums the encoded sizes of the
 * fields it will write, an array of exactly that size is allocated, and the second pass writes the
 * same fields.
 */
package ads.client;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/**
 * Encodes a LogEvent in protobuf wire format; fields left at their defaults are not written.
 */
public final class ProtoCodec {
  public static byte[] toByteArray(LogEvent event) throws IOException {
    int size = 0;
    if (event.packageName != null) {
      size += CodedOutputStream.computeStringSize(1, event.packageName);
    }
    if (event.eventValue != 0) {
      size += CodedOutputStream.computeInt64Size(2, event.eventValue);
    }
    byte[] bytes = new byte[size];
    CodedOutputStream out = CodedOutputStream.newInstance(bytes);
    if (event.packageName != null) {
      out.writeString(1, event.packageName);
    }
    if (event.eventValue != 0) {
      out.writeInt64(2, event.eventValue);
    }
    // Throws if bytes were left unused, so both passes must test the same conditions.
    out.checkNoSpaceLeft();
    return bytes;
  }
}
