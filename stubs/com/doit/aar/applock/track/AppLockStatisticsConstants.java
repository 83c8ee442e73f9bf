// Stand-in for the app-lock library's statistic id constants (com.doit.aar.applock.track);
// StatReporter reads its int fields by reflection, and the stand-in declares none.
package com.doit.aar.applock.track;

public class AppLockStatisticsConstants {
}
