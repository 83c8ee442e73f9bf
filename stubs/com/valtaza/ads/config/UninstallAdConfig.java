// Stand-in for an ad placement config of the lock-screen and charging ad SDK: loads no ad.
package com.valtaza.ads.config;

public class UninstallAdConfig {
}
