// Stand-in for the user-consent SDK: keeps the callback and stats listener that the app sets; shows no consent screen.
package org.staturn.usersdk;

public final class UserSdk {
    public interface Callback {
        void openPrivacyPolicy();

        void onAccepted();

        void onDeclined();

        boolean isEnabled();

        void setEnabled(boolean enabled);
    }

    public static Callback callback;
    public static UserSdkStatsListener statsListener;
}
