package org.droidlogic.dtvkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for DTVKit's glue client (a device's middleware, not part of this project). It keeps
 * no device of its own: the example or a test sets the device state as the "data" each request
 * name answers with (setData). Every request is recorded, then answered as {"data": <state>};
 * a name with no state set throws, as an unknown request does.
 */
public class DtvkitGlueClient {
    private static DtvkitGlueClient sInstance;

    private final Map<String, Object> mData = new HashMap<>();
    private final List<String> mRequests = new ArrayList<>();

    public static synchronized DtvkitGlueClient getInstance() {
        if (sInstance == null) {
            sInstance = new DtvkitGlueClient();
        }
        return sInstance;
    }

    public synchronized JSONObject request(String resource, JSONArray args) throws Exception {
        mRequests.add(resource + " " + args);
        if (!mData.containsKey(resource)) {
            throw new Exception("unknown request " + resource);
        }
        JSONObject reply = new JSONObject();
        reply.put("data", mData.get(resource));
        return reply;
    }

    /** Sets the device state that requests named resource answer with. */
    public synchronized void setData(String resource, Object data) {
        mData.put(resource, data);
    }

    /** The requests made so far, each as "name args", e.g. "Player.setRectangle [0,15,15,30,30]". */
    public synchronized List<String> getRequests() {
        return new ArrayList<>(mRequests);
    }

    /** Forgets the device state and the recorded requests. */
    public synchronized void clear() {
        mData.clear();
        mRequests.clear();
    }
}
