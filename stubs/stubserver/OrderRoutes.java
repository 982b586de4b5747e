/*
 * Part of the stand-in for the app's own server (see StubServer): booking, payment (credit line and
 * the Alipay web page) and orders.
 */
package stubserver;

import static stubserver.StubServer.esc;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

import com.torleno.zshotel.model.BookingModel;
import com.torleno.zshotel.model.OrderModel;
import com.torleno.zshotel.model.SalesModel;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

final class OrderRoutes {
    private static final BookingModel BOOKING = new BookingModel();
    private static final OrderModel ORDER = new OrderModel();
    private static final SalesModel SALES = new SalesModel();

    private final StubServer server;
    private final Store store;

    private OrderRoutes(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StubServer s) {
        OrderRoutes o = new OrderRoutes(s);
        s.route(q -> o.newOrder(q, false), "/Booking/NewOrder");
        s.route(q -> o.newOrder(q, true), "/contracts/NewOrder");
        s.route(o::payInfo, "/Booking/PayInfo");
        s.route(o::payWithCreditLine, "/Booking/PayWithCreditLine");
        s.route(q -> o.list(q, false), "/Orders/List");
        s.route(q -> o.list(q, true), "/contractsOrders/List");
        s.route(q -> o.details(q, false), "/Orders/Details");
        s.route(q -> o.details(q, true), "/contractsOrders/Details");
        s.route(o::delete, "/Orders/Delete");
        s.route(o::cancel, "/contractsOrders/cancel");
        s.route(o::tradePage, "/AlipayWap/Trade");
        s.route(o::tradePay, "/AlipayWap/Pay");
        s.route(q -> StubServer.Reply.html("支付结果", "<p>" + ("success".equals(q.str("result")) ? "支付成功" : "支付未完成") + "</p>"),
                "/AlipayWap/Result");
    }

    // ---------------- booking ----------------

    private Object newOrder(StubServer.Req q, boolean contract) {
        Store.Account a = q.user;
        if (a == null) {
            return fail(AccountRoutes.NOT_LOGGED_ON);
        }
        Store.Room room = store.rooms.get(q.num(0, "RoomId"));
        if (room == null) {
            return fail("房型不存在");
        }
        if (contract && !(a.isCompany() && room.hotel.contract)) {
            return fail("该酒店不是您的协议酒店");
        }
        LocalDate in = HotelRoutes.date(q.str("CheckIn"));
        LocalDate out = HotelRoutes.date(q.str("CheckOut"));
        if (in == null || out == null || !out.isAfter(in)) {
            return fail("请选择正确的入住和离店日期");
        }
        if (in.isBefore(Store.today())) {
            return fail("入住日期不能早于今天");
        }
        int nights = (int) ChronoUnit.DAYS.between(in, out);
        if (nights > 30) {
            return fail("一次最多预订 30 晚");
        }
        int quantity = q.num(1, "StayRooms");
        if (quantity < 1 || quantity > 10) {
            return fail("预订间数应为 1 到 10 间");
        }
        String contactName = q.str("ContactName");
        String contactMobile = q.str("ContactMobile");
        if (contactName == null) {
            return fail("请填写联系人");
        }
        if (!AccountRoutes.validMobile(contactMobile)) {
            return fail("请填写正确的联系人手机号码");
        }
        Store.Order o = new Store.Order();
        o.id = store.nextOrderId++;
        o.userId = a.userId;
        o.contract = contract;
        o.room = room;
        o.checkIn = in;
        o.quantity = quantity;
        o.bf = room.bf;
        o.contactName = contactName;
        o.contactMobile = contactMobile;
        o.specialRequest = q.str("SpecialRequest");
        o.createdOn = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        o.code = "ZS" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + o.id;
        o.sign = store.token();
        for (int i = 0; i < nights; i++) {
            o.nightly.add((float) Store.nightPrice(room, in.plusDays(i), contract));
        }
        for (String g : new String[] {"GuestInfo", "GuestInfo2", "GuestInfo3", "GuestInfo4"}) {
            String name = q.str(g + ".GuestName");
            if (name != null) {
                o.guests.add(name);
            }
        }
        if (o.guests.isEmpty()) {
            o.guests.add(contactName);
        }
        if (q.str("InvoiceInfo.HeaderName") != null) {
            o.invoice = new String[] {q.str("InvoiceInfo.HeaderName"), q.str("InvoiceInfo.Address"),
                    q.str("InvoiceInfo.ContactName"), q.str("InvoiceInfo.PhoneNumber")};
        }
        boolean short_ = store.available(room, in, nights) < quantity;
        o.state = short_ ? Store.ON_REQUEST : contract ? Store.CONTRACT_BOOKED : Store.AWAITING_PAYMENT;
        store.orders.add(o);
        BookingModel.BookingNewOrderResult r = BOOKING.new BookingNewOrderResult();
        r.HasOnRequest = short_;
        r.OrderInfo = orderInfo(o, false);
        return ok(r);
    }

