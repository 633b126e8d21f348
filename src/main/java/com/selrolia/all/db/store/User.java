/*
 * Lightweight user entry with an ID and a name, sorted by name and shown as its name.
 */
package com.selrolia.all.db.store;

/** Flat user from UserContract row */
public final class User implements Comparable {
    public final long id;
    private String name;

    public User(long id, final String name) {
        this.id = id;
        this.name = name;
    }

    public final UserProfile getAccount() {
        // load reports failure by returning false, in which case null is returned instead of the
        // profile.
        final UserProfile result = new UserProfile();
        return !result.load(id) ? null : result;
    }

    @Override
    public final int compareTo(Object another) {
        final User anotherUser = (User) another;
        // A null argument compares as greater (returns 1). Names are compared with
        // String.compareTo, so the ordering is case-sensitive.
        return anotherUser == null ? 1 : name.compareTo(anotherUser.name);
    }

    @Override
    public final String toString() {
        return name;
    }
}
