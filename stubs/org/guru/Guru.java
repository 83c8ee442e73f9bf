// Stand-in for the guru update engine's holder of its upgrade manager.
package org.guru;

import org.guru.core.UpgradeManager;

public final class Guru {
    private static final Guru instance = new Guru();
    public final Engine engine = new Engine();

    public static Guru getInstance() {
        return instance;
    }

    public static final class Engine {
        public final UpgradeManager upgradeManager = new UpgradeManager();
    }
}
