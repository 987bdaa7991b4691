// Stand-in for the Facebook Audience Network ad type: not served here; there is never an ad.
package com.facebook.ads;

public interface Ad {
}
