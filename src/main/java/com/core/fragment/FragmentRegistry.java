/*
 * Records, for each activity, the fragments that currently have views, in one static map guarded
 * by the class lock. register adds a fragment at most once, and unregister removes it and drops
 * the activity's entry when no fragments remain. getRegistries hands out a snapshot that callers
 * can iterate while fragments keep registering.
 */
package com.core.fragment;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The live fragments of each activity, keyed by the activity itself, so that
 * MessageDispatcher can offer them its messages.
 */
public class FragmentRegistry {

    /**
     * Holds the activities as keys, so an entry leaves only through unregister.
     */
    private static final HashMap<Activity, FragmentRegistry> registries = new HashMap<>();

    private final List<FrameBaseFragment> fragments = new ArrayList<>();

    /**
     * A copy: callers may clear or change it without touching the registry.
     */
    public static synchronized HashMap<Activity, FragmentRegistry> getRegistries() {
        // New registry objects and lists are built, but the fragments in them are the same
        // objects.
        HashMap<Activity, FragmentRegistry> copy = new HashMap<>();
        for (Activity key : registries.keySet()) {
            FragmentRegistry registry = new FragmentRegistry();
            registry.fragments.addAll(registries.get(key).fragments);
            copy.put(key, registry);
        }
        return copy;
    }

    public static synchronized void register(Activity key, FrameBaseFragment fragment) {
        FragmentRegistry registry = registries.get(key);
        if (registry == null) {
            registry = new FragmentRegistry();
            registries.put(key, registry);
        }
        // Registering the same fragment twice, for example when its view is recreated, still
        // leaves one entry.
        if (!registry.fragments.contains(fragment)) {
            registry.fragments.add(fragment);
        }
    }

    public static synchronized void unregister(Activity key, FrameBaseFragment fragment) {
        FragmentRegistry registry = registries.get(key);
        if (registry != null) {
            registry.fragments.remove(fragment);
            // Removing the emptied entry means an activity whose last fragment has unregistered no
            // longer appears in getRegistries.
            if (registry.fragments.isEmpty()) {
                registries.remove(key);
            }
        }
    }

    /**
     * Returns the live list, not a copy. For a registry from getRegistries, that list is the
     * snapshot's own.
     */
    public List<FrameBaseFragment> getFragments() {
        return fragments;
    }
}
