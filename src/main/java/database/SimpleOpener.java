package database;

import storage.Opener;

// An opener bound to one store descriptor.
public final class SimpleOpener implements Opener {
    public final Object descriptor;

    public SimpleOpener(Object descriptor) {
        this.descriptor = descriptor;
    }
}
