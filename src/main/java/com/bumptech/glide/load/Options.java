package com.bumptech.glide.load;

import java.security.MessageDigest;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

/**
 * Typed values keyed by {@link Option}, usable as a cache key.
 */
public final class Options implements Key {
  /**
   * Iteration order of this map sets the order in which values are fed into the digest.
   */
  private final SimpleArrayMap<Option<?>, Object> values = new ArrayMap<>();

  @SuppressWarnings("unchecked")
  private static <T> void updateDiskCacheKey(Option<T> option, Object value, MessageDigest digest) {
    // The unchecked cast holds because set(Option, T) only stores a T under its own Option.
    option.update((T) value, digest);
  }

  /**
   * Stores the value for the given option, replacing any previous value, and returns this object.
   */
  public <T> Options set(Option<T> option, T value) {
    values.put(option, value);
    return this;
  }

  /**
   * Returns the stored value for the given option, or the option's default when none is stored.
   */
  @SuppressWarnings("unchecked")
  public <T> T get(Option<T> option) {
    // containsKey rather than a null check, so a stored null is returned instead of the default.
    return values.containsKey(option)
        ? (T) values.get(option)
        : option.getDefaultValue();
  }

  public void putAll(Options options) {
    // Copies every entry of the other Options into this one.
    values.putAll(options.values);
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // Every stored option contributes to the cache key.
    for (int i = 0; i < values.size(); i++) {
      updateDiskCacheKey(values.keyAt(i), values.valueAt(i), messageDigest);
    }
  }

  @Override
  public boolean equals(Object other) {
    if (other instanceof Options) {
      Options otherOptions = (Options) other;
      // Equality and hashCode depend only on the stored values, like the disk cache key.
      return values.equals(otherOptions.values);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return values.hashCode();
  }


  @Override
  public String toString() {
    return "Options{" + "values=" + values + '}';
  }
}
