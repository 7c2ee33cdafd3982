/*
 * Stores message fields as lists of Java values keyed by field number, and converts them to and
 * from protobuf wire bytes. set and add fill the map, and the typed getters read it back, with
 * defaults for absent fields. toByteArray writes fields in ascending number and picks each value's
 * encoding from its Java type. parse builds a fresh instance of the runtime subclass holding
 * varint Longs, length-delimited byte arrays and fixed32 Floats. Nested messages stay as bytes
 * until getMessage parses and caches them, so reading a parsed message can change its own field
 * lists.
 */
package com.appbrain.e;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.WireFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A message that keeps its fields by number and writes and reads the protobuf wire format.
 * Subclasses are typed facades with a public no-argument constructor; any instance is also the
 * parser of its class.
 */
public abstract class ProtoMessage implements Message, MessageParser {
  /**
   * The TreeMap keeps keys sorted so output is in ascending field order; index 0 of each list
   * serves as the singular value.
   */
  private final TreeMap<Integer, List<Object>> fields = new TreeMap<>();

  /** Sets the field to the single value; null clears it. */
  public final void set(int field, Object value) {
    // Removing first makes set replace every earlier value: after add(3, "a") and add(3, "b"),
    // set(3, "c") leaves only ["c"].
    fields.remove(field);
    if (value != null) add(field, value);
  }

  /** Appends the value to the repeated field. */
  public final void add(int field, Object value) {
    fields.computeIfAbsent(field, key -> new ArrayList<>()).add(value);
  }

  protected final boolean has(int field) {
    return fields.containsKey(field);
  }

  protected final int count(int field) {
    List<Object> values = fields.get(field);
    return values == null ? 0 : values.size();
  }

  /**
   * An absent field gives null, which the getters turn into defaults; a present field read past
   * its size throws IndexOutOfBoundsException.
   */
  private Object value(int field, int index) {
    return has(field) ? fields.get(field).get(index) : null;
  }

  protected final String getString(int field, int index) {
    Object value = value(field, index);
    // Parsed strings arrive as UTF-8 byte arrays and are decoded on every read, while locally set
    // values are already Strings.
    return value == null ? "" : value instanceof byte[] ? new String((byte[]) value, StandardCharsets.UTF_8) : (String) value;
  }

  protected final long getLong(int field, int index) {
    Object value = value(field, index);
    // Booleans and enums set locally read back as 1/0 and their ordinal, which matches the Long
    // that parse yields for the same field; set(2, INTERSTITIAL) reads as 1.
    if (value instanceof Boolean) return (Boolean) value ? 1 : 0;
    if (value instanceof Enum) return ((Enum<?>) value).ordinal();
    return value == null ? 0 : ((Number) value).longValue();
  }

  protected final float getFloat(int field, int index) {
    Object value = value(field, index);
    return value == null ? 0 : ((Number) value).floatValue();
  }

  protected final byte[] bytes(int field) {
    Object value = value(field, 0);
    // Only index 0 is read; an absent field gives an empty array.
    return value == null ? new byte[0] : value instanceof String ? ((String) value).getBytes(StandardCharsets.UTF_8) : (byte[]) value;
  }

  /** The nested message at field/index, parsed on first use; proto (a default instance) when absent. */
  @SuppressWarnings("unchecked")
  protected final <T extends ProtoMessage> T getMessage(int field, int index, T proto) {
    Object value = value(field, index);
    // Only raw bytes are parsed; after the first call the field holds the message and parsing is
    // skipped.
    if (value instanceof byte[]) {
      try {
        // proto's parse returns a new instance of proto's class, so proto itself stays empty and
        // serves only as parser and default.
        value = proto.parse((byte[]) value);
      } catch (InvalidProtocolBufferException e) {
        throw new IllegalArgumentException(e);
      }
      // Caching in place means a later toByteArray writes this value through the ProtoMessage
      // branch by serializing it again.
      fields.get(field).set(index, value);
    }
    return value == null ? proto : (T) value;
  }

  @Override
  public byte[] toByteArray() {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    CodedOutputStream out = CodedOutputStream.newInstance(bytes);
    try {
      for (Map.Entry<Integer, List<Object>> entry : fields.entrySet()) {
        int field = entry.getKey();
        for (Object value : entry.getValue()) {
          // Order matters: Float is tested before the Number fallback so it goes out as fixed32,
          // and Boolean and Enum are not Numbers. Integers and Longs both go out as int64; any
          // other type throws ClassCastException.
          if (value instanceof String) out.writeString(field, (String) value);
          else if (value instanceof byte[]) out.writeByteArray(field, (byte[]) value);
          else if (value instanceof ProtoMessage) out.writeByteArray(field, ((ProtoMessage) value).toByteArray());
          else if (value instanceof Float) out.writeFloat(field, (Float) value);
          else if (value instanceof Boolean) out.writeBool(field, (Boolean) value);
          else if (value instanceof Enum) out.writeEnum(field, ((Enum<?>) value).ordinal());
          else out.writeInt64(field, ((Number) value).longValue());
        }
      }
      // CodedOutputStream buffers internally, so without flush the returned array would be
      // incomplete.
      out.flush();
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    return bytes.toByteArray();
  }

  @Override
  public Object parse(byte[] data) throws InvalidProtocolBufferException {
    // The result is a new instance of the receiver's runtime class, and the receiver is left
    // unchanged.
    ProtoMessage message = newInstance();
    try {
      CodedInputStream in = CodedInputStream.newInstance(data);
      // readTag returns 0 at the end of the input, which ends the loop.
      for (int tag; (tag = in.readTag()) != 0; ) {
        int field = WireFormat.getTagFieldNumber(tag);
        switch (WireFormat.getTagWireType(tag)) {
          // Every varint comes back as a Long, whether it was written as a bool, an enum or an
          // int; the getters convert it.
          case WireFormat.WIRETYPE_VARINT: message.add(field, in.readInt64()); break;
          case WireFormat.WIRETYPE_LENGTH_DELIMITED: message.add(field, in.readByteArray()); break;
          // Every fixed32 is read as a float. Fixed64 and group fields are skipped and dropped.
          case WireFormat.WIRETYPE_FIXED32: message.add(field, in.readFloat()); break;
          default: in.skipField(tag);
        }
      }
    } catch (IOException e) {
      throw new InvalidProtocolBufferException(e);
    }
    return message;
  }

  private ProtoMessage newInstance() {
    try {
      // Needs a public no-argument constructor on the subclass; without one this fails with
      // IllegalStateException.
      return getClass().getConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  /** A copy of this message (field lists copied, values shared). */
  protected final ProtoMessage copy() {
    ProtoMessage message = newInstance();
    for (Map.Entry<Integer, List<Object>> entry : fields.entrySet()) {
      // The lists are new so the copy and the original grow independently, but values are shared,
      // including nested messages already cached.
      message.fields.put(entry.getKey(), new ArrayList<>(entry.getValue()));
    }
    return message;
  }

  public Message.Builder toBuilder() {
    // The builder wraps a copy, so setters called on it leave this message as it was.
    return new Builder(copy());
  }

  /** A builder over a message; build() returns it. */
  public static class Builder implements Message.Builder {
    /**
     * build returns this same object, so setters called after build still change the built
     * message.
     */
    protected final ProtoMessage message;

    public Builder(ProtoMessage message) {
      this.message = message;
    }

    @Override
    public Message build() {
      return message;
    }
  }
}
