package purchase;

import failure.ErrorInfo;
import io.flutter.plugin.common.BasicMessageChannel;
import java.util.List;
import kotlin.Unit;
import outcomes.Outcome;

// Turns a Dart reply into an Outcome for its callback: no reply is a channel error, a list of at
// least two entries is an error (code, message, details), anything else a success.
public final class ChannelReply implements BasicMessageChannel.Reply<Object> {
    public final ResultCallback callback;
    public final String channelName;
    public final int kind;

    public ChannelReply(ResultCallback callback, String channelName, int kind) {
        this.callback = callback;
        this.channelName = channelName;
        this.kind = kind;
    }

    @Override
    public void reply(Object reply) {
        Object value = Unit.INSTANCE;
        if (reply == null) {
            value = new ErrorInfo("channel-error", "Unable to establish connection on channel: '" + channelName + "'.", "");
        } else if (reply instanceof List && ((List<?>) reply).size() >= 2) {
            List<?> list = (List<?>) reply;
            value = new ErrorInfo((String) list.get(0), (String) list.get(1), list.size() > 2 ? list.get(2) : null);
        }
        callback.invoke(new Outcome(value));
    }
}
