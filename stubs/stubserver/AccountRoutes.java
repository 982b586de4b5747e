/*
 * Part of the stand-in for the app's own server (see StubServer): accounts and sessions,
 * favourites, the user's lists (guests, invoice headers, credit cards), feedback, and the account
 * web pages.
 */
package stubserver;

import static stubserver.StubServer.esc;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

import com.torleno.zshotel.model.BaseResult;
import com.torleno.zshotel.model.ChangeAccountInfoResult;
import com.torleno.zshotel.model.ChangePasswordResult;
import com.torleno.zshotel.model.ContactModel;
import com.torleno.zshotel.model.CreditCardModel;
import com.torleno.zshotel.model.FeedbackModel;
import com.torleno.zshotel.model.InvoiceInfoModel;
import com.torleno.zshotel.model.LogonResult;
import com.torleno.zshotel.model.UserAccountModel;
import com.torleno.zshotel.model.UserFavModel;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Iterator;
import java.util.List;

/**
 * Answers the account requests. register() binds each path to a handler, and handlers wrapped by
 * user() run only when the request carries a logged-on user; otherwise they fail with
 * NOT_LOGGED_ON. Handlers read request parameters, check them, change the shared Store in place
 * and return a model through ok() or a message through fail(), while the web pages return
 * Reply.html. Register needs a code that sendCode first put in store.smsCodes for the same mobile,
 * and it removes that code once it matches. Password recovery keeps its codes under a "reset:"
 * prefix, and LogOn and Register set q.newSession to the account.
 */
final class AccountRoutes {
    private static final UserFavModel FAV = new UserFavModel();
    private static final UserAccountModel ACCOUNT = new UserAccountModel();
    private static final ContactModel CONTACT = new ContactModel();
    private static final InvoiceInfoModel INVOICE = new InvoiceInfoModel();
    private static final CreditCardModel CARD = new CreditCardModel();
    private static final FeedbackModel FEEDBACK = new FeedbackModel();
    static final String NOT_LOGGED_ON = "请先登录";

    private final StubServer server;
    private final Store store;

    private AccountRoutes(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StubServer s) {
        AccountRoutes a = new AccountRoutes(s);
        s.route(a::sendCode, "/Account/SendMobileValidateCode");
        s.route(a::register, "/Account/Register");
        s.route(a::logOn, "/Account/LogOn");
        s.route(a.user(a::accountInfo), "/Account/AccountInfo");
        s.route(a.user(a::changeAccountInfo), "/Account/ChangeAccountInfo");
        s.route(a.user(a::changePassword), "/Account/ChangePassword");
        s.route(a.user(a::accountIndex), "/UserAccount/Index");
        s.route(a.user(a::inviteUrl), "/UserAccount/GetInviteUrl");
        s.route(a.user(a::favAdd), "/UserFav/Add");
        s.route(a.user(a::favDelete), "/UserFav/Delete");
        s.route(a.user(a::isMyFav), "/UserFav/IsMyFav");
        s.route(a.user((q, u) -> HotelRoutes.favourites(a.store, u, q.num(1, "pageIndex"), q.num(100, "limit"))), "/UserFav/List");
        s.route(a.user(a::guests), "/UserGuests/List");
        s.route(a.user(a::guestCreate), "/UserGuests/Create");
        s.route(a.user((q, u) -> a.delete(u.guests, q, g -> g.Id, CONTACT.new ContactItemDeleteResult())), "/UserGuests/Delete");
        s.route(a.user(a::invoices), "/InvoiceInfos/List");
        s.route(a.user(a::invoiceCreate), "/InvoiceInfos/Create");
        s.route(a.user((q, u) -> a.delete(u.invoices, q, i -> i.Id, INVOICE.new InvoiceInfoDeleteResult())), "/InvoiceInfos/Delete");
        s.route(a.user(a::cards), "/CreditCards/List");
        s.route(a.user(a::cardCreate), "/CreditCards/Create");
        s.route(a.user((q, u) -> a.delete(u.cards, q, c -> c.Id, CARD.new CreditCardItemDeleteResult())), "/CreditCards/Delete");
        s.route(a::feedback, "/Feedbacks/Create");
        s.route(a::passwordRecovery, "/Account/PasswordRecovery");
        s.route(a::pointsHistory, "/UserPointsHistory/List");
        s.route(r -> a.help(), "/help/qa");
        s.route(a::invite, "/Account/Invite");
    }

