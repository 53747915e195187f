// Stand-in for the host platform: user messages kept per source, in the order they were put.
package enode.common.usermessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ENodeUserMessageHandler {
    private final Map<Object, Set<IENodeUserMessage>> messagesBySource = new LinkedHashMap<>();

    public void putMessage(Object source, IENodeUserMessage message) {
        messagesBySource.computeIfAbsent(source, key -> new LinkedHashSet<>()).add(message);
    }

    public void removeMessage(Object source) {
        messagesBySource.remove(source);
    }

    public ArrayList<IENodeUserMessage> getAllUserMessages() {
        ArrayList<IENodeUserMessage> all = new ArrayList<>();
        for (Set<IENodeUserMessage> messages : messagesBySource.values()) {
            all.addAll(messages);
        }
        return all;
    }
}
