// Stand-in for the locker SDK's settings launcher type.
package org.saturn.sdk.action;

public interface SettingsLauncher {
    void launch();
}
