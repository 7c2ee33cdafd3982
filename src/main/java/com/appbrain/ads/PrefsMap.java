/*
 * Stores a map from String keys to protocol messages in one preference string, one line per entry
 * holding the key, a space and the Base64 message. Like PrefsList it loads lazily on first access
 * and rewrites the whole string after each change; since entries is a HashMap, saved line order
 * follows its iteration order rather than insertion order.
 */
package com.appbrain.ads;

import android.util.Base64;

import com.appbrain.e.Message;
import com.appbrain.e.MessageParser;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Helper class for handling maps of messages in the prefs.
 */
final class PrefsMap implements Map {
  private final String key;
  private final MessageParser parser;
  private Map entries;

  PrefsMap(String key, MessageParser parser) {
    this.key = key;
    this.parser = parser;
  }

  /**
   * Ensures that the Map is loaded.
   */
  private void load() {
    if (entries == null) {
      entries = new HashMap();
      String encoded = RemoteConfig.getInstance().getPreferences().getString(key, "");
      for (String pair : encoded.split("\n")) {
        // Entry: "key base64"
        String[] keyAndValue = pair.split(" ", 2);
        // Lines without a space, including the empty line from a missing key, are skipped; a key
        // containing a space would be cut at that space on reload.
        if (keyAndValue.length != 2) {
          continue;
        }
        String entryKey = keyAndValue[0];
        Message message = (Message) PrefsCodec.decodeMessage(this.parser, keyAndValue[1]);
        // Entries with an empty key or an unparseable value are dropped and vanish from the stored
        // string at the next save.
        if (entryKey.length() > 0 && message != null) {
          entries.put(keyAndValue[0], message);
        }
      }
    }
  }

  /**
   * Saves to prefs.
   */
  private void save() {
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<String, Message> entry : (Set<Map.Entry>) entries.entrySet()) {
      if (sb.length() > 0) {
        sb.append("\n");
      }
      sb.append(entry.getKey());
      sb.append(" ");
      sb.append(Base64.encodeToString(entry.getValue().toByteArray(), Base64.NO_WRAP));
    }
    RemoteConfig.getInstance().getPreferences().edit().putString(key, sb.toString()).apply();
  }

  @Override
  public void clear() {
    load();
    entries.clear();
    save();
  }

  @Override
  public boolean containsKey(Object key) {
    load();
    return entries.containsKey(key);
  }

  @Override
  public boolean containsValue(Object value) {
    load();
    return entries.containsValue(value);
  }

  @Override
  public Set entrySet() {
    load();
    return entries.entrySet();
  }

  @Override
  public Object get(Object key) {
    load();
    return (Message) entries.get(key);
  }

  @Override
  public boolean isEmpty() {
    load();
    return entries.isEmpty();
  }

  @Override
  public Set keySet() {
    load();
    return entries.keySet();
  }

  @Override
  public Object put(Object key, Object value) {
    // Only String keys and Message values are accepted; the casts throw before anything is loaded.
    String k = (String) key;
    Message v = (Message) value;
    load();
    Message retval = (Message) entries.put(k, v);
    // Saves on every put, whether or not the key was already present.
    save();
    return retval;
  }

  @Override
  public void putAll(Map map) {
    load();
    // Entries are added without type checks; save casts each value to Message when writing.
    entries.putAll(map);
    save();
  }

  @Override
  public Object remove(Object key) {
    load();
    Message retval = (Message) entries.remove(key);
    // Saves even when the key was absent and nothing was removed.
    save();
    return retval;
  }

  @Override
  public int size() {
    load();
    return entries.size();
  }

  @Override
  public Collection values() {
    load();
    return entries.values();
  }
}
