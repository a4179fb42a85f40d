/* Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: it never loads or shows an ad. */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
