// Stand-in for the consent service's consent state.
package com.google.android.ump;

public interface ConsentInformation {
    boolean canRequestAds();
}
