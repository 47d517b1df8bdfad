package com.brilatec.utils;

import com.twmacinta.util.MD5;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * Callable that hashes a set of files from a particular type, with a unique serial number, and
 * returns the results as a map.
 */

class HashTask implements Callable {

    /**
     * hash is shared across calls; hashRange reads it right after hashFile returns.
     */
    final DuplicateSearchTask owner;
    private HashMap results;
    private String hash;
    private FileHashLock lock;
    private int threadIndex;
    private int fileType;
    private int start;
    /**
     * end is exclusive. start may equal or exceed end, which makes hashRange return an empty map.
     */
    private int end;

    /**
     * Constructor that initializes all member variables
     *
     * @param threadIndex internal serial number of this task
     * @param fileType the file type to denote this set of files
     * @param lock the FileHashLock denoting this file set
     * @param start start index of the file set
     * @param end end index of the file set
     */

    public HashTask(DuplicateSearchTask owner, int threadIndex, int fileType,
                    FileHashLock lock, int start, int end) {
        this.owner = owner;
        this.threadIndex = threadIndex;
        this.fileType = fileType;
        this.lock = lock;
        this.start = start;
        this.end = end;
        this.results = new HashMap();
    }

    /**
     * Hashes a single file identified by fileType and index within that type and stores the
     * result in hash. If the lock is already held, returns a token "MoveToNextFile"
     * so that the task which called this method can move on to the next file
     *
     * @param type file type (654 audio, -23 image, 53543 video)
     * @param index index within that type
     * @return the computed hash
     */

    private String hashFile(int type, int index) {
        // tryLock only reads the flag; lock() below sets it, and the finally block clears it.
        if (lock.tryLock()) {
            try {
                lock.lock();
                lock.setOwnerIndex(start);
                // Only the three exact codes hash. Any other code leaves hash as it was from the
                // previous call.
                switch (type) {
                    case -23:
                        synchronized (owner.imageFiles.get(index)) {
                            hash = MD5.asHex(MD5.getHash((File) owner.imageFiles.get(index)));
                        }
                        break;
                    case 654:
                        synchronized (owner.audioFiles.get(index)) {
                            hash = MD5.asHex(MD5.getHash((File) owner.audioFiles.get(index)));
                        }
                        break;
                    case 53543:
                        synchronized (owner.videoFiles.get(index)) {
                            hash = MD5.asHex(MD5.getHash((File) owner.videoFiles.get(index)));
                        }
                        break;
                    default:
                        break;
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A file that fails to read gets no hash, so it is left out of the results
                return "MoveToNextFile";
            } finally {
                lock.unlock();
                // Incremented in finally, so a file that fails to read still counts and the
                // hashed count can reach totalFiles.
                owner.hashedCount.getAndIncrement();
            }
            return hash;
        } else {

            // Indicate that this file may be processed later

            return "MoveToNextFile";
        }
    }

    /**
     * Main processing function which coordinates with other threads to process the entire file set
     * allotted to it
     *
     * @return the hash map of <File, Hash> obtained from the file set of a particular media type
     */

    public HashMap hashRange() {
        if (fileType == 654) {

            // Scan audio files

            for (int i = start; i < end; ++i) {
                // A null entry is a file already hashed. Skipping it keeps each file from being
                // hashed twice.
                if (owner.audioFiles.get(i) == null) {
                    continue;
                }
                if (!hashFile(fileType, i).equals("MoveToNextFile")) {
                    // The result is keyed by the File, and the list entry is then nulled to mark
                    // it done.
                    results.put(owner.audioFiles.get(i), hash);
                    owner.audioFiles.set(i, null);
                }
            }
        } else if (fileType == -23) {

            // Scan image files

            for (int i = start; i < end; ++i) {
                if (owner.imageFiles.get(i) == null) {
                    continue;
                }
                if (!hashFile(fileType, i).equals("MoveToNextFile")) {
                    results.put(owner.imageFiles.get(i), hash);
                    owner.imageFiles.set(i, null);
                }
            }
        } else {

            // Scan video files

            for (int i = start; i < end; ++i) {
                if (owner.videoFiles.get(i) == null) {
                    continue;
                }
                if (!hashFile(fileType, i).equals("MoveToNextFile")) {
                    results.put(owner.videoFiles.get(i), hash);
                    owner.videoFiles.set(i, null);
                }
            }
        }
        return results;
    }

    /**
     * Overridden to call hashRange
     *
     * @return the hash map of <File, Hash> obtained from the file set of a particular media type
     */

    @Override
    public Object call() {
        return hashRange();
    }
}
