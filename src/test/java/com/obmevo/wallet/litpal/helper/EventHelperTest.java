/*
 * Inserts events through EventHelper and counts what its immediate and batch queries return.
 */
package com.obmevo.wallet.litpal.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.litpal.db.EventDB;

import org.junit.Test;

public class EventHelperTest extends AppTestCase {

    static void insert(String type) {
        EventDB event = new EventDB();
        event.setEventType(type);
        event.setPageId("dApp.home");
        EventHelper.insertEvent(event);
    }

    /** App events go up at once; others wait until a batch of ten is queued (NewHomeTabFragment). */
    @Test
    public void appEventsAreImmediateOthersBatchedByTen() {
        // The count starts above zero, so the asserts are made relative to this baseline.
        int now = EventHelper.getEventNow().size(); // the app's own Launch event
        insert("app");
        assertEquals(now + 1, EventHelper.getEventNow().size());

        for (int i = 0; i < 9; i++) {
            insert("Click");
        }
        assertEquals(9, EventHelper.getEvent10().size());
        // No upload data while fewer than ten Click events are queued.
        assertNull(EventHelper.getUploadData());
        insert("Click");
        insert("Click");
        // Eleven Click events are queued, but the upload carries ten, and none of them join the
        // immediate list.
        assertEquals(10, EventHelper.getUploadData().length());
        assertEquals(now + 1, EventHelper.getEventNow().size());
    }
}
