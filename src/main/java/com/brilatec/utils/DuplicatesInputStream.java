/*
 * Restricts Java deserialization of the stored duplicate lists to a fixed set of class names, and
 * checks each name before its class is loaded.
 */
package com.brilatec.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the duplicate lists stored in the shared DuplicateMediaRemover folder. Only the classes
 * such a list is made of are accepted, so a file put there by another app cannot create any other
 * object.
 */
public class DuplicatesInputStream extends ObjectInputStream {
    private static final List<String> accepted = Arrays.asList(ArrayList.class.getName(),
            DuplicateStruct.class.getName(), File.class.getName(), Boolean.class.getName());

    public DuplicatesInputStream(InputStream in) throws IOException {
        super(in);
    }

    @Override
    protected Class<?> resolveClass(ObjectStreamClass description)
            throws IOException, ClassNotFoundException {
        // The check runs for every class descriptor in the stream, including those of the list's
        // elements and fields. Any other name fails with InvalidClassException, which is an
        // IOException, before the class is resolved.
        if (!accepted.contains(description.getName())) {
            throw new InvalidClassException(description.getName(), "not part of a duplicate list");
        }
        return super.resolveClass(description);
    }
}
