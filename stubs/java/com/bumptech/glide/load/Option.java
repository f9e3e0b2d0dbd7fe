// Stand-in for the image library's Option type, which is not served: a named option with a
// default value that feeds its name and a value into a cache key, the members Options calls.
package com.bumptech.glide.load;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class Option<T> {
    private final String key;
    private final T defaultValue;

    public Option(String key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /** The default value, returned by Options when no value is stored for this option. */
    public T a() {
        return defaultValue;
    }

    public void updateDiskCacheKey(T value, MessageDigest digest) {
        digest.update(key.getBytes(StandardCharsets.UTF_8));
        digest.update(String.valueOf(value).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Option && key.equals(((Option<?>) other).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{key='" + key + "'}";
    }
}
