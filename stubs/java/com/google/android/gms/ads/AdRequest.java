/*
 * Stand-in for the Google Mobile Ads SDK's ad request, which no registry here serves. It carries
 * nothing, since the stand-in AdView loads no ad.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
