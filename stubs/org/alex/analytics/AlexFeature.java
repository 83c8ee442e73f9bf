// Stand-in for the alex analytics SDK's feature switches.
package org.alex.analytics;

public enum AlexFeature {
    ENABLE_ALEX, ENABLE_NEW_INSTALL_STRATEGY
}
