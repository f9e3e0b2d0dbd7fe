// Stand-in for the Facebook Audience Network ad SDK's Ad type (ad SDK stand-in).
package com.facebook.ads;

public interface Ad {
}