    private BookingModel.OrderInfo orderInfo(Store.Order o, boolean withSign) {
        BookingModel.OrderInfo i = BOOKING.new OrderInfo();
        i.OrderId = o.id;
        i.OrderCode = o.code;
        i.OrderStateId = o.state;
        i.Amount = o.amount();
        i.CancelText = o.room.cancel;
        i.ContactName = o.contactName;
        i.ContactMobile = o.contactMobile;
        if (withSign) {
            i.Sign = o.sign;
        }
        Store.Hotel h = o.room.hotel;
        i.Hotel = BOOKING.new HotelInfo();
        i.Hotel.HotelId = h.id;
        i.Hotel.HotelName = h.name;
        i.Hotel.Tel = h.phone;
        i.Hotel.Address = h.address;
        i.Hotel.Latitude = h.lat;
        i.Hotel.Longitude = h.lng;
        BookingModel.OrderRoomInfo room = BOOKING.new OrderRoomInfo();
        room.RoomTitle = o.room.title;
        room.CheckIn = o.checkIn.toString();
        room.CheckOut = o.checkIn.plusDays(o.nights()).toString();
        room.Quantity = o.quantity;
        room.Stays = new ArrayList<>();
        for (int n = 0; n < o.nights(); n++) {
            SalesModel.RoomStayItem s = SALES.new RoomStayItem();
            s.StayDate = o.checkIn.plusDays(n).toString();
            s.Price = o.nightly.get(n);
            s.BF = o.bf;
            s.RoomId = o.room.id;
            room.Stays.add(s);
        }
        room.GuestInfos = new ArrayList<>();
        for (String g : o.guests) {
            BookingModel.GuestInfo gi = BOOKING.new GuestInfo();
            gi.GuestName = g;
            room.GuestInfos.add(gi);
        }
        i.Rooms = new ArrayList<>();
        i.Rooms.add(room);
        return i;
    }

    /** The user's own order, or null. */
    private Store.Order own(StubServer.Req q, boolean contract, String... idNames) {
        Store.Order o = store.order(q.num(0, idNames));
        return o != null && o.userId == q.user.userId && o.contract == contract ? o : null;
    }

    private Object payInfo(StubServer.Req q) {
        if (q.user == null) {
            return fail(AccountRoutes.NOT_LOGGED_ON);
        }
        Store.Order o = own(q, false, "orderId", "id");
        if (o == null) {
            return fail("订单不存在");
        }
        if (o.state != Store.AWAITING_PAYMENT) {
            return fail("该订单当前不能支付");
        }
        BookingModel.BookingNewOrderResult r = BOOKING.new BookingNewOrderResult();
        r.OrderInfo = orderInfo(o, true);
        return ok(r);
    }

    private void markPaid(Store.Order o) {
        o.state = Store.PAID;
        for (Store.Account a : store.seed.accounts) {
            if (a.userId == o.userId) {
                int points = o.room.points * o.nights() * o.quantity;
                a.points += points;
                a.pointsHistory.add(new String[] {Store.today().toString(), "订单 " + o.code + " 支付", String.valueOf(points)});
            }
        }
    }

    /** Checks the order's sign and the pay password, takes the amount off the free credit. */
    private Object payWithCreditLine(StubServer.Req q) {
        Store.Account a = q.user;
        if (a == null) {
            return fail(AccountRoutes.NOT_LOGGED_ON);
        }
        Store.Order o = own(q, false, "orderId", "id");
        if (o == null) {
            return fail("订单不存在");
        }
        if (a.modeOfPayment != 2) {
            return fail("您的账户未开通信用额度支付");
        }
        if (o.state != Store.AWAITING_PAYMENT) {
            return fail("该订单当前不能支付");
        }
        if (!o.sign.equals(q.str("orderNo", "sign", "Sign"))) {
            return fail("支付信息已失效，请重新支付");
        }
        if (a.payPassword == null || !a.payPassword.equals(q.params.get("password"))) {
            return fail("支付密码错误");
        }
        if (a.creditLine - a.usedCredit < o.amount()) {
            return fail("可用信用额度不足");
        }
        a.usedCredit += o.amount();
        markPaid(o);
        o.sign = store.token();
        return ok(BOOKING.new PayWithCreditLineResult());
    }

    // ---------------- orders ----------------

