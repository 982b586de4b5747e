/*
 * Part of the stand-in for the app's own server (see StubServer): reference data, hotel lists,
 * hotel details and rooms.
 */
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

import com.torleno.zshotel.model.ContractsModel;
import com.torleno.zshotel.model.HotelDevice;
import com.torleno.zshotel.model.MobileModel;
import com.torleno.zshotel.model.RoomInfoListStyle;
import com.torleno.zshotel.model.SalesModel;
import com.torleno.zshotel.model.SearchModel;
import com.torleno.zshotel.model.UpdateInfo;
import com.torleno.zshotel.model.UserFavModel;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * Answers the hotel requests from the seed data in the shared Store. Each list handler builds a
 * Predicate from request parameters such as city, brand, price, keyword, availability and
 * distance. select() keeps the matching seed hotels in the given Comparator order, page() cuts out
 * one page, and paired() emits each hotel twice. fill() copies a hotel into a list item and
 * measures the landmark distance from a reference point when one is given, else from the hotel's
 * own landmark. rooms() prices each night through Store.nightPrice and sets StateId to -1 when too
 * few rooms are left, 1 when two or fewer would be spare, and 0 otherwise.
 */
final class HotelRoutes {
    static final int SEARCH_LANDMARK_RADIUS = 5000;
    static final int NEARBY_RADIUS = 50000;

    private static final MobileModel MOBILE = new MobileModel();
    private static final SalesModel SALES = new SalesModel();
    private static final SearchModel SEARCH = new SearchModel();
    private static final ContractsModel CONTRACTS = new ContractsModel();

    private final Store store;

    private HotelRoutes(Store store) {
        this.store = store;
    }

    static void register(StubServer s) {
        HotelRoutes h = new HotelRoutes(s.store);
        s.route(r -> h.welcome(), "/m/welcome");
        s.route(r -> h.newVersion(), "/m/newver");
        s.route(r -> h.mobileCityList(), "/m/CityList");
        s.route(r -> h.salesCityList(), "/Sales/CityList");
        s.route(h::landmarkOptions, "/Search/LandmarkOptions");
        s.route(r -> h.priceOptions(), "/Sales/PriceOptions");
        s.route(h::brandList, "/Sales/BrandList");
        s.route(h::recommends, "/Recommends/Index");
        s.route(h::contracts, "/Contracts/Index");
        s.route(h::salesIndex, "/Sales/Index");
        s.route(h::salesMap, "/Sales/Map");
        s.route(h::search, "/Search/Index");
        s.route(h::nearby, "/search/nearby");
        s.route(h::searchMap, "/Search/Map");
        s.route(h::details, "/Sales/Details");
        s.route(r -> h.rooms(r, false), "/Sales/RoomsOfDetails");
        s.route(r -> h.rooms(r, true), "/contracts/rooms");
    }

    // ---------------- reference data ----------------

    private Object welcome() {
        MobileModel.WelcomeResult r = MOBILE.new WelcomeResult();
        r.Images = new ArrayList<>();
        for (Store.Welcome w : store.seed.welcome) {
            MobileModel.ImageLink l = MOBILE.new ImageLink();
            l.ImageUrl = w.image;
            l.des = w.des;
            l.Href = w.href == null ? "" : w.href;
            r.Images.add(l);
        }
        return ok(r);
    }

    private Object newVersion() {
        Store.Update u = store.seed.update;
        UpdateInfo r = new UpdateInfo();
        r.Ver = u.ver;
        r.Fixed = new ArrayList<>(u.fixed);
        r.Features = new ArrayList<>(u.features);
        r.PostedOn = u.postedOn;
        r.GooglePlayUrl = u.googlePlayUrl == null ? "" : u.googlePlayUrl;
        return ok(r);
    }

