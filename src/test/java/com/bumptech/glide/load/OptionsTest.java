package com.bumptech.glide.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import org.junit.Test;

public class OptionsTest {
    private static final Option<Integer> QUALITY = new Option<>("quality", 90);
    private static final Option<String> FORMAT = new Option<>("format", "jpeg");

    private static byte[] key(Options options) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        options.updateDiskCacheKey(digest);
        return digest.digest();
    }

    @Test
    public void storedValueWinsOverTheDefaultEvenWhenNull() {
        Options options = new Options();
        assertEquals(Integer.valueOf(90), options.a(QUALITY));
        options.a(QUALITY, 50);
        assertEquals(Integer.valueOf(50), options.a(QUALITY));
        options.a(FORMAT, null);
        assertNull(options.a(FORMAT));

        Options copy = new Options();
        copy.a(options);
        assertEquals(options, copy);
        assertEquals(options.hashCode(), copy.hashCode());
    }

    @Test
    public void cacheKeyFollowsTheStoredValues() throws NoSuchAlgorithmException {
        Options first = new Options().a(QUALITY, 50);
        Options same = new Options().a(QUALITY, 50);
        Options other = new Options().a(QUALITY, 60);
        assertEquals(Arrays.toString(key(first)), Arrays.toString(key(same)));
        assertFalse(Arrays.equals(key(first), key(other)));
        assertNotEquals(first, other);
        assertFalse(Arrays.equals(key(new Options()), key(first)));
    }
}
