// Stand-in for the image library's cache Key type, which is not served: the one member that
// Options calls.
package com.bumptech.glide.load;

import java.security.MessageDigest;

/**
 * Something that feeds its identity into a cache key digest.
 */
public interface Key {
    void updateDiskCacheKey(MessageDigest messageDigest);
}
