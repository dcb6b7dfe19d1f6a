package encoding;

import java.util.Base64;

// Standard padded Base64.
public final class Base64Codec {
    public static final Base64Codec INSTANCE = new Base64Codec();

    private Base64Codec() {
    }

    public String encode(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }
}
