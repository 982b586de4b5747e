/*
 * Books and pays for rooms through BookingRepository and OrderApi as the seeded company account.
 * Before each test the cookie is cleared, an order-list call is shown to fail, and the company
 * logs on, so each later call depends on that session. One helper builds every order request with
 * a check-in twenty days ahead. Each test runs create, then pay or cancel, then list, in that
 * order, because later calls read the state that earlier ones left on the server.
 */
package com.torleno.zshotel.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.torleno.zshotel.TestServer;
import com.torleno.zshotel.model.BookingModel;
import com.torleno.zshotel.model.ContractsModel;
import com.torleno.zshotel.model.LogonModel;
import com.torleno.zshotel.model.OrderModel;
import com.torleno.zshotel.model.SalesModel;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Contract hotels, booking, credit-line payment and orders for the company account. */
@RunWith(RobolectricTestRunner.class)
public class BookingApiTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Outer instance needed to create the non-static inner classes BookingNewOrderRequest and
     * GuestInfo with booking.new.
     */
    private final BookingModel booking = new BookingModel();
    /**
     * Twenty days ahead keeps check-in in the future on any day the test runs, and its toString
     * gives yyyy-MM-dd.
     */
    private final LocalDate checkIn = LocalDate.now().plusDays(20);

    @Before
    public void logOn() throws Exception {
        TestServer.startLoggedOut();
        assertFalse(OrderApi.getOrdersList(1, 100, ctx).Successed); // not logged on yet
        LogonModel logon = new LogonModel();
        logon.UserName = "13800000001";
        logon.Password = "company123";
        assertTrue(AccountController.logon(logon).Successed);
    }

    /**
     * Builds an order for roomId with the given room count; check-out is check-in plus nights, so
     * nights 2 from day D gives D+2, and both dates are sent as "yyyy-MM-dd 00:00:00".
     */
    private BookingModel.BookingNewOrderRequest order(int roomId, int rooms, int nights) {
        BookingModel.BookingNewOrderRequest req = booking.new BookingNewOrderRequest();
        req.RoomId = roomId;
        req.StayRooms = rooms;
        req.ContactName = "张明";
        req.ContactMobile = "13800000001";
        req.CheckIn = checkIn + " 00:00:00";
        req.CheckOut = checkIn.plusDays(nights) + " 00:00:00";
        req.GuestInfo = booking.new GuestInfo();
        req.GuestInfo.GuestName = "李四";
        return req;
    }

    @Test
    public void bookPayWithCreditLineAndListOrders() {
        BookingModel.OrderInfo created = BookingRepository.createNewOrder(order(100201, 2, 2), ctx).OrderInfo;
        // The expected amount is the sum over the first room's nights of each night's price times
        // the two rooms, so nights priced 300 and 320 give (300+320)*2 = 1240.
        float expected = 0;
        for (SalesModel.RoomStayItem stay : created.Rooms.get(0).Stays) {
            expected += stay.Price * 2;
        }
        assertEquals(2, created.Rooms.get(0).Stays.size());
        assertEquals(expected, created.Amount, 0.01);
        // A freshly created order is expected in state 21, before any payment.
        assertEquals(21, created.OrderStateId);

        // The Sign from fetchPayInfo must go with payWithCreditLine; the wrong payment password
        // 000000 is refused before the right one, 123456, succeeds.
        String sign = BookingRepository.fetchPayInfo(created.OrderId, 3, ctx).OrderInfo.Sign;
        assertEquals("支付密码错误", BookingRepository.payWithCreditLine(created.OrderId, sign, "000000", ctx).ErrorMessage);
        assertTrue(BookingRepository.payWithCreditLine(created.OrderId, sign, "123456", ctx).Successed);

        // The test expects the order just paid to come first in the list, now in state 41.
        OrderModel.OrderInfoListStyle listed = OrderApi.getOrdersList(1, 100, ctx).Orders.get(0);
        assertEquals(created.OrderId, listed.OrderId);
        assertEquals(41, listed.StatusId);
        assertEquals("李四", OrderApi.getOrderDetails(created.OrderId, ctx).OrderInfo.Rooms.get(0).GuestInfos.get(0).GuestName);
        assertFalse(OrderApi.deleteOrder(created.OrderId, ctx).Successed); // paid orders stay

        assertTrue(BookingRepository.createNewOrder(order(100103, 5, 1), ctx).HasOnRequest); // one suite only
    }

    @Test
    public void contractHotelsAndContractOrders() {
        ContractsModel.ContractsIndexRequest req = new ContractsModel().new ContractsIndexRequest();
        req.Limit = 20;
        req.PageIndex = 1;
        // ContractsRepository is a singleton that caches query results, so its cache is cleared to
        // force a fresh call to the server.
        ContractsRepository.getInstance().clearCache();
        // Lists come back as two entries per hotel with the row id on the second, so index 1 holds
        // the first hotel's id.
        assertEquals(1001, ContractsRepository.getInstance().queryContracts(req, ctx).Hotels.get(1).id);

        SalesModel.SalesRoomsOfDetailsRequest rooms = new SalesModel().new SalesRoomsOfDetailsRequest();
        rooms.id = 1001;
        rooms.CheckIn = checkIn.toString();
        rooms.StayNights = 1;
        rooms.StayRooms = 1;
        // Hotel 1001's first contract room is expected at 330 for one room and one night.
        assertEquals(330, SalesApi.getContractRooms(rooms, ctx).Rooms.get(0).Price);

        // Contract orders use their own create call and start in state 0, not the 21 of an
        // ordinary booking.
        BookingModel.BookingNewOrderResult made = BookingRepository.createContractOrder(order(100101, 1, 1), ctx);
        assertEquals(0, made.OrderInfo.OrderStateId);
        assertEquals(made.OrderInfo.OrderId, OrderApi.getContractOrdersList(1, 100, ctx).Orders.get(0).OrderId);
        // A cancel changes the listed status text to the cancelled label, and a second cancel of
        // the same order fails.
        assertTrue(OrderApi.cancelContractOrder(made.OrderInfo.OrderId, ctx).Successed);
        assertEquals("已取消", OrderApi.getContractOrdersList(1, 100, ctx).Orders.get(0).StatusText);
        assertFalse(OrderApi.cancelContractOrder(made.OrderInfo.OrderId, ctx).Successed);
    }
}
