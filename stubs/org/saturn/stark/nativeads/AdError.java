// Stand-in for the ad SDK (org.saturn.stark): no ad is ever loaded; the types only let the
// app's ad cards compile and run empty.
package org.saturn.stark.nativeads;

public class AdError {
}
