/*
 * Stand-in for the Bmob chat SDK (not served by any registry), written from how this app calls it.
 */
package cn.bmob.newim.event;

import java.util.List;
import java.util.Map;

/** The messages that waited for a user, by conversationId (the sender's id), oldest first. */
public class OfflineMessageEvent {
    private final Map<String, List<MessageEvent>> eventMap;

    public OfflineMessageEvent(Map<String, List<MessageEvent>> eventMap) {
        this.eventMap = eventMap;
    }

    public Map<String, List<MessageEvent>> getEventMap() {
        return eventMap;
    }
}
