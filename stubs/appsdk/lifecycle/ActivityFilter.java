// Stand-in for the activity-lifecycle SDK's filter: activities left out of lifecycle events.
package appsdk.lifecycle;

import java.util.HashSet;
import java.util.Set;

public final class ActivityFilter {
    static final Set<Class<?>> excluded = new HashSet<>();

    public static void exclude(Class<?> activityClass) {
        excluded.add(activityClass);
    }
}
