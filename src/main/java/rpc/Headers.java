package rpc;

// The metadata (headers) sent with a call.
public final class Headers {
}
