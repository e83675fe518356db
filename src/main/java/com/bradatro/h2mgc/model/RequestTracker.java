/*
 * Forwards lifecycle start, stop and destroy events to every tracked Glide Target. Targets are
 * added with track and removed with untrack or clearRequests. getRequests returns a snapshot list,
 * not the live set.
 */
package com.bradatro.h2mgc.model;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class RequestTracker implements LifecycleListener {
    /**
     * Backed by a WeakHashMap, so targets are held weakly and one no longer reachable elsewhere
     * can drop out without untrack.
     */
    private final Set requests = Collections.newSetFromMap(new WeakHashMap<>());
    @Override
    public void onStart() {
        // Iterates the result of Util.getSnapshot(requests), not the set itself, in the same way as
        // onStop() and onDestroy().
        for (Target trigger : (List<Target>) Util.getSnapshot(requests)) {
            trigger.onStart();
        }
    }
    public void track(Target request) {
        requests.add(request);
    }
    @Override
    public void onStop() {
        for (Target trigger : (List<Target>) Util.getSnapshot(requests)) {
            trigger.onStop();
        }
    }
    public void untrack(Target request) {
        requests.remove(request);
    }
    @Override
    public void onDestroy() {
        for (Target trigger : (List<Target>) Util.getSnapshot(requests)) {
            trigger.onDestroy();
        }
    }
    @NonNull
    public List getRequests() {
        return Util.getSnapshot(requests);
    }

    public void clearRequests() {
        requests.clear();
    }
}
