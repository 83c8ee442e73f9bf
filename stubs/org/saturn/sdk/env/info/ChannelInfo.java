// Stand-in for the lock-screen SDK's channel info: the app's channel, as ClientInfo reads it.
package org.saturn.sdk.env.info;

import android.content.Context;

import org.interlaken.common.utils.ClientInfo;

public final class ChannelInfo {
    public static String getChannel(Context context) {
        return ClientInfo.getChannelId(context);
    }
}
