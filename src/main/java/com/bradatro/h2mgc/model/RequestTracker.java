package com.bradatro.h2mgc.model;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class RequestTracker implements com.bumptech.glide.d.k {
    /**
     * Weak keys let a request drop out once nothing else references it, so calling untrack is not
     * needed for collection.
     */
    private final Set requests = Collections.newSetFromMap(new WeakHashMap<>());
    @Override
    public void a() {
        // Iterates the result of j.a(requests), not the set itself, in the same way as b() and
        // c().
        for (com.bumptech.glide.request.a.f trigger : (List<com.bumptech.glide.request.a.f>) com.bumptech.glide.h.j.a(requests)) {
            trigger.a();
        }
    }
    /**
     * Tracking the same request twice keeps one entry, since the store is a set.
     */
    public void track(com.bumptech.glide.request.a.f request) {
        requests.add(request);
    }
    @Override
    public void b() {
        for (com.bumptech.glide.request.a.f trigger : (List<com.bumptech.glide.request.a.f>) com.bumptech.glide.h.j.a(requests)) {
            trigger.b();
        }
    }
    public void untrack(com.bumptech.glide.request.a.f request) {
        requests.remove(request);
    }
    @Override
    public void c() {
        for (com.bumptech.glide.request.a.f trigger : (List<com.bumptech.glide.request.a.f>) com.bumptech.glide.h.j.a(requests)) {
            trigger.c();
        }
    }
    @NonNull
    public List getRequests() {
        return com.bumptech.glide.h.j.a(requests);
    }

    /**
     * Drops every tracked request without calling any of its methods.
     */
    public void clearRequests() {
        requests.clear();
    }
}
