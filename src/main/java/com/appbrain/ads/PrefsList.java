/*
 * Keeps a list of protocol messages in one preference string. On first access the string is read
 * and each newline-separated Base64 entry is parsed; every change then rewrites the whole string.
 * Each List method calls load first, so the preferences are read once per instance and afterwards
 * only the in-memory list is consulted. Entries that are blank or cannot be parsed are left out,
 * and the next save drops them from the stored string.
 */
package com.appbrain.ads;

import android.util.Base64;

import com.appbrain.e.Message;
import com.appbrain.e.MessageParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Helper class for handling lists of messages in the prefs.
 */
final class PrefsList implements List {
  private final String key;
  private final MessageParser parser;
  /**
   * Null until load runs; then holds the decoded messages in stored order.
   */
  private List items;

  PrefsList(String key, MessageParser parser) {
    this.key = key;
    this.parser = parser;
  }

  /**
   * Ensures that the list is loaded.
   */
  private void load() {
    if (items == null) {
      items = new ArrayList();
      // A missing key yields "", whose split gives a single empty entry that decodeMessage skips,
      // so the list starts empty.
      String encoded = RemoteConfig.getInstance().getPreferences().getString(key, "");
      for (String base64 : encoded.split("\n")) {
        Message message = (Message) PrefsCodec.decodeMessage(this.parser, base64);
        if (message != null) {
          items.add(message);
        }
      }
    }
  }

  /**
   * Saves to prefs.
   */
  private void save() {
    StringBuilder sb = new StringBuilder();
    for (Message message : (List<Message>) items) {
      if (sb.length() > 0) {
        sb.append("\n");
      }
      // NO_WRAP keeps each encoded message on one line, which is what lets a newline separate
      // entries.
      sb.append(Base64.encodeToString(message.toByteArray(), Base64.NO_WRAP));
    }
    // apply writes in the background; the in-memory list already holds the new state for later
    // calls.
    RemoteConfig.getInstance().getPreferences().edit().putString(key, sb.toString()).apply();
  }

  @Override
  public void add(int location, Object object) {
    // The cast comes before load, so a non-Message object throws ClassCastException without
    // loading or changing anything.
    Message message = (Message) object;
    load();
    // An out-of-range location throws here, before save, so the stored string stays as it was.
    items.add(location, message);
    save();
  }

  @Override
  public boolean add(Object object) {
    Message message = (Message) object;
    load();
    boolean retval = items.add(message);
    save();
    return retval;
  }

  @Override
  public boolean addAll(int location, Collection collection) {
    load();
    boolean success = items.addAll(location, collection);
    // Saves only when the list changed; adding an empty collection leaves the preferences
    // untouched.
    if (success) {
      save();
    }
    return success;
  }

  @Override
  public boolean addAll(Collection collection) {
    load();
    boolean success = items.addAll(collection);
    if (success) {
      save();
    }
    return success;
  }

  @Override
  public void clear() {
    load();
    items.clear();
    save();
  }

  @Override
  public boolean contains(Object object) {
    load();
    return items.contains(object);
  }

  @Override
  public boolean containsAll(Collection collection) {
    load();
    return items.containsAll(collection);
  }

  @Override
  public Object get(int location) {
    load();
    return (Message) items.get(location);
  }

  @Override
  public int indexOf(Object object) {
    load();
    return items.indexOf(object);
  }

  @Override
  public boolean isEmpty() {
    load();
    return items.isEmpty();
  }

  @Override
  public Iterator iterator() {
    load();
    return items.iterator();
  }

  @Override
  public int lastIndexOf(Object object) {
    load();
    return items.lastIndexOf(object);
  }

  @Override
  public ListIterator listIterator() {
    load();
    return items.listIterator();
  }

  @Override
  public ListIterator listIterator(int location) {
    load();
    return items.listIterator(location);
  }

  @Override
  public Object remove(int location) {
    load();
    Message message = (Message) items.remove(location);
    save();
    return message;
  }

  @Override
  public boolean remove(Object object) {
    // Saves only when an element was actually removed.
    load();
    boolean retval = items.remove(object);
    if (retval) {
      save();
    }
    return retval;
  }

  @Override
  public boolean removeAll(Collection collection) {
    load();
    boolean success = items.removeAll(collection);
    if (success) {
      save();
    }
    return success;
  }

  @Override
  public boolean retainAll(Collection collection) {
    load();
    boolean success = items.retainAll(collection);
    if (success) {
      save();
    }
    return success;
  }

  @Override
  public Object set(int location, Object object) {
    Message message = (Message) object;
    load();
    Message retval = (Message) items.set(location, message);
    save();
    return retval;
  }

  @Override
  public int size() {
    load();
    return items.size();
  }

  @Override
  public List subList(int start, int end) {
    load();
    return items.subList(start, end);
  }

  @Override
  public Object[] toArray() {
    load();
    return items.toArray();
  }

  @Override
  public Object[] toArray(Object[] array) {
    load();
    return items.toArray(array);
  }
}
