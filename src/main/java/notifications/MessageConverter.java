package notifications;

import com.google.firebase.messaging.RemoteMessage;
import java.util.HashMap;
import java.util.Map;

// A push message as a map of its fields, ready for JSON or a message codec.
public final class MessageConverter {
    private MessageConverter() {
    }

    public static Map<String, Object> toMap(RemoteMessage message) {
        Map<String, Object> map = new HashMap<>();
        map.put("messageId", message.getMessageId());
        if (message.getFrom() != null) {
            map.put("from", message.getFrom());
        }
        map.put("data", message.getData());
        return map;
    }
}
