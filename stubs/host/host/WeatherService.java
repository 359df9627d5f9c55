// Stand-in for the servers the app calls and that can't be reached here: the weather API
// (geoposition search, 72-hour hourly, 15-day daily and current conditions) and the place
// autocomplete service. One local service answers them all from stubs/places.csv and the clock:
// sunrise and sunset by the solar equations, the moon's phase by date, temperatures by latitude,
// season and hour, and the rest derived from these and a hash of place and hour.
// The app's own https URLs reach it by JVM settings alone: it is the https proxy
// (https.proxyHost/https.proxyPort), answers CONNECT and then speaks TLS with the key that the
// build makes (host.keyStore), which the JVM trusts through javax.net.ssl.trustStore.
package host;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class WeatherService {

    /** One row of stubs/places.csv. */
    public static final class Place {
        public final String name, region, country, key;
        public final double latitude, longitude;
        public final ZoneId zone;

        Place(String[] row, int index) {
            name = row[0];
            region = row[1];
            country = row[2];
            latitude = Double.parseDouble(row[3]);
            longitude = Double.parseDouble(row[4]);
            zone = ZoneId.of(row[5]);
            key = String.valueOf(200000 + index);
        }

        public String description() {
            return name + ", " + region + ", " + country;
        }
    }

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");
    private static final String[] COMPASS = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};
    private static final double SYNODIC_MONTH = 29.530588853;
    private static final Gson GSON = new Gson();
    private static List<Place> places;
    private static SSLContext tls;

    private WeatherService() {
    }

    /** Starts the service once per JVM and points the JVM's https proxy at it. */
    public static synchronized void start() throws Exception {
        if (places != null) {
            return;
        }
        List<Place> read = new ArrayList<>();
        List<String> lines = Files.readAllLines(Paths.get("stubs/places.csv"), StandardCharsets.UTF_8);
        for (int i = 1; i < lines.size(); i++) {
            read.add(new Place(lines.get(i).split(","), i));
        }
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("host.keyStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        // Robolectric puts Conscrypt first, and the JDK's own TLS fails against it.
        tls = SSLContext.getInstance("TLS", org.conscrypt.Conscrypt.newProvider());
        tls.init(keys.getKeyManagers(), null, null);

        final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            while (true) {
                try {
                    final Socket socket = server.accept();
                    Thread worker = new Thread(() -> serve(socket), "weather-service-connection");
                    worker.setDaemon(true);
                    worker.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "weather-service");
        acceptor.setDaemon(true);
        acceptor.start();
        places = read;
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getLocalPort()));
    }

    public static Place place(String name) {
        for (Place p : places) {
            if (p.name.equalsIgnoreCase(name) || p.description().equalsIgnoreCase(name)) {
                return p;
            }
        }
        return null;
    }

    private static void serve(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            String request = readLine(in);
            if (request.startsWith("CONNECT ")) {
                skipHeaders(in);
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                String authority = request.split(" ")[1];
                SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(socket, authority.split(":")[0], socket.getPort(), true);
                secure.setUseClientMode(false);
                in = secure.getInputStream();
                out = secure.getOutputStream();
                request = readLine(in);
            }
            skipHeaders(in);
            // The target lies between the method and the version; the app sends typed text
            // unencoded, so it may hold spaces.
            String target = request.substring(request.indexOf(' ') + 1, request.lastIndexOf(' '));
            if (target.startsWith("http")) {
                target = target.substring(target.indexOf('/', target.indexOf("//") + 2));
            }
            String body = answer(target);
            String head = (body == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK") + "\r\nContent-Type: application/json; charset=utf-8\r\n";
            byte[] bytes = (body == null ? "{}" : body).getBytes(StandardCharsets.UTF_8);
            out.write((head + "Content-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.write(bytes);
            out.flush();
        } catch (Exception e) {
            System.err.println("weather service: " + e);
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("UTF-8");
    }

    private static void skipHeaders(InputStream in) throws IOException {
        while (!readLine(in).isEmpty()) {
        }
    }

    /** The JSON answer for a request target, or null for an unknown path or place. */
    static String answer(String target) throws Exception {
        String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
        Map<String, String> query = new LinkedHashMap<>();
        if (target.contains("?")) {
            for (String pair : target.substring(target.indexOf('?') + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        if (path.startsWith("/maps/api/place/autocomplete/")) {
            // Matches only by a case-insensitive prefix of "Name, Region, Country" and returns
            // predictions carrying just a description. The public place autocomplete service
            // matches more loosely and also returns a status field and a place id for each
            // prediction.
            return GSON.toJson(obj("predictions", predictions(query.getOrDefault("input", ""))));
        }
        if (path.startsWith("/locations/v1/cities/geoposition/search")) {
            String[] q = query.getOrDefault("q", "").split(",");
            return GSON.toJson(geoposition(nearest(Double.parseDouble(q[0]), Double.parseDouble(q[1]))));
        }
        Place place = byKey(path.substring(path.lastIndexOf('/') + 1).replace(".json", ""));
        if (place == null) {
            return null;
        }
        ZonedDateTime now = ZonedDateTime.now(place.zone);
        if (path.startsWith("/forecasts/v1/hourly/72hour/")) {
            List<Object> hours = new ArrayList<>();
            ZonedDateTime hour = now.truncatedTo(ChronoUnit.HOURS).plusHours(1);
            for (int i = 0; i < 72; i++, hour = hour.plusHours(1)) {
                hours.add(hourly(place, hour));
            }
            return GSON.toJson(hours);
        }
        if (path.startsWith("/forecasts/v1/daily/15day/")) {
            List<Object> days = new ArrayList<>();
            for (int i = 0; i < 15; i++) {
                days.add(daily(place, now.toLocalDate().plusDays(i)));
            }
            return GSON.toJson(obj("DailyForecasts", days));
        }
        if (path.startsWith("/currentconditions/v1/")) {
            List<Object> current = new ArrayList<>();
            // observed at the top of the hour, as a station reports
            current.add(current(place, now.truncatedTo(ChronoUnit.HOURS)));
            return GSON.toJson(current);
        }
        return null;
    }

    private static List<Object> predictions(String input) {
        List<Object> found = new ArrayList<>();
        for (Place p : places) {
            if (p.description().toLowerCase(Locale.ROOT).startsWith(input.toLowerCase(Locale.ROOT))) {
                found.add(obj("description", p.description()));
            }
        }
        return found;
    }

    private static Place nearest(double latitude, double longitude) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place p : places) {
            double dLat = Math.toRadians(p.latitude - latitude);
            double dLon = Math.toRadians(p.longitude - longitude);
            double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(latitude)) * Math.cos(Math.toRadians(p.latitude)) * Math.pow(Math.sin(dLon / 2), 2);
            if (a < bestDistance) {
                bestDistance = a;
                best = p;
            }
        }
        return best;
    }

    private static Place byKey(String key) {
        for (Place p : places) {
            if (p.key.equals(key)) {
                return p;
            }
        }
        return null;
    }

    private static Map<String, Object> geoposition(Place p) {
        ZonedDateTime now = ZonedDateTime.now(p.zone);
        return obj("Key", p.key, "LocalizedName", p.name,
                "TimeZone", obj("Code", DateTimeFormatter.ofPattern("zzz", Locale.ENGLISH).format(now), "Name", p.zone.getId(),
                        "GmtOffset", now.getOffset().getTotalSeconds() / 3600.0));
    }

    // ---------------- the weather itself ----------------

    /** A repeatable number in [0, 1) for a text, such as a place and an hour. */
    static double hash(String text) {
        long x = text.hashCode() * 0x9E3779B97F4A7C15L;
        x ^= x >>> 31;
        x *= 0xBF58476D1CE4E5B9L;
        x ^= x >>> 29;
        return (x >>> 11) * 0x1.0p-53;
    }

    /** Mean temperature of the day in °C: warmer near the equator, seasons by hemisphere. */
    private static double dayMean(Place p, LocalDate date) {
        double season = Math.cos(2 * Math.PI * (date.getDayOfYear() - 201) / 365.25) * Math.signum(p.latitude);
        double lat = Math.abs(p.latitude);
        return 28 - 0.3 * lat + 0.2 * lat * season + 6 * (hash(p.key + date) - 0.5);
    }

    /** Half the day's temperature range in °C. */
    private static double dayRange(Place p, LocalDate date) {
        return 4 + 2 * hash(p.key + "range" + date);
    }

    /** Sunrise and sunset of a date as epoch seconds (sunrise equation, refraction included). */
    static long[] sun(Place p, LocalDate date) {
        // days from noon of 2000 January 1 to noon of the date
        double n = date.toEpochDay() + 2440588.0 - 2451545.0;
        double jStar = n - p.longitude / 360.0;
        double m = Math.toRadians((357.5291 + 0.98560028 * jStar) % 360);
        double c = 1.9148 * Math.sin(m) + 0.02 * Math.sin(2 * m) + 0.0003 * Math.sin(3 * m);
        double lambda = Math.toRadians((Math.toDegrees(m) + c + 180 + 102.9372) % 360);
        double transit = 2451545.0 + jStar + 0.0053 * Math.sin(m) - 0.0069 * Math.sin(2 * lambda);
        double declination = Math.asin(Math.sin(lambda) * Math.sin(Math.toRadians(23.44)));
        double phi = Math.toRadians(p.latitude);
        double cosHour = (Math.sin(Math.toRadians(-0.833)) - Math.sin(phi) * Math.sin(declination)) / (Math.cos(phi) * Math.cos(declination));
        double hourAngle = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosHour))));
        return new long[]{Math.round((transit - hourAngle / 360 - 2440587.5) * 86400), Math.round((transit + hourAngle / 360 - 2440587.5) * 86400)};
    }

    /** The moon's age in days since the last new moon. */
    static double moonAge(Instant when) {
        double julianDay = when.getEpochSecond() / 86400.0 + 2440587.5;
        double age = (julianDay - 2451550.1) % SYNODIC_MONTH;
        return age < 0 ? age + SYNODIC_MONTH : age;
    }

    /** "New", "First", "Full" and "Last" on the day of that phase; the names between them else. */
    static String moonPhase(double age) {
        double quarter = SYNODIC_MONTH / 4;
        String[] exact = {"New", "First", "Full", "Last", "New"};
        for (int i = 0; i < exact.length; i++) {
            if (Math.abs(age - i * quarter) < 0.5) {
                return exact[i];
            }
        }
        String[] between = {"WaxingCrescent", "WaxingGibbous", "WaningGibbous", "WaningCrescent"};
        return between[(int) (age / quarter)];
    }

    /** Everything the answers say about one place at one moment. */
    private static final class Conditions {
        final double tempC, realFeelC, dewC, windMph, cloud, pressureMb;
        final int humidity, precipitation, uvIndex, icon;
        final String direction, phrase;

        Conditions(Place p, ZonedDateTime t) {
            LocalDate date = t.toLocalDate();
            String hourKey = p.key + t.truncatedTo(ChronoUnit.HOURS);
            double hour = t.getHour() + t.getMinute() / 60.0;
            double mean = dayMean(p, date);
            tempC = mean + dayRange(p, date) * Math.cos(2 * Math.PI * (hour - 15) / 24);
            humidity = (int) Math.round(Math.max(20, Math.min(100, 45 + 40 * hash(hourKey + "h") - 2 * (tempC - mean))));
            double gamma = Math.log(humidity / 100.0) + 17.62 * tempC / (243.12 + tempC);
            dewC = 243.12 * gamma / (17.62 - gamma);
            windMph = 2 + 20 * hash(hourKey + "w");
            direction = COMPASS[(int) (hash(hourKey + "d") * 16)];
            cloud = 0.7 * hash(p.key + date + "c") + 0.3 * hash(hourKey + "c");
            precipitation = (int) Math.round(100 * Math.max(0, cloud - 0.45) / 0.55);
            realFeelC = tempC - 0.15 * windMph + (tempC > 20 ? 0.08 * (humidity - 50) : 0);
            pressureMb = 1013 + 24 * (hash(p.key + date + "p") - 0.5) - precipitation / 10.0;
            long[] sun = sun(p, date);
            long now = t.toEpochSecond();
            boolean daytime = now >= sun[0] && now < sun[1];
            double declination = 23.44 * Math.sin(2 * Math.PI * (date.getDayOfYear() - 81) / 365.0);
            double elevation = daytime ? (90 - Math.abs(p.latitude - declination)) * Math.sin(Math.PI * (now - sun[0]) / (sun[1] - sun[0])) : 0;
            uvIndex = (int) Math.round(Math.max(0, 12 * Math.sin(Math.toRadians(elevation)) * (1 - 0.6 * cloud)));
            int[] icons = daytime ? new int[]{1, 2, 3, 6, 7, 22, 15, 12} : new int[]{33, 34, 35, 38, 38, 44, 41, 40};
            String[] phrases = daytime
                    ? new String[]{"Sunny", "Mostly sunny", "Partly sunny", "Mostly cloudy", "Cloudy", "Snow", "Thunderstorms", "Showers"}
                    : new String[]{"Clear", "Mostly clear", "Partly cloudy", "Mostly cloudy", "Cloudy", "Mostly cloudy w/ snow", "Partly cloudy w/ t-storms", "Mostly cloudy w/ showers"};
            int kind = precipitation >= 50 ? (tempC <= 0 ? 5 : precipitation >= 80 ? 6 : 7)
                    : cloud < 0.2 ? 0 : cloud < 0.4 ? 1 : cloud < 0.55 ? 2 : cloud < 0.7 ? 3 : 4;
            icon = icons[kind];
            phrase = phrases[kind];
        }

        double visibilityKm() {
            return 16 - 12 * precipitation / 100.0;
        }
    }

    private static long fahrenheit(double celsius) {
        return Math.round(celsius * 9 / 5 + 32);
    }

    private static double oneDecimal(double value) {
        return Math.round(value * 10) / 10.0;
    }

    private static Map<String, Object> degreesF(double celsius) {
        return obj("Value", fahrenheit(celsius), "Unit", "F");
    }

    private static Map<String, Object> measure(double metric, String metricUnit, double imperial, String imperialUnit) {
        return obj("Metric", obj("Value", metric, "Unit", metricUnit), "Imperial", obj("Value", imperial, "Unit", imperialUnit));
    }

    private static Map<String, Object> hourly(Place p, ZonedDateTime t) {
        Conditions c = new Conditions(p, t);
        return obj("DateTime", ISO.format(t), "EpochDateTime", t.toEpochSecond(),
                "WeatherIcon", c.icon, "IconPhrase", c.phrase,
                "Temperature", degreesF(c.tempC), "RealFeelTemperature", degreesF(c.realFeelC), "DewPoint", degreesF(c.dewC),
                "Wind", obj("Speed", obj("Value", oneDecimal(c.windMph), "Unit", "mi/h"), "Direction", obj("English", c.direction)),
                "RelativeHumidity", c.humidity, "Visibility", obj("Value", oneDecimal(c.visibilityKm() * 0.621371), "Unit", "mi"),
                "UVIndex", c.uvIndex, "PrecipitationProbability", c.precipitation,
                "Rain", obj("Value", c.precipitation >= 50 ? oneDecimal((c.precipitation - 40) / 50.0) : 0.0, "Unit", "in"));
    }

    private static Map<String, Object> daily(Place p, LocalDate date) {
        long[] sun = sun(p, date);
        ZonedDateTime rise = Instant.ofEpochSecond(sun[0]).atZone(p.zone);
        ZonedDateTime set = Instant.ofEpochSecond(sun[1]).atZone(p.zone);
        double age = moonAge(date.atTime(12, 0).atZone(p.zone).toInstant());
        // The moon rises about 50 minutes later each day: with the sun at new moon, at sunset at full.
        ZonedDateTime moonRise = rise.plusMinutes(Math.round(age / SYNODIC_MONTH * 24 * 60));
        double mean = dayMean(p, date), range = dayRange(p, date);
        Conditions day = new Conditions(p, date.atTime(13, 0).atZone(p.zone));
        Conditions night = new Conditions(p, date.atTime(23, 0).atZone(p.zone));
        return obj("Date", ISO.format(date.atTime(7, 0).atZone(p.zone)),
                "Sun", obj("Rise", ISO.format(rise), "EpochRise", sun[0], "Set", ISO.format(set), "EpochSet", sun[1]),
                "Moon", obj("Rise", ISO.format(moonRise), "Phase", moonPhase(age)),
                "Temperature", obj("Minimum", degreesF(mean - range), "Maximum", degreesF(mean + range)),
                "Day", halfDay(day, mean + range), "Night", halfDay(night, mean - range));
    }

    private static Map<String, Object> halfDay(Conditions c, double celsius) {
        String feel = celsius < 0 ? "frigid" : celsius < 10 ? "cold" : celsius < 18 ? "cool" : celsius < 25 ? "pleasant" : celsius < 32 ? "warm" : "hot";
        return obj("Icon", c.icon, "LongPhrase", c.phrase + " and " + feel, "RainProbability", c.precipitation);
    }

    private static Map<String, Object> current(Place p, ZonedDateTime t) {
        Conditions c = new Conditions(p, t);
        return obj("LocalObservationDateTime", ISO.format(t), "WeatherText", c.phrase, "WeatherIcon", c.icon,
                "Temperature", measure(oneDecimal(c.tempC), "C", fahrenheit(c.tempC), "F"),
                "RealFeelTemperature", measure(oneDecimal(c.realFeelC), "C", fahrenheit(c.realFeelC), "F"),
                "DewPoint", measure(oneDecimal(c.dewC), "C", fahrenheit(c.dewC), "F"),
                "RelativeHumidity", c.humidity, "UVIndex", c.uvIndex,
                "Visibility", measure(oneDecimal(c.visibilityKm()), "km", oneDecimal(c.visibilityKm() * 0.621371), "mi"),
                "Pressure", measure(oneDecimal(c.pressureMb), "mb", Math.round(c.pressureMb * 2.953) / 100.0, "inHg"),
                "Wind", obj("Direction", obj("English", c.direction),
                        "Speed", measure(oneDecimal(c.windMph * 1.609344), "km/h", oneDecimal(c.windMph), "mi/h")));
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
