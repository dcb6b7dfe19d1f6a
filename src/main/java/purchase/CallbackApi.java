package purchase;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import kotlin.Lazy;
import kotlin.LazyKt;

// The Dart side's purchase callback API: its messenger and the codec shared by its channels.
public final class CallbackApi {
    public static final Lazy<MessageCodec<Object>> codec = LazyKt.lazy(() -> new MessageCodec<Object>() {
    });
    public final BinaryMessenger messenger;

    public CallbackApi(BinaryMessenger messenger) {
        this.messenger = messenger;
    }
}
