/*
 * Stand-in for the Facebook SDK's user profile (sign-in service): the signed-in user's ID and name,
 * made current by the stand-in's sign-in and cleared by its logout.
 */
package com.facebook;

public class Profile {
    private static Profile currentProfile = null;

    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    /**
     * Only stores the profile, unlike the SDK, which also caches it and broadcasts the change.
     */
    public static void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
