/* Plain stand-in for Google's publisher ad request (Google's ad services are not rebuilt here). */
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {

    public static class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
