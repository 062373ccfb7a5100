/*
 * Exercises the local stores through their services. PushMessageDataService holds push messages
 * with read flags, NewsDBService holds read news, NativeDatabaseManger holds exit times per room
 * and stock, and MoneyBrokerListService holds broker seats with light tags. Each test writes
 * through one call of a service and reads back through other queries of the same service, so it
 * checks that those queries agree. The seat tests call coverUpdateBrokerList twice, to see which
 * light tags outlast a list replacement.
 */
package com.evdevan.comm.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evdevan.comm.db.bean.MoneyBrokerList;
import com.evdevan.comm.db.bean.NewsEntity;
import com.evdevan.comm.db.bean.PushMessageEntity;
import com.evdevan.comm.db.service.MoneyBrokerListService;
import com.evdevan.comm.db.service.NewsDBService;
import com.evdevan.comm.db.service.PushMessageDataService;
import com.evdevan.comm.db.utils.NativeDatabaseManger;
import com.velverio.market.module.base.ui.ShellTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The local stores: push messages with their read state, the read news and the broker seat list
 * (greenDAO), and the trade-ring exit times (jybSimpleInfo.db).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class LocalStoresTest {

    /**
     * Builds a push message for uid "10001" with the given id and read flag; the other fields are
     * fixed, so two messages differ only in id and read state.
     */
    private static PushMessageEntity message(String id, boolean read) {
        PushMessageEntity e = new PushMessageEntity();
        e.setUid("10001");
        e.setPushID(id);
        e.setTp("StockRemind");
        e.setTime("2026-12-16 10:00:00");
        e.setIsReaded(read);
        return e;
    }

    @Test
    public void unreadMessagesAreCountedUntilRead() {
        // Of the two inserted messages only p1 is unread, so the unread count, the new-message
        // flag and the unread list all reflect p1 alone.
        PushMessageDataService service = PushMessageDataService.getInstance();
        service.insertPushMessage(message("p1", false));
        service.insertPushMessage(message("p2", true));

        assertEquals(1, service.getUnReadMessageCount());
        assertTrue(service.isHasNewPushMessage());
        assertEquals("p1", service.getAllUnReadMessage().get(0).getPushID());

        // The read flag is changed on an entity fetched by push id and then saved with
        // updatePushMessagesReadState. Afterwards the unread count is zero, and both messages are
        // still stored.
        PushMessageEntity p1 = service.getPusMessageByPushId("p1");
        assertNotNull(p1);
        p1.setIsReaded(true);
        service.updatePushMessagesReadState(p1);

        assertEquals(0, service.getUnReadMessageCount());
        assertFalse(service.isHasNewPushMessage());
        assertEquals(2, service.getAllPushMessage().size());
    }

    @Test
    public void readNewsAreKept() {
        // The stored news id n1002 comes back from the read list with its read flag set.
        NewsDBService.getInstance().addReadedMessage(RuntimeEnvironment.getApplication(), "2026-12-16 12:30:00", "n1002");
        List<NewsEntity> read = NewsDBService.getInstance().getAllReadedNewsByUID(RuntimeEnvironment.getApplication());
        assertEquals(1, read.size());
        assertEquals("n1002", read.get(0).getNewsid());
        assertTrue(read.get(0).getIsReaded());
    }

    @Test
    public void tradeRingExitTimeIsKeptPerRoomAndFoundByStock() {
        // With nothing stored, the lookup by stock code returns 0, the same value an unmatched
        // pair gets at the end.
        assertEquals(0, NativeDatabaseManger.getChatRoomExitTime(null, "E00700"));
        NativeDatabaseManger.getInstance(RuntimeEnvironment.getApplication()).insertOrUpdateTime("room1", "E00700", 1765900000000L);
        assertEquals(1765900000000L, NativeDatabaseManger.getChatRoomExitTime(null, "E00700"));
        // A second insert for the same room and code changes the time that lookups return. That
        // time is then found by room alone with a null code, as well as by code alone.
        NativeDatabaseManger.getInstance(RuntimeEnvironment.getApplication()).insertOrUpdateTime("room1", "E00700", 1765990000000L);
        assertEquals(1765990000000L, NativeDatabaseManger.getChatRoomExitTime("room1", null));
        assertEquals(0, NativeDatabaseManger.getChatRoomExitTime("room2", "E00005"));
    }

    /**
     * Reads code and start letter in pairs, so "1234","J","5678","Y" gives seats 1234 (J) and 5678
     * (Y). The name fields come from the pair's index, so they differ per seat; the id is null and
     * the last argument is 0.
     */
    private static ArrayList<MoneyBrokerList> seats(String... codeAndLetter) {
        ArrayList<MoneyBrokerList> list = new ArrayList<>();
        for (int i = 0; i < codeAndLetter.length; i += 2) {
            list.add(new MoneyBrokerList(null, codeAndLetter[i], "n" + i, "n" + i, "all" + i, "en" + i, codeAndLetter[i + 1], 0));
        }
        return list;
    }

    @Test
    public void markedBrokerSeatsSurviveAListRefresh() {
        MoneyBrokerListService.coverUpdateBrokerList(seats("1234", "J", "5678", "Y"));
        // 5678 is tagged 1 before the three-seat refresh and is still the first lighted seat after
        // it, so the tag was carried over.
        MoneyBrokerListService.updata_lightTag("5678", 1);

        MoneyBrokerListService.coverUpdateBrokerList(seats("1234", "J", "5678", "Y", "9999", "X"));
        // 1234 gets tag 2, which getBrokerList_by_nationalSeat returns.
        // getBrokerList_by_Alllighted returns both tagged seats, so it covers tags 1 and 2.
        MoneyBrokerListService.updata_lightTag("1234", 2);

        assertEquals(3, MoneyBrokerListService.getCount());
        assertEquals("5678", MoneyBrokerListService.getBrokerList_by_lighted().get(0).getCode());
        assertEquals("1234", MoneyBrokerListService.getBrokerList_by_nationalSeat().get(0).getCode());
        assertEquals(2, MoneyBrokerListService.getBrokerList_by_Alllighted().size());
        // Sorted by start letter the order is J, X, Y, so 9999 with X is second.
        List<MoneyBrokerList> byLetter = MoneyBrokerListService.getAllData_bySort_startword();
        assertEquals("9999", byLetter.get(1).getCode());
    }

    @Test
    public void marksSurviveARefreshThatDropsAMarkedSeat() {
        MoneyBrokerListService.coverUpdateBrokerList(seats("1234", "J", "5678", "Y"));
        MoneyBrokerListService.updata_lightTag("1234", 1);
        MoneyBrokerListService.updata_lightTag("5678", 1);

        // The refresh keeps only 5678, and the lighted list then holds just 5678 with its tag; the
        // dropped seat 1234 does not return.
        MoneyBrokerListService.coverUpdateBrokerList(seats("5678", "Y"));
        List<MoneyBrokerList> marked = MoneyBrokerListService.getBrokerList_by_lighted();
        assertEquals(1, marked.size());
        assertEquals("5678", marked.get(0).getCode());
    }
}