    private Object list(StubServer.Req q, boolean contract) {
        if (q.user == null) {
            return fail(AccountRoutes.NOT_LOGGED_ON);
        }
        List<OrderModel.OrderInfoListStyle> all = new ArrayList<>();
        for (int i = store.orders.size() - 1; i >= 0; i--) {
            Store.Order o = store.orders.get(i);
            if (o.userId != q.user.userId || o.contract != contract) {
                continue;
            }
            OrderModel.OrderInfoListStyle s = ORDER.new OrderInfoListStyle();
            Store.Hotel h = o.room.hotel;
            s.OrderId = o.id;
            s.OrderCode = o.code;
            s.HotelId = h.id;
            s.Title = h.name;
            s.City = h.city;
            s.Stars = h.stars;
            s.RoomName = o.room.title;
            s.Quantity = o.quantity;
            s.TypeName = contract ? "协议价" : "预付";
            s.Price = o.amount();
            s.CheckIn = o.checkIn.toString();
            s.CheckOut = o.checkIn.plusDays(o.nights()).toString();
            s.CreatedOn = o.createdOn;
            s.StatusId = o.state;
            s.StatusText = o.statusText();
            s.LeftImageUrl = HotelRoutes.image(h, 1);
            s.RightImageUrl = HotelRoutes.image(h, 1);
            all.add(s);
        }
        int pageIndex = q.num(1, "pageIndex"), limit = q.num(100, "limit");
        OrderModel.OrdersListResult r = ORDER.new OrdersListResult();
        r.Orders = HotelRoutes.page(all, pageIndex, limit);
        r.PageIndex = pageIndex;
        r.Limit = limit;
        r.Total = all.size();
        return ok(r);
    }

    private Object details(StubServer.Req q, boolean contract) {
        if (q.user == null) {
            return fail(AccountRoutes.NOT_LOGGED_ON);
        }
        Store.Order o = own(q, contract, "id", "orderId");
        if (o == null) {
            return fail("订单不存在");
        }
        OrderModel.OrdersDetailsResult r = ORDER.new OrdersDetailsResult();
        r.OrderInfo = orderInfo(o, false);
        return ok(r);
    }

    /** Deletes an order that is not paid; its rooms are freed. */
    private Object delete(StubServer.Req q) {
        if (q.user == null) {
            return fail(AccountRoutes.NOT_LOGGED_ON);
        }
        Store.Order o = own(q, false, "orderid", "id");
        if (o == null) {
            return fail("订单不存在");
        }
        if (o.state == Store.PAID) {
            return fail("已支付的订单不能删除");
        }
        store.orders.remove(o);
        return ok(ORDER.new DeleteOrderResult());
    }

    private Object cancel(StubServer.Req q) {
        if (q.user == null) {
            return fail(AccountRoutes.NOT_LOGGED_ON);
        }
        Store.Order o = own(q, true, "id", "orderId");
        if (o == null) {
            return fail("订单不存在");
        }
        if (o.state != Store.CONTRACT_BOOKED && o.state != Store.ON_REQUEST) {
            return fail("该订单不能取消");
        }
        o.state = Store.CANCELLED;
        return ok(ORDER.new CancelOrderContractsResult());
    }

    // ---------------- Alipay web page ----------------

    /** The trade page (loaded without the cookie): the order and a pay button. */
    private Object tradePage(StubServer.Req q) {
        Store.Order o = store.order(q.num(0, "id"));
        if (o == null) {
            return StubServer.Reply.html("支付宝支付", "<p>订单不存在</p>");
        }
        String head = "<p>订单号：" + esc(o.code) + "</p><p>" + esc(o.room.hotel.name) + " " + esc(o.room.title)
                + " × " + o.quantity + "，" + o.checkIn + " 起 " + o.nights() + " 晚</p>"
                + "<p>金额：￥" + String.format("%.2f", o.amount()) + "</p>";
        if (o.state != Store.AWAITING_PAYMENT) {
            return StubServer.Reply.html("支付宝支付", head + "<p>" + esc(o.statusText()) + "，无需支付</p>");
        }
        return StubServer.Reply.html("支付宝支付", head
                + "<form method=\"post\" action=\"/AlipayWap/Pay\"><input type=\"hidden\" name=\"id\" value=\"" + o.id + "\">"
                + "<button id=\"pay\" type=\"submit\">确认付款</button></form>");
    }

    /** The pay form's POST: marks the order paid, then sends the page to a URL the app's web client catches. */
    private Object tradePay(StubServer.Req q) {
        Store.Order o = store.order(q.num(0, "id"));
        boolean paid = o != null && o.state == Store.AWAITING_PAYMENT;
        if (paid) {
            markPaid(o);
        }
        return StubServer.Reply.redirect(server.baseUrl() + "/AlipayWap/Result?result=" + (paid ? "success" : "fail")
                + (o == null ? "" : "&id=" + o.id));
    }
}
