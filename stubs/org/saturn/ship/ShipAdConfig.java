// Stand-in for the ship SDK's ad configs.
package org.saturn.ship;

import com.valtaza.ads.config.AppExitAdConfig;
import com.valtaza.ads.config.CallShowAdConfig;
import com.valtaza.ads.config.ChargingAdConfig;
import com.valtaza.ads.config.LockerAdConfig;
import com.valtaza.ads.config.ResultAdConfig;

public final class ShipAdConfig {
    private static final ShipAdConfig instance = new ShipAdConfig();
    public ChargingAdConfig chargingAdConfig;
    public LockerAdConfig lockerAdConfig;
    public ResultAdConfig resultAdConfig;
    public AppExitAdConfig appExitAdConfig;
    public CallShowAdConfig callShowAdConfig;

    public static ShipAdConfig getInstance() {
        return instance;
    }
}
