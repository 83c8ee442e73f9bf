// Stand-in for the guru update engine's error reporter base.
package org.guru.openapi;

public abstract class AbstractErrorReporter {
    protected abstract void reportErrorCode(int errCode);
}
