/*
 * Checks Options: default and stored values per Option, equality and hashing of copies, and a disk
 * cache key built by feeding each stored option to a SHA-256 digest.
 */
package com.bumptech.glide.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import org.junit.Test;

public class OptionsTest {
    private static final Option<Integer> QUALITY = Option.disk("quality", 90, OptionsTest::feed);
    private static final Option<String> FORMAT = Option.disk("format", "jpeg", OptionsTest::feed);

    /**
     * Feeds the key bytes, then the value's text, so 50 and 60 give different digests; a null
     * value is fed as "null".
     */
    private static void feed(byte[] keyBytes, Object value, MessageDigest digest) {
        digest.update(keyBytes);
        digest.update(String.valueOf(value).getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] key(Options options) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        options.updateDiskCacheKey(digest);
        return digest.digest();
    }

    @Test
    public void storedValueWinsOverTheDefaultEvenWhenNull() {
        Options options = new Options();
        assertEquals(Integer.valueOf(90), options.get(QUALITY));
        options.set(QUALITY, 50);
        assertEquals(Integer.valueOf(50), options.get(QUALITY));
        options.set(FORMAT, null);
        // An explicit null counts as a stored value, so the default "jpeg" is not returned.
        assertNull(options.get(FORMAT));

        Options copy = new Options();
        copy.putAll(options);
        // putAll copies every stored entry, the null included, so both objects are equal and hash
        // alike.
        assertEquals(options, copy);
        assertEquals(options.hashCode(), copy.hashCode());
    }

    @Test
    public void cacheKeyFollowsTheStoredValues() throws NoSuchAlgorithmException {
        Options first = new Options().set(QUALITY, 50);
        Options same = new Options().set(QUALITY, 50);
        Options other = new Options().set(QUALITY, 60);
        // Compared as text so a mismatch shows both digests.
        assertEquals(Arrays.toString(key(first)), Arrays.toString(key(same)));
        assertFalse(Arrays.equals(key(first), key(other)));
        assertNotEquals(first, other);
        // An empty Options digests differently from one holding QUALITY 50.
        assertFalse(Arrays.equals(key(new Options()), key(first)));
    }
}
