package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' request, which cannot be had here: a plain request with no
 * targeting.
 */
public class AdRequest {

    private AdRequest() {
    }

    @Override
    public String toString() {
        return "AdRequest";
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
