// Stand-in for the user-consent SDK's stats listener type.
package org.staturn.usersdk;

public interface UserSdkStatsListener {
    void onStat(int extra);
}
