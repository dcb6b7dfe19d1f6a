package http2

// The HTTP/2 client transport; its name names the frame logger.
class ClientTransport