    private MobileModel.CityItemModel cityItem(Store.City c) {
        MobileModel.CityItemModel m = MOBILE.new CityItemModel();
        m.CityCode = c.code;
        m.CityName = c.name;
        m.Latitude = (float) c.lat;
        m.Longitude = (float) c.lng;
        m.Pinyin = c.pinyin;
        m.QuanPin = c.quanPin;
        try { // IsHot is package-private in the model
            Field f = MobileModel.CityItemModel.class.getDeclaredField("IsHot");
            f.setAccessible(true);
            f.setBoolean(m, c.hot);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return m;
    }

    private Object mobileCityList() {
        SearchModel.MobileCityListResult r = SEARCH.new MobileCityListResult();
        r.HotCities = new ArrayList<>();
        r.TonightCities = new ArrayList<>();
        TreeMap<String, MobileModel.CityGroupItem> groups = new TreeMap<>();
        for (Store.City c : store.seed.cities) {
            if (c.hot) {
                r.HotCities.add(cityItem(c));
            }
            if (store.seed.hotels.stream().anyMatch(h -> h.tonight && h.city.equals(c.name))) {
                r.TonightCities.add(cityItem(c));
            }
            String letter = c.quanPin.substring(0, 1).toUpperCase(Locale.ROOT);
            MobileModel.CityGroupItem g = groups.computeIfAbsent(letter, k -> {
                MobileModel.CityGroupItem n = MOBILE.new CityGroupItem();
                n.GroupName = k;
                n.Cities = new ArrayList<>();
                return n;
            });
            g.Cities.add(cityItem(c));
        }
        r.AllCities = new ArrayList<>(groups.values());
        return ok(r);
    }

    private Object salesCityList() {
        SalesModel.SalesCityListResult r = SALES.new SalesCityListResult();
        r.AllCities = new ArrayList<>();
        for (Store.City c : store.seed.cities) {
            r.AllCities.add(cityItem(c));
        }
        return ok(r);
    }

    private Object landmarkOptions(StubServer.Req q) {
        Store.City c = store.city(q.str("cityName", "City"));
        if (c == null) {
            return fail("未知的城市: " + q.str("cityName", "City"));
        }
        SearchModel.SearchLandmarkOptionsResult r = SEARCH.new SearchLandmarkOptionsResult();
        r.Landmarks = new ArrayList<>();
        for (Store.LandmarkGroup g : c.landmarks) {
            SearchModel.LandmarkGroupItem gi = SEARCH.new LandmarkGroupItem();
            gi.GroupName = g.group;
            gi.Locations = new ArrayList<>();
            for (Store.Landmark l : g.items) {
                SearchModel.LandmarkItemModel li = SEARCH.new LandmarkItemModel();
                li.Id = l.id;
                li.LocationName = l.name;
                li.NearbyName = l.nearby;
                li.Latitude = l.lat;
                li.Longitude = l.lng;
                gi.Locations.add(li);
            }
            r.Landmarks.add(gi);
        }
        return ok(r);
    }

    private Object priceOptions() {
        SalesModel.PriceOptionsResult r = SALES.new PriceOptionsResult();
        r.Options = new ArrayList<>();
        for (Store.PriceOption p : store.seed.priceOptions) {
            SalesModel.PriceOption o = SALES.new PriceOption();
            o.Label = p.label;
            o.FromPrice = p.from;
            o.ToPrice = p.to;
            r.Options.add(o);
        }
        return ok(r);
    }

    /** All brands: the client asks for 10 but needs them all. */
    private Object brandList(StubServer.Req q) {
        MobileModel.MobileBrandListResult r = MOBILE.new MobileBrandListResult();
        r.Brands = new ArrayList<>();
        for (Store.Brand b : store.seed.brands) {
            MobileModel.HotelBrandIndexModel m = MOBILE.new HotelBrandIndexModel();
            m.Id = b.id;
            m.BrandName = b.name;
            r.Brands.add(m);
        }
        r.Limit = r.Brands.size();
        r.PageIndex = Math.max(1, q.num(1, "pageIndex"));
        r.Total = r.Brands.size();
        return ok(r);
    }

    // ---------------- list items ----------------

    static String saleStart(Store.Hotel h) {
        return Store.today().plusDays(h.saleFrom) + " 00:00:00";
    }

    static String saleEnd(Store.Hotel h) {
        return Store.today().plusDays(h.saleFrom + Math.max(1, h.saleDays)) + " 00:00:00";
    }

    static String image(Store.Hotel h, int n) {
        return "/content/hotels/" + h.id + "/" + n + ".png";
    }

    /** Landmark shown under a hotel: the given reference point, else the hotel's own landmark. */
    private RoomInfoListStyle.LandmarkInfo landmarkInfo(RoomInfoListStyle item, Store.Hotel h, String refName, Double refLat, Double refLng) {
        RoomInfoListStyle.LandmarkInfo li = item.new LandmarkInfo();
        Store.Landmark own = store.landmarks.get(h.landmark);
        if (refLat != null) {
            li.LandmarkName = refName != null ? refName : own != null ? own.name : h.region;
            li.Distance = Store.distanceText(Store.distance(refLat, refLng, h.lat, h.lng));
        } else if (own != null) {
            li.LandmarkName = own.name;
            li.Distance = Store.distanceText(Store.distance(own.lat, own.lng, h.lat, h.lng));
        }
        return li;
    }

    private <T extends RoomInfoListStyle> T fill(T item, Store.Hotel h, String refName, Double refLat, Double refLng) {
        item.id = h.id;
        item.Title = h.name;
        item.City = h.city;
        item.ImageUrl = image(h, 1);
        item.Price = Store.minPrice(h);
        item.ListingPrice = h.listingPrice;
        item.Stars = h.stars;
        item.Latitude = h.lat;
        item.Longitude = h.lng;
        item.Region = h.region;
        item.Labels = new ArrayList<>(h.labels);
        item.IsTonight = h.tonight;
        item.Description = h.tonight && h.tonightText != null ? h.tonightText
                : h.description.isEmpty() ? "" : h.description.get(0);
        item.StartedOn = saleStart(h);
        item.EndedOn = saleEnd(h);
        item.Landmark = landmarkInfo(item, h, refName, refLat, refLng);
        if (refLat != null) {
            item.Distance = Math.round(Store.distance(refLat, refLng, h.lat, h.lng));
        }
        return item;
    }

    RoomInfoListStyle listItem(Store.Hotel h, String refName, Double refLat, Double refLng) {
        return fill(new RoomInfoListStyle(), h, refName, refLat, refLng);
    }

    /** The list screens read the text of entry 2k and the image and id of entry 2k+1: each hotel twice. */
    List<RoomInfoListStyle> paired(List<Store.Hotel> page, String refName, Double refLat, Double refLng) {
        List<RoomInfoListStyle> out = new ArrayList<>();
        for (Store.Hotel h : page) {
            out.add(listItem(h, refName, refLat, refLng));
            out.add(listItem(h, refName, refLat, refLng));
        }
        return out;
    }

    static <T> List<T> page(List<T> all, int pageIndex, int limit) {
        int p = Math.max(1, pageIndex);
        int l = limit <= 0 ? 20 : limit;
        int from = (int) Math.min((long) (p - 1) * l, all.size());
        return new ArrayList<>(all.subList(from, (int) Math.min((long) from + l, all.size())));
    }

    // ---------------- filters ----------------

    private Predicate<Store.Hotel> brandFilter(String brand) {
        if (brand == null || brand.equals("不限") || brand.equals("0")) {
            return h -> true;
        }
        return h -> {
            Store.Brand b = store.brand(h.brand);
            return b != null && (b.name.equals(brand) || String.valueOf(b.id).equals(brand));
        };
    }

    private static Predicate<Store.Hotel> priceFilter(int from, int to) {
        return h -> {
            int p = Store.minPrice(h);
            return p >= from && (to <= 0 || p <= to);
        };
    }

    private Predicate<Store.Hotel> cityFilter(String city) {
        Store.City c = store.city(city);
        return h -> city == null || (c != null ? h.city.equals(c.name) : h.city.equals(city));
    }

    private Predicate<Store.Hotel> keywordFilter(String k) {
        if (k == null) {
            return h -> true;
        }
        return h -> {
            Store.Brand b = store.brand(h.brand);
            Store.Landmark l = store.landmarks.get(h.landmark);
            StringBuilder text = new StringBuilder(h.name).append(' ').append(h.address).append(' ').append(h.region);
            text.append(' ').append(String.join(" ", h.labels));
            if (b != null) {
                text.append(' ').append(b.name);
            }
            if (l != null) {
                text.append(' ').append(l.name).append(' ').append(l.nearby);
            }
            return text.toString().contains(k);
        };
    }

    /** Some room has a room free on every night of the stay. */
    private Predicate<Store.Hotel> availableFilter(LocalDate checkIn, int nights) {
        if (checkIn == null) {
            return h -> true;
        }
        return h -> h.rooms.stream().anyMatch(r -> store.available(r, checkIn, nights) > 0);
    }

    static LocalDate date(String s) {
        if (s == null || s.length() < 10) {
            return null;
        }
        try {
            return LocalDate.parse(s.substring(0, 10));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static Comparator<Store.Hotel> byRank() {
        return Comparator.comparingInt((Store.Hotel h) -> h.rank <= 0 ? Integer.MAX_VALUE : h.rank).thenComparingInt(h -> h.id);
    }

    private static Comparator<Store.Hotel> sort(int sort, double lat, double lng) {
        switch (sort) {
            case 1: return Comparator.comparingDouble(h -> Store.distance(lat, lng, h.lat, h.lng));
            case 2: return Comparator.comparingInt((Store.Hotel h) -> -Store.minPrice(h)).thenComparingInt(h -> h.id);
            case 3: return Comparator.comparingInt((Store.Hotel h) -> Store.minPrice(h)).thenComparingInt(h -> h.id);
            default: return byRank();
        }
    }

    private List<Store.Hotel> select(Predicate<Store.Hotel> p, Comparator<Store.Hotel> order) {
        List<Store.Hotel> out = new ArrayList<>();
        for (Store.Hotel h : store.seed.hotels) {
            if (p.test(h)) {
                out.add(h);
            }
        }
        out.sort(order);
        return out;
    }

    // ---------------- hotel lists ----------------

    private Object recommends(StubServer.Req q) {
        String city = q.str("City");
        List<Store.Hotel> all = select(h -> h.rank > 0 && cityFilter(city).test(h), byRank());
        int limit = q.num(20, "Limit"), pageIndex = q.num(1, "PageIndex");
        SalesModel.SalesIndexResult r = SALES.new SalesIndexResult();
        r.Hotels = paired(page(all, pageIndex, limit), null, null, null);
        r.PackageServices = new ArrayList<>();
        r.City = city == null ? "" : city;
        r.Limit = limit;
        r.PageIndex = pageIndex;
        r.Total = all.size();
        return ok(r);
    }

    private Object contracts(StubServer.Req q) {
        if (q.user == null) {
            return fail("请先登录");
        }
        if (!q.user.isCompany()) {
            return fail("您的账户不是企业协议账户");
        }
        List<Store.Hotel> all = select(h -> h.contract, byRank());
        int limit = q.num(20, "Limit"), pageIndex = q.num(1, "PageIndex");
        ContractsModel.ContractsIndexResult r = CONTRACTS.new ContractsIndexResult();
        r.Hotels = paired(page(all, pageIndex, limit), null, null, null);
        r.Limit = limit;
        r.PageIndex = pageIndex;
        r.Total = all.size();
        return ok(r);
    }

    /** City hotels on sale (window not over), by brand and price; PriceTo 0 = no cap. */
    private List<Store.Hotel> salesHotels(StubServer.Req q) {
        double lat = q.dbl(0, "Latitude"), lng = q.dbl(0, "Longitude");
        int limit = q.num(0, "DistanceLimit");
        LocalDate today = Store.today();
        Predicate<Store.Hotel> p = cityFilter(q.str("City"))
                .and(brandFilter(q.str("Brand")))
                .and(priceFilter(q.num(0, "PriceFrom"), q.num(0, "PriceTo")))
                .and(h -> today.plusDays(h.saleFrom + Math.max(1, h.saleDays)).isAfter(today))
                .and(h -> lat == 0 || limit <= 0 || Store.distance(lat, lng, h.lat, h.lng) <= limit);
        return select(p, Comparator.comparing((Store.Hotel h) -> !h.tonight).thenComparingInt(h -> h.saleFrom).thenComparing(byRank()));
    }

    private Object salesIndex(StubServer.Req q) {
        List<Store.Hotel> all = salesHotels(q);
        int limit = q.num(100, "Limit"), pageIndex = q.num(1, "PageIndex");
        SalesModel.SalesIndexResult r = SALES.new SalesIndexResult();
        r.Hotels = paired(page(all, pageIndex, limit), null, null, null);
        r.PackageServices = new ArrayList<>();
        r.City = q.str("City") == null ? "" : q.str("City");
        r.DistanceLimit = q.num(0, "DistanceLimit");
        r.Limit = limit;
        r.PageIndex = q.num(0, "PageIndex");
        r.Total = all.size();
        return ok(r);
    }

    private Object salesMap(StubServer.Req q) {
        SalesModel.SalesMapResult r = SALES.new SalesMapResult();
        r.Hotels = new ArrayList<>();
        for (Store.Hotel h : salesHotels(q)) {
            r.Hotels.add(fill(SALES.new MapHotelInfo(), h, null, null, null));
        }
        r.DistanceLimit = q.num(0, "DistanceLimit");
        return ok(r);
    }

    private Object search(StubServer.Req q) {
        String city = q.str("City");
        LocalDate checkIn = date(q.str("CheckInDate"));
        int nights = Math.max(1, q.num(1, "StayDays"));
        int landmarkId = q.num(0, "LandmarkId");
        Store.Landmark lm = null;
        if (landmarkId > 0) {
            lm = store.landmarks.get(landmarkId);
            if (lm == null) {
                return fail("未知的地标: " + landmarkId);
            }
        }
        Store.City c = store.city(city);
        double lat = q.dbl(0, "Latitude"), lng = q.dbl(0, "Longitude");
        String refName = null;
        if (lm != null) {
            lat = lm.lat;
            lng = lm.lng;
            refName = lm.name;
        } else if (lat == 0 && c != null) {
            lat = c.lat;
            lng = c.lng;
        }
        final Store.Landmark lmf = lm;
        Predicate<Store.Hotel> p = cityFilter(city)
                .and(keywordFilter(q.str("k")))
                .and(brandFilter(q.str("BrandName")))
                .and(priceFilter(q.num(0, "PriceFrom"), q.num(0, "PriceTo")))
                .and(availableFilter(checkIn, nights))
                .and(h -> lmf == null || Store.distance(lmf.lat, lmf.lng, h.lat, h.lng) <= SEARCH_LANDMARK_RADIUS);
        List<Store.Hotel> all = select(p, sort(q.num(0, "Sort"), lat, lng));
        int limit = q.num(10, "Limit"), pageIndex = q.num(1, "PageIndex");
        SearchModel.SearchResult r = SEARCH.new SearchResult();
        boolean hasRef = lm != null || q.dbl(0, "Latitude") != 0;
        r.Hotels = paired(page(all, pageIndex, limit), refName, hasRef ? lat : null, hasRef ? lng : null);
        r.City = city == null ? "" : city;
        r.CheckInDate = checkIn == null ? "" : checkIn.toString();
        r.StayDays = nights;
        r.Limit = limit;
        r.Total = all.size();
        if (lm != null) {
            r.LandmarkId = lm.id;
            r.LandmarkLatitude = lm.lat;
            r.LandmarkLongitude = lm.lng;
        }
        return ok(r);
    }

    private Object nearby(StubServer.Req q) {
        double lat = q.dbl(0, "Latitude"), lng = q.dbl(0, "Longitude");
        if (lat == 0 && lng == 0) {
            return fail("无法获取您的位置");
        }
        LocalDate checkIn = date(q.str("CheckInDate"));
        int nights = Math.max(1, q.num(1, "StayDays"));
        int sort = q.num(1, "Sort");
        Predicate<Store.Hotel> p = priceFilter(q.num(0, "PriceFrom"), q.num(0, "PriceTo"))
                .and(availableFilter(checkIn, nights))
                .and(h -> Store.distance(lat, lng, h.lat, h.lng) <= NEARBY_RADIUS);
        List<Store.Hotel> all = select(p, sort(sort == 0 ? 1 : sort, lat, lng));
        int limit = q.num(10, "Limit"), pageIndex = q.num(1, "PageIndex");
        SearchModel.SearchResult r = SEARCH.new SearchResult();
        r.Hotels = paired(page(all, pageIndex, limit), null, lat, lng);
        r.City = all.isEmpty() ? "" : all.get(0).city;
        r.CheckInDate = checkIn == null ? "" : checkIn.toString();
        r.StayDays = nights;
        r.Limit = limit;
        r.Total = all.size();
        return ok(r);
    }

    private Object searchMap(StubServer.Req q) {
        double lat = q.dbl(0, "Latitude"), lng = q.dbl(0, "Longitude");
        boolean point = lat != 0 || lng != 0;
        Store.City c = store.city(q.str("City"));
        if (!point && c != null) {
            lat = c.lat;
            lng = c.lng;
        }
        int limit = q.num(0, "DistanceLimit");
        final double la = lat, ln = lng;
        Predicate<Store.Hotel> p = keywordFilter(q.str("k"))
                .and(brandFilter(q.str("BrandName")))
                .and(priceFilter(q.num(0, "PriceFrom"), q.num(0, "PriceTo")))
                .and(point ? h -> true : cityFilter(q.str("City")))
                .and(h -> (la == 0 && ln == 0) || limit <= 0 || Store.distance(la, ln, h.lat, h.lng) <= limit);
        SearchModel.SearchMapResult r = SEARCH.new SearchMapResult();
        r.Hotels = new ArrayList<>();
        r.MinLatitude = r.MaxLatitude = lat;
        r.MinLongitude = r.MaxLongitude = lng;
        boolean first = true;
        for (Store.Hotel h : select(p, sort(1, lat, lng))) {
            SearchModel.MapHotelInfo m = SEARCH.new MapHotelInfo();
            m.id = h.id;
            m.Title = h.name;
            m.Price = Store.minPrice(h);
            m.Stars = h.stars;
            m.Latitude = h.lat;
            m.Longitude = h.lng;
            m.City = h.city;
            m.ImageUrl = image(h, 1);
            m.Region = h.region;
            m.Distance = Math.round(Store.distance(lat, lng, h.lat, h.lng));
            r.Hotels.add(m);
            r.MinLatitude = first ? h.lat : Math.min(r.MinLatitude, h.lat);
            r.MaxLatitude = first ? h.lat : Math.max(r.MaxLatitude, h.lat);
            r.MinLongitude = first ? h.lng : Math.min(r.MinLongitude, h.lng);
            r.MaxLongitude = first ? h.lng : Math.max(r.MaxLongitude, h.lng);
            first = false;
        }
        r.DistanceLimit = limit;
        return ok(r);
    }

    /** A favourites list: the user's hotels, paired like the other lists. */
    UserFavModel.UserFavListResult favourites(Store.Account a, int pageIndex, int limit) {
        List<Store.Hotel> all = new ArrayList<>();
        for (int id : a.favourites) {
            all.add(store.hotels.get(id));
        }
        UserFavModel.UserFavListResult r = new UserFavModel().new UserFavListResult();
        r.Hotels = paired(page(all, pageIndex, limit), null, null, null);
        r.Limit = limit;
        r.PageIndex = pageIndex;
        r.Total = all.size();
        return ok(r);
    }

    static UserFavModel.UserFavListResult favourites(Store store, Store.Account a, int pageIndex, int limit) {
        return new HotelRoutes(store).favourites(a, pageIndex, limit);
    }

    // ---------------- detail and rooms ----------------

    private HotelDevice hotelDevice(Store.Device d) {
        HotelDevice m = new HotelDevice();
        m.Id = d.id;
        m.DisplayName = d.name;
        m.EnglishName = d.en;
        m.IsHotelDevice = d.hotel;
        m.IsRoomDevice = d.room;
        return m;
    }

    private boolean contractFor(StubServer.Req q, Store.Hotel h) {
        return h.contract && q.user != null && q.user.isCompany();
    }

    private Object details(StubServer.Req q) {
        Store.Hotel h = store.hotels.get(q.num(0, "id"));
        if (h == null) {
            return fail("酒店不存在");
        }
        SalesModel.SalesDetailsHotelResult r = SALES.new SalesDetailsHotelResult();
        r.HotelId = h.id;
        r.HotelName = h.name;
        r.Title = h.name;
        r.City = h.city;
        r.Address = h.address;
        r.Phone = h.phone;
        r.Price = Store.minPrice(h);
        r.Stars = h.stars;
        r.Latitude = h.lat;
        r.Longitude = h.lng;
        r.GoodRating = h.rating;
        r.EndedOn = saleEnd(h);
        r.IsContractHotel = q.bool("CheckIsContractHotel") && contractFor(q, h);
        r.BigImageUrls = new ArrayList<>();
        r.ImageUrls = new ArrayList<>();
        for (int i = 1; i <= Math.max(1, h.images); i++) {
            r.BigImageUrls.add("/content/hotels/" + h.id + "/big" + i + ".png");
            r.ImageUrls.add(image(h, i));
        }
        r.Description = new ArrayList<>(h.description);
        r.Tags = new ArrayList<>();
        for (int id : h.devices) {
            Store.Device d = store.device(id);
            if (d != null) {
                r.Tags.add(hotelDevice(d));
            }
        }
        Store.Landmark own = store.landmarks.get(h.landmark);
        if (own != null) {
            r.Landmark = r.new LandmarkInfo();
            r.Landmark.LandmarkName = own.name;
            r.Landmark.Distance = Store.distanceText(Store.distance(own.lat, own.lng, h.lat, h.lng));
        }
        return ok(r);
    }

    /** Rooms for CheckIn and StayNights: one Stays entry per night; StateId from what is left for StayRooms. */
    private Object rooms(StubServer.Req q, boolean contract) {
        Store.Hotel h = store.hotels.get(q.num(0, "id"));
        if (h == null) {
            return fail("酒店不存在");
        }
        if (contract) {
            if (q.user == null) {
                return fail("请先登录");
            }
            if (!contractFor(q, h)) {
                return fail("该酒店不是您的协议酒店");
            }
        }
        LocalDate checkIn = date(q.str("CheckIn"));
        if (checkIn == null || checkIn.isBefore(Store.today())) {
            checkIn = Store.today();
        }
        int nights = Math.min(30, Math.max(1, q.num(1, "StayNights")));
        int wanted = Math.max(1, q.num(1, "StayRooms"));
        SalesModel.SalesRoomsOfDetailsResult r = SALES.new SalesRoomsOfDetailsResult();
        r.Rooms = new ArrayList<>();
        for (Store.Room room : h.rooms) {
            SalesModel.SalesRoomItem it = SALES.new SalesRoomItem();
            it.RoomId = room.id;
            it.Title = room.title;
            it.BF = room.bf;
            it.GetPoints = room.points * nights;
            it.ImageUrl = "/content/rooms/" + room.id + ".png";
            it.CancelText = room.cancel;
            it.TypeName = contract ? "协议价" : "预付";
            it.IsTonight = h.tonight;
            it.StartedOn = saleStart(h);
            it.EndedOn = saleEnd(h);
            int left = store.available(room, checkIn, nights);
            it.StateId = left < wanted ? -1 : left - wanted <= 2 ? 1 : 0;
            it.Stays = new ArrayList<>();
            int first = 0;
            for (int i = 0; i < nights; i++) {
                LocalDate night = checkIn.plusDays(i);
                SalesModel.RoomStayItem s = SALES.new RoomStayItem();
                s.StayDate = night.toString();
                s.Price = Store.nightPrice(room, night, contract);
                s.BF = room.bf;
                s.RoomId = room.id;
                s.OrderLimit = Math.max(0, store.available(room, night));
                s.CancelationText = room.cancel;
                s.UserPoint = room.points;
                it.Stays.add(s);
                if (i == 0) {
                    first = (int) s.Price;
                }
            }
            it.Price = first;
            it.Tags = new ArrayList<>();
            for (int id : room.devices) {
                Store.Device d = store.device(id);
                if (d != null) {
                    it.Tags.add(hotelDevice(d));
                }
            }
            r.Rooms.add(it);
        }
        r.Limit = q.num(100, "Limit");
        r.PageIndex = q.num(1, "PageIndex");
        return ok(r);
    }
}
