/*
 * Queues EventDB records in LitePal for upload. insertEvent stores an event, given as JSON or as
 * an object, marks "App"-type events as immediate and posts EventBusData 1012. Deferred events are
 * handed out only in full batches of ten.
 */
package com.obmevo.wallet.litpal.helper;

import com.obmevo.basic.utils.JsonUtil;
import com.obmevo.wallet.event.EventBusData;
import com.obmevo.wallet.litpal.db.EventDB;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.litepal.LitePal;

public class EventHelper {
    public static void insertEvent(String data) {
        EventDB eventDB = JsonUtil.JsonToObject(data, EventDB.class);
        if (null != eventDB) {
            eventDB.assignBaseObjId(0);
            // The type check ignores case, so "app" or "APP" is also treated as immediate.
            if ("App".equalsIgnoreCase(eventDB.getEventType())) {
                eventDB.setIsImmediately(1);
            }
            eventDB.save();
            EventBus.getDefault().post(new EventBusData(1012));
        }
    }

    public static void insertEvent(EventDB eventDB) {
        if (null != eventDB) {
            eventDB.assignBaseObjId(0);
            if (eventDB.getEventType().equalsIgnoreCase("App")) {
                eventDB.setIsImmediately(1);
            }
            eventDB.save();
            EventBus.getDefault().post(new EventBusData(1012));
        }
    }

    public static List<EventDB> getEvent10() {
        // Takes rows with isImmediately 0. No order is given, so SQLite decides which ten come
        // back.
        return LitePal.where("isImmediately = 0").limit(10).find(EventDB.class);
    }

    public static List<EventDB> getEventNow() {
        return LitePal.where("isImmediately = 1").find(EventDB.class);
    }

    public static JSONArray getUploadData() {
        List<EventDB> list = EventHelper.getEvent10();
        JSONArray array = new JSONArray();
        // Fewer than ten pending events give null instead of a partial array, so an upload waits
        // until ten have built up.
        if (list.size() == 10) {
            for (EventDB eventDB : list) {
                array.put(JsonUtil.ObjectToJson(eventDB));
            }
            return array;
        } else {
            return null;
        }
    }

}