    interface UserHandler {
        Object handle(StubServer.Req q, Store.Account user) throws Exception;
    }

    /** A route that needs the user of the request's sid. */
    private StubServer.Handler user(UserHandler h) {
        return q -> q.user == null ? fail(NOT_LOGGED_ON) : h.handle(q, q.user);
    }

    static boolean validMobile(String m) {
        return m != null && m.matches("1\\d{10}");
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    // ---------------- log on, register ----------------

    private Object sendCode(StubServer.Req q) {
        String mobile = q.str("Mobile");
        if (!validMobile(mobile)) {
            return fail("请输入正确的手机号码");
        }
        if (store.accountByMobile(mobile) != null) {
            return fail("该手机号码已注册");
        }
        String code = store.smsCode();
        store.smsCodes.put(mobile, code);
        server.smsSent(mobile, code);
        BaseResult r = ok(new BaseResult());
        r.Message = "验证码已发送至 " + mobile;
        return r;
    }

    private LogonResult logonResult(Store.Account a, String welcome) {
        LogonResult r = new LogonResult();
        r.UserId = a.userId;
        r.UserName = a.mobile;
        r.DisplayUserName = a.displayName;
        r.ClientKey = a.clientKey;
        r.RoleName = a.role;
        r.CompanyName = a.company;
        r.WelcomeMessage = welcome;
        return ok(r);
    }

    private Object register(StubServer.Req q) {
        String mobile = q.str("Mobile");
        String password = q.params.get("Password");
        if (!validMobile(mobile)) {
            return fail("请输入正确的手机号码");
        }
        if (store.accountByMobile(mobile) != null) {
            return fail("该手机号码已注册");
        }
        if (password == null || password.length() < 6) {
            return fail("密码至少需要 6 位");
        }
        String code = store.smsCodes.get(mobile);
        if (code == null || !code.equals(q.str("smsCode"))) {
            return fail("验证码错误");
        }
        store.smsCodes.remove(mobile);
        Store.Account a = new Store.Account();
        a.userId = store.nextUserId++;
        a.mobile = mobile;
        a.password = password;
        a.displayName = mobile.substring(0, 3) + "****" + mobile.substring(7);
        a.realName = "";
        a.email = "";
        a.sex = "";
        a.modeOfPayment = 1;
        a.points = store.seed.signupPoints;
        store.initAccount(a);
        a.pointsHistory.add(new String[] {Store.today().toString(), "注册赠送", String.valueOf(a.points)});
        store.seed.accounts.add(a);
        Store.Account introducer = store.accountByMobile(q.str("Introducer"));
        if (introducer != null) {
            introducer.members++;
        }
        q.newSession = a;
        return logonResult(a, "注册成功，欢迎您 " + a.displayName);
    }

    private Object logOn(StubServer.Req q) {
        Store.Account a = store.accountByMobile(q.str("UserName", "Mobile"));
        if (a == null || !a.password.equals(q.params.get("Password"))) {
            return fail("用户名或密码错误");
        }
        q.newSession = a;
        return logonResult(a, "欢迎回来，" + a.displayName);
    }

    // ---------------- account ----------------

    private ChangeAccountInfoResult accountInfo(StubServer.Req q, Store.Account a) {
        ChangeAccountInfoResult r = new ChangeAccountInfoResult();
        r.RealName = a.realName;
        r.Mobile = a.mobile;
        r.Email = a.email;
        r.Sex = a.sex;
        return ok(r);
    }

    private Object changeAccountInfo(StubServer.Req q, Store.Account a) {
        String mobile = q.str("Mobile");
        String email = q.str("Email");
        if (mobile != null && !mobile.equals(a.mobile)) {
            if (!validMobile(mobile)) {
                return fail("请输入正确的手机号码");
            }
            if (store.accountByMobile(mobile) != null) {
                return fail("该手机号码已被其他账户使用");
            }
            a.mobile = mobile;
        }
        if (email != null && !email.matches("[^@\\s]+@[^@\\s]+")) {
            return fail("请输入正确的电子邮箱");
        }
        if (q.params.containsKey("RealName")) {
            a.realName = q.str("RealName") == null ? "" : q.str("RealName");
            if (!a.realName.isEmpty()) {
                a.displayName = a.realName; // the account page shows the name the user gives
            }
        }
        if (email != null) {
            a.email = email;
        }
        if (q.params.containsKey("Sex")) {
            a.sex = q.str("Sex") == null ? "" : q.str("Sex");
        }
        return accountInfo(q, a);
    }

    private Object changePassword(StubServer.Req q, Store.Account a) {
        String np = q.params.get("NewPassword");
        if (!a.password.equals(q.params.get("OldPassword"))) {
            return fail("原密码错误");
        }
        if (np == null || np.length() < 6) {
            return fail("新密码至少需要 6 位");
        }
        if (!np.equals(q.params.get("ConfirmNewPassword"))) {
            return fail("两次输入的新密码不一致");
        }
        a.password = np;
        return ok(new ChangePasswordResult());
    }

    private Object accountIndex(StubServer.Req q, Store.Account a) {
        UserAccountModel.UserAccountIndexResult r = ACCOUNT.new UserAccountIndexResult();
        r.DisplayName = a.displayName;
        r.Mobile = a.mobile;
        r.AvatarUrl = "/content/avatars/" + a.userId + ".png";
        r.BalanceAmount = a.balance;
        r.TotalPoints = a.points;
        r.TotalMembers = a.members;
        r.ModeOfPayment = a.modeOfPayment;
        r.CreditLine = a.creditLine;
        r.UsedCreditLine = (int) Math.round(a.usedCredit);
        r.CanUseCreditAmount = Math.max(0, a.creditLine - a.usedCredit);
        r.TotalFavourites = a.favourites.size();
        r.TotalUserGuests = a.guests.size();
        r.TotalInvoiceInfos = a.invoices.size();
        r.TotalCreditCards = a.cards.size();
        int orders = 0, stayed = 0;
        for (Store.Order o : store.orders) {
            if (o.userId == a.userId) {
                orders++;
                if (o.state == Store.PAID && o.checkIn.isBefore(Store.today())) {
                    stayed++;
                }
            }
        }
        r.TotalOrders = orders;
        r.TotalStayedHotels = stayed;
        return ok(r);
    }

    private Object inviteUrl(StubServer.Req q, Store.Account a) {
        UserAccountModel.GetInviteUrlResult r = ACCOUNT.new GetInviteUrlResult();
        r.Url = server.baseUrl() + "/Account/Invite?Introducer=" + a.mobile;
        return ok(r);
    }

    // ---------------- favourites ----------------

    private Object favAdd(StubServer.Req q, Store.Account a) {
        int id = q.num(0, "id");
        if (!store.hotels.containsKey(id)) {
            return fail("酒店不存在");
        }
        a.favourites.add(id);
        return ok(FAV.new UserFavAddResult());
    }

    private Object favDelete(StubServer.Req q, Store.Account a) {
        if (!a.favourites.remove(q.num(0, "id"))) {
            return fail("该酒店不在您的收藏中");
        }
        return ok(FAV.new UserFavAddResult());
    }

    private Object isMyFav(StubServer.Req q, Store.Account a) {
        int id = q.num(0, "id");
        if (!store.hotels.containsKey(id)) {
            return fail("酒店不存在");
        }
        UserFavModel.UserFavIsMyFavResult r = FAV.new UserFavIsMyFavResult();
        r.HotelId = id;
        r.RoomId = q.num(0, "roomId");
        r.IsMyFav = a.favourites.contains(id);
        return ok(r);
    }

    // ---------------- user lists ----------------

    interface IdOf<T> {
        int id(T item);
    }

    private <T> Object delete(List<T> list, StubServer.Req q, IdOf<T> idOf, BaseResult result) {
        int id = q.num(-1, "Id", "id");
        for (Iterator<T> it = list.iterator(); it.hasNext();) {
            if (idOf.id(it.next()) == id) {
                it.remove();
                return ok(result);
            }
        }
        return fail("记录不存在");
    }

    private Object guests(StubServer.Req q, Store.Account a) {
        ContactModel.ContactsListResult r = CONTACT.new ContactsListResult();
        r.Data = HotelRoutes.page(a.guests, q.num(1, "pageIndex"), q.num(100, "limit"));
        return ok(r);
    }

    private Object guestCreate(StubServer.Req q, Store.Account a) {
        String name = q.str("RealName");
        String mobile = q.str("Mobile");
        if (name == null) {
            return fail("请填写姓名");
        }
        if (mobile != null && !validMobile(mobile)) {
            return fail("请输入正确的手机号码");
        }
        ContactModel.ContactItemModel c = CONTACT.new ContactItemModel();
        c.Id = store.nextItemId++;
        c.RealName = name;
        c.Mobile = mobile == null ? "" : mobile;
        c.SocialtyIdType = q.str("SocialtyIdType") == null ? "" : q.str("SocialtyIdType");
        c.SocialtyId = q.str("SocialtyId") == null ? "" : q.str("SocialtyId");
        c.Email = q.str("Email") == null ? "" : q.str("Email");
        a.guests.add(c);
        ContactModel.ContactItemCreateResult r = ok(CONTACT.new ContactItemCreateResult());
        r.Message = String.valueOf(c.Id);
        return r;
    }

    private Object invoices(StubServer.Req q, Store.Account a) {
        InvoiceInfoModel.InvoiceInfoListResult r = INVOICE.new InvoiceInfoListResult();
        r.Data = HotelRoutes.page(a.invoices, q.num(1, "pageIndex"), q.num(100, "limit"));
        return ok(r);
    }

    private Object invoiceCreate(StubServer.Req q, Store.Account a) {
        String header = q.str("HeaderName");
        if (header == null) {
            return fail("请填写发票抬头");
        }
        InvoiceInfoModel.InvoiceInfoItemModel i = INVOICE.new InvoiceInfoItemModel();
        i.Id = store.nextItemId++;
        i.HeaderName = header;
        i.ContactName = q.str("ContactName") == null ? "" : q.str("ContactName");
        i.Address = q.str("Address") == null ? "" : q.str("Address");
        i.PhoneNumber = q.str("PhoneNumber") == null ? "" : q.str("PhoneNumber");
        a.invoices.add(i);
        InvoiceInfoModel.InvoiceInfoCreateResult r = INVOICE.new InvoiceInfoCreateResult();
        r.Id = i.Id;
        r.HeaderName = i.HeaderName;
        r.ContactName = i.ContactName;
        r.Address = i.Address;
        r.PhoneNumber = i.PhoneNumber;
        return ok(r);
    }

    private Object cards(StubServer.Req q, Store.Account a) {
        CreditCardModel.CreditCardItemListResult r = CARD.new CreditCardItemListResult();
        r.Data = HotelRoutes.page(a.cards, q.num(1, "pageIndex"), q.num(100, "limit"));
        return ok(r);
    }

    private Object cardCreate(StubServer.Req q, Store.Account a) {
        String number = q.str("CardNumber") == null ? "" : q.str("CardNumber").replace(" ", "");
        int month = q.num(0, "ExpiredOnMonth");
        if (q.str("OwnerName") == null) {
            return fail("请填写持卡人姓名");
        }
        if (!number.matches("\\d{8,19}")) {
            return fail("请输入正确的信用卡号");
        }
        if (month < 1 || month > 12 || q.num(0, "ExpiredOnYear") <= 0) {
            return fail("请输入正确的有效期");
        }
        CreditCardModel.CreditCardItemModel c = CARD.new CreditCardItemModel();
        c.Id = store.nextItemId++;
        c.OwnerName = q.str("OwnerName");
        c.Bank = q.str("Bank") == null ? "" : q.str("Bank");
        c.CardNumber = number;
        c.ExpiredOnMonth = month;
        c.ExpiredOnYear = q.num(0, "ExpiredOnYear");
        c.SecuitityCode = q.str("SecuitityCode", "SecurityCode") == null ? "" : q.str("SecuitityCode", "SecurityCode");
        c.SocialId = q.str("SocialId") == null ? "" : q.str("SocialId");
        c.Mobile = q.str("Mobile") == null ? "" : q.str("Mobile");
        a.cards.add(c);
        CreditCardModel.CreditCardItemCreateResult r = ok(CARD.new CreditCardItemCreateResult());
        r.Message = String.valueOf(c.Id);
        return r;
    }

    private Object feedback(StubServer.Req q) {
        if (q.str("Details") == null) {
            return fail("请填写反馈内容");
        }
        FeedbackModel.FeedbackItemModel f = FEEDBACK.new FeedbackItemModel();
        f.Id = store.feedbacks.size() + 1;
        f.TypeName = q.str("TypeName");
        f.Title = q.str("Title");
        f.Details = q.str("Details");
        f.Mobile = q.str("Mobile");
        f.Email = q.str("Email");
        f.CreatedOn = now();
        store.feedbacks.add(f);
        FeedbackModel.FeedbackItemCreateResult r = ok(FEEDBACK.new FeedbackItemCreateResult());
        r.Message = "感谢您的反馈";
        return r;
    }

    // ---------------- web pages ----------------

    private Object passwordRecovery(StubServer.Req q) {
        String mobile = q.str("Mobile");
        String note = "";
        if ("POST".equalsIgnoreCase(q.method)) {
            Store.Account a = store.accountByMobile(mobile);
            if (a == null) {
                note = "该手机号码未注册";
            } else if ("send".equals(q.str("action"))) {
                String code = store.smsCode();
                store.smsCodes.put("reset:" + mobile, code);
                server.smsSent(mobile, code);
                note = "验证码已发送至 " + mobile;
            } else {
                String code = store.smsCodes.get("reset:" + mobile);
                String np = q.params.get("NewPassword");
                if (code == null || !code.equals(q.str("smsCode"))) {
                    note = "验证码错误";
                } else if (np == null || np.length() < 6) {
                    note = "新密码至少需要 6 位";
                } else {
                    a.password = np;
                    store.smsCodes.remove("reset:" + mobile);
                    return StubServer.Reply.html("找回密码", "<p>密码已重置，请使用新密码登录。</p>");
                }
            }
        }
        String m = esc(mobile == null ? "" : mobile);
        return StubServer.Reply.html("找回密码", (note.isEmpty() ? "" : "<p><b>" + esc(note) + "</b></p>")
                + "<form method=\"post\" action=\"/Account/PasswordRecovery\">"
                + "<p>手机号码 <input name=\"Mobile\" value=\"" + m + "\"></p>"
                + "<p><button name=\"action\" value=\"send\">获取验证码</button></p>"
                + "<p>验证码 <input name=\"smsCode\"></p>"
                + "<p>新密码 <input type=\"password\" name=\"NewPassword\"></p>"
                + "<p><button name=\"action\" value=\"reset\">重置密码</button></p></form>");
    }

    private Object pointsHistory(StubServer.Req q) {
        if (q.user == null) {
            return StubServer.Reply.html("积分记录", "<p>" + NOT_LOGGED_ON + "</p>");
        }
        StringBuilder b = new StringBuilder("<p>当前积分：" + q.user.points + "</p><table border=\"1\" cellpadding=\"4\">"
                + "<tr><th>日期</th><th>说明</th><th>积分</th></tr>");
        List<String[]> all = q.user.pointsHistory;
        for (int i = all.size() - 1; i >= 0; i--) {
            String[] e = all.get(i);
            b.append("<tr><td>").append(esc(e[0])).append("</td><td>").append(esc(e[1]))
                    .append("</td><td>").append(esc(e[2])).append("</td></tr>");
        }
        return StubServer.Reply.html("积分记录", b.append("</table>").toString());
    }

    private Object invite(StubServer.Req q) {
        Store.Account a = store.accountByMobile(q.str("Introducer"));
        return StubServer.Reply.html("邀请注册", a == null ? "<p>邀请链接无效</p>"
                : "<p>" + esc(a.displayName) + " 邀请您注册。下载客户端，注册时填写邀请人手机号 " + esc(a.mobile)
                + "，即送 " + store.seed.signupPoints + " 积分。</p>");
    }

    private Object help() {
        StringBuilder cities = new StringBuilder();
        for (Store.City c : store.seed.cities) {
            cities.append(cities.length() == 0 ? "" : "、").append(esc(c.name));
        }
        return StubServer.Reply.html("常见问题",
                "<p><b>哪些城市可以预订？</b><br>目前开通：" + cities + "。</p>"
                + "<p><b>如何支付？</b><br>下单后可选择支付宝网页支付；企业协议账户可使用信用额度支付。</p>"
                + "<p><b>如何取消订单？</b><br>未支付订单可在订单列表中删除；协议订单可在订单详情中取消。</p>"
                + "<p><b>积分怎么获得？</b><br>注册即送 " + store.seed.signupPoints + " 积分，订单支付成功后按房型赠送积分。</p>");
    }
}
