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
public abstract class l implements r, u {
  private final TreeMap<Integer, List<Object>> fields = new TreeMap<>();

  /** Sets field f to the single value v; null clears it. */
  public final void set(int f, Object v) {
    fields.remove(f);
    if (v != null) add(f, v);
  }

  /** Appends v to the repeated field f. */
  public final void add(int f, Object v) {
    fields.computeIfAbsent(f, key -> new ArrayList<>()).add(v);
  }

  protected final boolean has(int f) {
    return fields.containsKey(f);
  }

  protected final int count(int f) {
    List<Object> values = fields.get(f);
    return values == null ? 0 : values.size();
  }

  private Object value(int f, int i) {
    return has(f) ? fields.get(f).get(i) : null;
  }

  protected final String s(int f, int i) {
    Object v = value(f, i);
    return v == null ? "" : v instanceof byte[] ? new String((byte[]) v, StandardCharsets.UTF_8) : (String) v;
  }

  protected final long n(int f, int i) {
    Object v = value(f, i);
    if (v instanceof Boolean) return (Boolean) v ? 1 : 0;
    if (v instanceof Enum) return ((Enum<?>) v).ordinal();
    return v == null ? 0 : ((Number) v).longValue();
  }

  protected final float fl(int f, int i) {
    Object v = value(f, i);
    return v == null ? 0 : ((Number) v).floatValue();
  }

  protected final byte[] bytes(int f) {
    Object v = value(f, 0);
    return v == null ? new byte[0] : v instanceof String ? ((String) v).getBytes(StandardCharsets.UTF_8) : (byte[]) v;
  }

  /** The nested message at f/i, parsed on first use; proto (a default instance) when absent. */
  @SuppressWarnings("unchecked")
  protected final <T extends l> T m(int f, int i, T proto) {
    Object v = value(f, i);
    if (v instanceof byte[]) {
      try {
        v = proto.a((byte[]) v);
      } catch (InvalidProtocolBufferException e) {
        throw new IllegalArgumentException(e);
      }
      fields.get(f).set(i, v);
    }
    return v == null ? proto : (T) v;
  }

  @Override
  public byte[] k() {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    CodedOutputStream out = CodedOutputStream.newInstance(bytes);
    try {
      for (Map.Entry<Integer, List<Object>> e : fields.entrySet()) {
        int f = e.getKey();
        for (Object v : e.getValue()) {
          if (v instanceof String) out.writeString(f, (String) v);
          else if (v instanceof byte[]) out.writeByteArray(f, (byte[]) v);
          else if (v instanceof l) out.writeByteArray(f, ((l) v).k());
          else if (v instanceof Float) out.writeFloat(f, (Float) v);
          else if (v instanceof Boolean) out.writeBool(f, (Boolean) v);
          else if (v instanceof Enum) out.writeEnum(f, ((Enum<?>) v).ordinal());
          else out.writeInt64(f, ((Number) v).longValue());
        }
      }
      out.flush();
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    return bytes.toByteArray();
  }

  @Override
  public Object a(byte[] data) throws InvalidProtocolBufferException {
    l message = newInstance();
    try {
      CodedInputStream in = CodedInputStream.newInstance(data);
      for (int tag; (tag = in.readTag()) != 0; ) {
        int f = WireFormat.getTagFieldNumber(tag);
        switch (WireFormat.getTagWireType(tag)) {
          case WireFormat.WIRETYPE_VARINT: message.add(f, in.readInt64()); break;
          case WireFormat.WIRETYPE_LENGTH_DELIMITED: message.add(f, in.readByteArray()); break;
          case WireFormat.WIRETYPE_FIXED32: message.add(f, in.readFloat()); break;
          default: in.skipField(tag);
        }
      }
    } catch (IOException e) {
      throw new InvalidProtocolBufferException(e);
    }
    return message;
  }

  private l newInstance() {
    try {
      return getClass().getConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  /** A copy of this message (field lists copied, values shared). */
  protected final l copy() {
    l message = newInstance();
    for (Map.Entry<Integer, List<Object>> e : fields.entrySet()) {
      message.fields.put(e.getKey(), new ArrayList<>(e.getValue()));
    }
    return message;
  }

  public r.a toBuilder() {
    return new B(copy());
  }

  /** A builder over a message; g() returns it. */
  public static class B implements r.a {
    protected final l m;

    public B(l m) {
      this.m = m;
    }

    @Override
    public r g() {
      return m;
    }
  }
}
