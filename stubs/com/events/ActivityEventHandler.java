// Stand-in for the analytics SDK's activity event handler: records no events.
package com.events;

public class ActivityEventHandler {
}
