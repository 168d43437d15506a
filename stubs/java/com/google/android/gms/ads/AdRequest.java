/* Plain stand-in for Google's ad request (Google's ad services are not rebuilt here). */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
