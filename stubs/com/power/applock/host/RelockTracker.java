// Stand-in for the app-lock host's relock tracker class, named in the lock tracker's builder.
package com.power.applock.host;

public class RelockTracker {
}
