package http2

// HTTP/2 setting ids; bit is the id, the index into FrameSettings.
enum class SettingId(val bit: Int) {
    HEADER_TABLE_SIZE(1), ENABLE_PUSH(2), MAX_CONCURRENT_STREAMS(3), INITIAL_WINDOW_SIZE(4),
    MAX_FRAME_SIZE(5), MAX_HEADER_LIST_SIZE(6)
}
