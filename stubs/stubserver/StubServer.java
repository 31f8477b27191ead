// A stand-in for the app's backend: a local HTTP server on its own in-memory data, seeded from seed.json.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/** Stub backend of the discover module on http://localhost:8765/. */
public class StubServer {
    public static final int PORT = 8765;
    public static final String BASE = "http://localhost:" + PORT + "/";
    private static final String JSON_TYPE = "application/json;charset=utf-8";
    private static final Object LOCK = new Object();
    private static final Comparator<JSONObject> NEWEST = Comparator.comparingLong((JSONObject p) -> p.getLongValue("t"))
            .thenComparingInt(p -> p.getIntValue("id")).reversed();
    private static final Map<String, byte[]> files = new HashMap<>();
    private static HttpServer server;
    private static JSONObject users;
    private static Map<String, JSONObject> goods;
    private static List<JSONObject> posts;
    private static Set<String> collected;
    private static int nextId, uploadNo;

    public static synchronized void start() {
        if (server != null) return;
        System.setProperty("java.awt.headless", "true");
        reset();
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            s.createContext("/", StubServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            }));
            // the dispatcher thread inherits the daemon flag of the thread that starts the server
            Thread t = new Thread(s::start);
            t.setDaemon(true);
            t.start();
            t.join();
            server = s;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void reset() {
        JSONObject s;
        try {
            s = JSON.parseObject(new String(read(StubServer.class.getResourceAsStream("/stubserver/seed.json")), UTF_8),
                    Feature.OrderedField);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        synchronized (LOCK) {
            users = s.getJSONObject("users");
            goods = new LinkedHashMap<>();
            for (Object o : s.getJSONArray("goods")) goods.put(((JSONObject) o).getString("id"), (JSONObject) o);
            posts = new ArrayList<>();
            nextId = 1;
            uploadNo = 0;
            long now = System.currentTimeMillis();
            for (Object o : s.getJSONArray("posts")) {
                JSONObject p = (JSONObject) o;
                p.put("t", now - p.getLongValue("ago") * 60000);
                posts.add(p);
                nextId = Math.max(nextId, p.getIntValue("id") + 1);
            }
            collected = new LinkedHashSet<>(s.getJSONArray("collected").toJavaList(String.class));
            files.clear();
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("StubServer running at " + BASE);
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange ex) throws IOException {
        Object[] r;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            byte[] body = read(ex.getRequestBody());
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            if (!ct.startsWith("multipart/")) q.putAll(form(new String(body, UTF_8)));
            synchronized (LOCK) {
                r = route(path, q, ct, body);
            }
        } catch (NumberFormatException e) {
            r = err("40001", "参数错误");
        } catch (Exception e) {
            r = res(500, "text/plain;charset=utf-8", String.valueOf(e).getBytes(UTF_8));
        }
        byte[] b = (byte[]) r[2];
        ex.getResponseHeaders().set("Content-Type", (String) r[1]);
        ex.sendResponseHeaders((Integer) r[0], b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    private static Object[] route(String path, Map<String, String> q, String ct, byte[] body) throws Exception {
        String id = q.getOrDefault("id", "");
        JSONObject p = null;
        for (JSONObject o : posts) if (id.equals(o.getString("id"))) p = o;
        if (p == null && path.matches("discover/(collect|delete|count_download|count_share|qrcode)")) return err("40004", "素材不存在");
        switch (path) {
            case "discover/list":
                return list(q);
            case "discover/collect":
                if (!collected.add(id)) return err("40010", "已收藏过该素材");
                return ok("收藏成功", new JSONObject());
            case "discover/delete":
                if (!mine(p)) return err("40003", "只能删除自己的素材");
                posts.remove(p);
                collected.remove(id);
                return ok("删除成功", new JSONObject());
            case "discover/count_download":
                return ok("统计成功", new JSONObject());
            case "discover/count_share":
                p.put("share_num", p.getIntValue("share_num") + 1);
                return ok("统计成功", obj("share_num", p.get("share_num")));
            case "discover/qrcode": {
                String type = q.get("type");
                String text = "goods".equals(type) ? BASE + "goods/detail?id=" + p.getString("goods_id")
                        : "article".equals(type) ? url(p) : null;
                if (text == null) return err("40001", "参数错误");
                String f = "qrcode/" + id + "_" + type + ".png";
                files.put(f, png(qr(text)));
                return ok("获取成功", obj("url", f));
            }
            case "discover/submit":
                return submit(q, p);
            case "upload/image": {
                byte[] f = part(ct, body, "file");
                if (f == null || f.length == 0) return err("40030", "请选择要上传的图片");
                String name = "upload/" + (++uploadNo) + (f[0] == (byte) 0x89 ? ".png" : ".jpg");
                files.put(name, f);
                return ok("上传成功", obj("url", name));
            }
            case "goods/search": {
                String kw = q.getOrDefault("keyword", "").trim();
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject g : goods.values()) if (g.getString("title").contains(kw)) l.add(g);
                JSONArray a = new JSONArray();
                for (JSONObject g : page(l, num(q, "limit", 20), num(q, "offset", 0))) a.add(pick(g, "id", "img", "title", "price"));
                return ok("获取成功", obj("data", a));
            }
            case "goods/detail": {
                JSONObject g = goods.get(id);
                if (g == null) break;
                String t = g.getString("title");
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t + "</title></head><body><h1>"
                        + t + "</h1><p>￥" + BigDecimal.valueOf(Long.parseLong(g.getString("price")), 2).toPlainString()
                        + "</p><img src=\"/" + g.getString("img") + "\"><p>" + g.getString("description") + "</p></body></html>";
                return res(200, "text/html;charset=utf-8", html.getBytes(UTF_8));
            }
            default:
        }
        if (path.matches("img/[\\w-]+\\.png")) return res(200, "image/png", png(solid(path)));
        byte[] f = files.get(path);
        if (f != null) return res(200, path.endsWith(".png") ? "image/png" : "image/jpeg", f);
        return res(404, "text/plain;charset=utf-8", "Not Found".getBytes(UTF_8));
    }

    private static Object[] list(Map<String, String> q) {
        int type = num(q, "type", 0);
        if (type < 0 || type > 2) return err("40001", "参数错误");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject p : posts) {
            if (type == 0 ? "30".equals(p.getString("status")) : type == 1 ? mine(p) : collected.contains(p.getString("id"))) l.add(p);
        }
        l.sort(NEWEST);
        JSONArray a = new JSONArray();
        for (JSONObject p : page(l, num(q, "limit", 10), num(q, "offset", 0))) a.add(bean(p));
        return ok("获取成功", obj("data", a));
    }

    private static Object[] submit(Map<String, String> q, JSONObject p) {
        String id = q.get("id");
        boolean edit = id != null && !id.isEmpty();
        if (edit && !mine(p)) return err("40003", "只能编辑自己的素材");
        String d = q.getOrDefault("description", "");
        if (d.length() < 10) return err("40020", "素材描述不能少于10个字");
        String g = q.get("goods_id");
        if (g == null || !goods.containsKey(g)) return err("40021", "请选择商品");
        JSONArray imgs = new JSONArray();
        try {
            for (Object o : JSON.parseArray(q.get("imgs"))) imgs.add(String.valueOf(o).replace(BASE, ""));
        } catch (Exception e) {
            imgs.clear();
        }
        if (imgs.isEmpty()) return err("40022", "请至少上传一张图片");
        if (!edit) {
            p = obj("id", id = String.valueOf(nextId++));
            p.put("user", "me");
            p.put("share_num", 0);
            posts.add(p);
        }
        p.put("status", "10");
        p.put("description", d);
        p.put("goods_id", g);
        p.put("imgs", imgs);
        p.put("t", System.currentTimeMillis());
        return ok("提交成功", obj("id", id));
    }

    private static JSONObject bean(JSONObject p) {
        JSONObject u = users.getJSONObject(p.getString("user")), g = goods.get(p.getString("goods_id")), b = obj("id", p.getString("id"));
        boolean shop = u.getBooleanValue("shop");
        b.put("type", shop ? "1" : "2");
        b.put("status", p.getString("status"));
        b.put("nickname", u.getString("nickname"));
        b.put("avatar", u.getString("avatar"));
        if (shop) {
            JSONObject s = obj("name", u.getString("nickname"));
            s.put("share_img", u.getString("avatar"));
            b.put("shop_info", s);
        }
        long m = (System.currentTimeMillis() - p.getLongValue("t")) / 60000;
        b.put("created_at_now", m < 1 ? "刚刚" : m < 60 ? m + "分钟前" : m < 1440 ? m / 60 + "小时前" : m / 1440 + "天前");
        b.put("title", g.getString("title"));
        b.put("description", p.getString("description"));
        b.put("discover_url", url(p));
        JSONArray imgs = new JSONArray();
        for (Object i : p.getJSONArray("imgs")) imgs.add(obj("img", i));
        b.put("discover_img", imgs);
        b.put("goods_id", g.getString("id"));
        JSONObject gi = pick(g, "img", "title", "price");
        gi.put("detail_url", BASE + "goods/detail?id=" + g.getString("id"));
        gi.put("description", g.getString("description"));
        b.put("goods_info", gi);
        b.put("share_num", p.getIntValue("share_num"));
        return b;
    }

    private static boolean mine(JSONObject p) {
        return p != null && "me".equals(p.getString("user"));
    }

    private static String url(JSONObject p) {
        return BASE + "discover/detail?id=" + p.getString("id") + "&token=stubtoken" + p.getString("id");
    }

    private static <T> List<T> page(List<T> l, int limit, int offset) {
        int from = Math.min(Math.max(offset, 0), l.size());
        return l.subList(from, Math.min(l.size(), from + Math.max(limit, 0)));
    }

    private static int num(Map<String, String> q, String key, int def) {
        String v = q.get(key);
        return v == null || v.trim().isEmpty() ? def : Integer.parseInt(v.trim());
    }

    private static JSONObject obj(String key, Object value) {
        JSONObject o = new JSONObject(true);
        o.put(key, value);
        return o;
    }

    private static JSONObject pick(JSONObject from, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) o.put(k, from.get(k));
        return o;
    }

    private static Object[] ok(String msg, Object data) {
        return json("0", msg, data);
    }

    private static Object[] err(String code, String msg) {
        return json(code, msg, null);
    }

    private static Object[] json(String code, String msg, Object data) {
        JSONObject o = obj("errcode", code);
        o.put("errmsg", msg);
        o.put("data", data);
        return res(200, JSON_TYPE, o.toJSONString().getBytes(UTF_8));
    }

    private static Object[] res(int status, String type, byte[] body) {
        return new Object[]{status, type, body};
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private static byte[] part(String ct, byte[] body, String name) {
        int i = ct.indexOf("boundary=");
        if (i < 0) return null;
        String boundary = "--" + ct.substring(i + 9).split(";")[0].replace("\"", "").trim();
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h > 0 && part.endsWith("\r\n") && part.substring(0, h).contains("; name=\"" + name + "\"")) {
                return part.substring(h + 4, Math.max(h + 4, part.length() - 2)).getBytes(ISO_8859_1);
            }
        }
        return null;
    }

    private static BufferedImage solid(String name) {
        BufferedImage img = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
        int[] px = new int[160 * 160];
        Arrays.fill(px, Color.HSBtoRGB((name.hashCode() & 0xfff) / 4096f, 0.45f, 0.9f));
        img.setRGB(0, 0, 160, 160, px, 0, 160);
        return img;
    }

    private static BufferedImage qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
                Collections.singletonMap(EncodeHintType.MARGIN, 2));
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
        return img;
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }
}
