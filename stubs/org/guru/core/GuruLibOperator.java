// Stand-in for the guru update engine's operator type.
package org.guru.core;

public abstract class GuruLibOperator {
    public abstract void start();

    public abstract void refresh();
}
