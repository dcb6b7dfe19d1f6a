/*
 * Lets checked exceptions escape methods that declare none.
 */
package util;

// Throws any Throwable without declaring it.
public final class ErrorUtils {
    private ErrorUtils() {
    }

    public static void rethrow(Throwable t) {
        // With T inferred as RuntimeException, no throws clause is needed; the erased cast lets
        // any Throwable through unchanged.
        ErrorUtils.<RuntimeException>sneaky(t);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
