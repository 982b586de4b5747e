/*
 * Part of the stand-in for the app's own server (see StubServer): the in-memory state, seeded from
 * seed.json (class path "/stubserver/seed.json"), and the rules on it (prices, availability, orders).
 */
package stubserver;

import com.torleno.zshotel.model.ContactModel;
import com.torleno.zshotel.model.CreditCardModel;
import com.torleno.zshotel.model.FeedbackModel;
import com.torleno.zshotel.model.InvoiceInfoModel;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    // ---- seed records (names as in seed.json) ----
    static final class City {
        String code, name, pinyin, quanPin;
        double lat, lng;
        boolean hot;
        List<LandmarkGroup> landmarks = new ArrayList<>();
    }

    static final class LandmarkGroup {
        String group;
        List<Landmark> items = new ArrayList<>();
    }

    static final class Landmark {
        int id;
        String name, nearby;
        double lat, lng;
    }

    static final class Brand {
        int id;
        String name;
    }

    static final class PriceOption {
        String label;
        int from, to;
    }

    static final class Device {
        int id;
        String name, en;
        boolean hotel, room;
    }

    static final class Hotel {
        int id, brand, landmark, images, rank, saleFrom, saleDays, rating;
        String name, city, address, phone, region, tonightText;
        float stars, listingPrice;
        double lat, lng;
        boolean contract, tonight;
        List<String> labels = new ArrayList<>();
        List<Integer> devices = new ArrayList<>();
        List<String> description = new ArrayList<>();
        List<Room> rooms = new ArrayList<>();
    }

    static final class Room {
        int id, price, weekendPrice, contractPrice, bf, points, count;
        String title, cancel;
        List<Integer> devices = new ArrayList<>();
        transient Hotel hotel;
    }

    static final class Account {
        int userId, modeOfPayment, points, members;
        String mobile, password, displayName, realName, email, sex, role, company, payPassword;
        double creditLine, balance;
        // state
        transient String clientKey;
        transient double usedCredit;
        transient Set<Integer> favourites;
        transient List<ContactModel.ContactItemModel> guests;
        transient List<InvoiceInfoModel.InvoiceInfoItemModel> invoices;
        transient List<CreditCardModel.CreditCardItemModel> cards;
        transient List<String[]> pointsHistory;

        boolean isCompany() {
            return "businesscompany".equals(role);
        }
    }

    static final class Welcome {
        String image, des, href;
    }

    static final class Update {
        double ver;
        String postedOn, googlePlayUrl;
        List<String> fixed = new ArrayList<>();
        List<String> features = new ArrayList<>();
    }

    static final class Seed {
        List<City> cities = new ArrayList<>();
        List<Brand> brands = new ArrayList<>();
        List<PriceOption> priceOptions = new ArrayList<>();
        List<Device> devices = new ArrayList<>();
        List<Hotel> hotels = new ArrayList<>();
        List<Account> accounts = new ArrayList<>();
        List<Welcome> welcome = new ArrayList<>();
        Update update = new Update();
        int signupPoints;
    }

    // ---- orders ----
    static final int AWAITING_PAYMENT = 21, PAID = 41, ON_REQUEST = 11, CONTRACT_BOOKED = 0, CANCELLED = 61;

    static final class Order {
        int id, userId, quantity, state, bf;
        String code, sign, contactName, contactMobile, specialRequest, createdOn;
        boolean contract;
        Room room;
        LocalDate checkIn;
        List<Float> nightly = new ArrayList<>();
        List<String> guests = new ArrayList<>();
        String[] invoice;

        int nights() {
            return nightly.size();
        }

        float amount() {
            float sum = 0;
            for (float p : nightly) {
                sum += p;
            }
            return sum * quantity;
        }

        /** Orders that hold rooms: awaiting payment, paid, or a booked contract order. */
        boolean holdsRooms() {
            return state == AWAITING_PAYMENT || state == PAID || state == CONTRACT_BOOKED;
        }

        String statusText() {
            switch (state) {
                case AWAITING_PAYMENT: return "待支付";
                case PAID: return "已支付";
                case ON_REQUEST: return "等待确认";
                case CONTRACT_BOOKED: return "已预订";
                case CANCELLED: return "已取消";
                default: return "未知";
            }
        }
    }

    final Seed seed;
    final Map<Integer, Hotel> hotels = new HashMap<>();
    final Map<Integer, Room> rooms = new HashMap<>();
    final Map<Integer, Landmark> landmarks = new HashMap<>();
    final Map<String, Account> sessions = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final List<Order> orders = new ArrayList<>();
    final List<FeedbackModel.FeedbackItemModel> feedbacks = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    int nextUserId = 1, nextItemId = 1, nextOrderId = 10001;

    private Store(Seed seed) {
        this.seed = seed;
        for (City c : seed.cities) {
            for (LandmarkGroup g : c.landmarks) {
                for (Landmark l : g.items) {
                    landmarks.put(l.id, l);
                }
            }
        }
        for (Hotel h : seed.hotels) {
            hotels.put(h.id, h);
            for (Room r : h.rooms) {
                r.hotel = h;
                rooms.put(r.id, r);
            }
        }
        for (Account a : seed.accounts) {
            initAccount(a);
            a.pointsHistory.add(new String[] {today().toString(), "期初积分", String.valueOf(a.points)});
            nextUserId = Math.max(nextUserId, a.userId + 1);
        }
    }

    static Store load() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) {
                throw new IOException("seed data /stubserver/seed.json not on the class path");
            }
            return new Store(StubServer.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class));
        }
    }

    void initAccount(Account a) {
        a.clientKey = token();
        a.favourites = new LinkedHashSet<>();
        a.guests = new ArrayList<>();
        a.invoices = new ArrayList<>();
        a.cards = new ArrayList<>();
        a.pointsHistory = new ArrayList<>();
        if (a.role == null) {
            a.role = "";
        }
        if (a.company == null) {
            a.company = "";
        }
    }

    String token() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            b.append(String.format("%02x", random.nextInt(256)));
        }
        return b.toString();
    }

    String smsCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    String newSession(Account a) {
        String t = token();
        sessions.put(t, a);
        return t;
    }

    Account userBySid(String sid) {
        return sid == null ? null : sessions.get(sid);
    }

    Account accountByMobile(String mobile) {
        for (Account a : seed.accounts) {
            if (a.mobile.equals(mobile)) {
                return a;
            }
        }
        return null;
    }

    City city(String nameOrCode) {
        if (nameOrCode == null) {
            return null;
        }
        for (City c : seed.cities) {
            if (c.name.equals(nameOrCode) || c.code.equalsIgnoreCase(nameOrCode)) {
                return c;
            }
        }
        return null;
    }

    Brand brand(int id) {
        for (Brand b : seed.brands) {
            if (b.id == id) {
                return b;
            }
        }
        return null;
    }

    Device device(int id) {
        for (Device d : seed.devices) {
            if (d.id == id) {
                return d;
            }
        }
        return null;
    }

    static LocalDate today() {
        return LocalDate.now();
    }

    /** Price of one night: the weekend price on Friday and Saturday nights, the contract price when asked. */
    static int nightPrice(Room r, LocalDate night, boolean contract) {
        if (contract && r.contractPrice > 0) {
            return r.contractPrice;
        }
        DayOfWeek d = night.getDayOfWeek();
        boolean weekend = d == DayOfWeek.FRIDAY || d == DayOfWeek.SATURDAY;
        return weekend && r.weekendPrice > 0 ? r.weekendPrice : r.price;
    }

    /** Rooms left on one night after the orders that hold rooms. */
    int available(Room r, LocalDate night) {
        int left = r.count;
        for (Order o : orders) {
            if (o.room == r && o.holdsRooms() && !night.isBefore(o.checkIn) && night.isBefore(o.checkIn.plusDays(o.nights()))) {
                left -= o.quantity;
            }
        }
        return left;
    }

    /** Fewest rooms left over the nights from checkIn. */
    int available(Room r, LocalDate checkIn, int nights) {
        int min = Integer.MAX_VALUE;
        for (int i = 0; i < nights; i++) {
            min = Math.min(min, available(r, checkIn.plusDays(i)));
        }
        return min;
    }

    static int minPrice(Hotel h) {
        int min = Integer.MAX_VALUE;
        for (Room r : h.rooms) {
            min = Math.min(min, r.price);
        }
        return min == Integer.MAX_VALUE ? 0 : min;
    }

    Order order(int id) {
        for (Order o : orders) {
            if (o.id == id) {
                return o;
            }
        }
        return null;
    }

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r1 = Math.toRadians(lat1), r2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((r1 - r2) / 2), 2)
                + Math.cos(r1) * Math.cos(r2) * Math.pow(Math.sin(Math.toRadians(lng1 - lng2) / 2), 2);
        return 2 * 6378137.0 * Math.asin(Math.sqrt(a));
    }

    static String distanceText(double metres) {
        if (metres < 1000) {
            return Math.round(metres) + "米";
        }
        return String.format("%.1f公里", metres / 1000);
    }
}
