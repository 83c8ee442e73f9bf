// Stand-in for the lite-browser SDK's callback interface: a marker that the hosting activity
// implements. The SDK's own callbacks are not called by this project.
package org.tercel.litebrowser.callback;

public interface BrowserCallback {
}
