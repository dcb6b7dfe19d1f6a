// Stand-in for Flutter's MessageCodec: the in-process messenger carries objects, so a codec is
// carried, not run.
package io.flutter.plugin.common

interface MessageCodec<T>
