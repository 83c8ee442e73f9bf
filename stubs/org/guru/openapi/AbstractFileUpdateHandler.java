// Stand-in for the guru update engine's downloaded-file handler base.
package org.guru.openapi;

public abstract class AbstractFileUpdateHandler {
    protected abstract void dispatchDownloadedFile(String filePath);
}
