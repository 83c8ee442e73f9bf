// Stand-in for the guru update engine's callback type.
package org.guru.core;

import org.guru.upgrade.core.model.UpgradeInfo;

public interface UpgradeCallback {
    void onUpdateClosed(UpgradeInfo info);

    void onUpdateFound(UpgradeInfo info);
}
