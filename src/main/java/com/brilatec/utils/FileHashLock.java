package com.brilatec.utils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

/**
 * A very simple locking class whose objects indicate whether a particular file is currently
 * being hashed, and which task owns the lock for later identification.
 */

class FileHashLock implements Lock {

    /**
     * Each instance is created for exactly one HashTask in hashFiles, so only that task's thread
     * uses it.
     */
    final DuplicateSearchTask owner;
    private boolean locked;
    private int ownerIndex;

    /**
     * Constructor that initializes a lock which is not currently held i.e. the associated file
     * is not being hashed.
     */

    public FileHashLock(DuplicateSearchTask owner) {
        this.owner = owner;
        locked = false;
        ownerIndex = -1;
    }

    /**
     * Sets the owner of this lock
     * @param ownerIndex index identifying the owner
     */

    public void setOwnerIndex(int ownerIndex) {
        this.ownerIndex = ownerIndex;
    }

    /**
     * Acquires the lock
     */

    @Override
    public void lock() {
        // Never blocks; it only sets the flag.
        locked = true;
    }

    /**
     * Not implemented; not required in this application
     */

    @Override
    public void lockInterruptibly() {
    }

    /**
     * Not implemented; not required in this application
     * @return null
     */

    @Override
    public Condition newCondition() {
        return null;
    }

    /**
     * Returns true if this is not already locked
     * @return true if not locked
     */

    @Override
    public boolean tryLock() {
        // Does not acquire the lock; callers call lock() after this returns true.
        return !locked;
    }

    /**
     * Returns the result of tryLock()
     * @param time the maximum waiting time; ignored here
     * @param timeUnit the units of waiting time; ignored here
     * @return true if not locked
     */

    @Override
    public boolean tryLock(long time, TimeUnit timeUnit) {
        // The waiting time is ignored, and the call returns at once.
        return !locked;
    }

    /**
     * Releases the lock
     */

    @Override
    public void unlock() {
        locked = false;
        // -1 is the no-owner value set by the constructor.
        ownerIndex = -1;
    }
}
