// Stand-in for the shop's server, which can't be had: answers the paths the app names from an in-memory
// state, loaded afresh from stubs/shopserver/seed.json on each start.
package shopserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigInteger;
import java.net.*;
import java.nio.file.*;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.*;
import java.util.stream.*;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ShopServer {

  static final String SEED = "stubs/shopserver/seed.json", NO_MORE = "没有更多数据了";
  static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

  interface Route { Object answer(Params p); }

  static class Refused extends RuntimeException {
    Refused(String message) { super(message); }
  }

  static class Params extends TreeMap<String, String> {
    String need(String name) {
      check(get(name) != null && !get(name).isBlank(), "缺少参数 " + name);
      return get(name);
    }

    double num(String name) {
      try {
        return Double.parseDouble(need(name));
      } catch (NumberFormatException e) {
        throw new Refused("参数错误 " + name);
      }
    }

    double money(String name) {
      check(num(name) > 0, "请输入正确的金额");
      return num(name);
    }
  }

  private final HttpServer http;
  private final JsonObject db;
  /** By path less the context (/shop, /mallShop, ...), "site/" and ".action". */
  private final Map<String, Route> routes = new HashMap<>();
  private final Map<String, String> codes = new HashMap<>();
  private int serial;

  /** Starts on the port (0: a free one). */
  public static ShopServer start(int port) throws IOException { return new ShopServer(port); }

  public static void main(String[] args) throws IOException {
    ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    System.out.println("[shop server] http://127.0.0.1:" + server.port() + " from " + SEED);
  }

  private ShopServer(int port) throws IOException {
    db = JsonParser.parseString(Files.readString(Path.of(SEED))).getAsJsonObject();
    for (String name : db.keySet()) { // a table: a list whose first row names the columns
      List<JsonElement> rows = db.get(name).isJsonArray() ? db.getAsJsonArray(name).asList() : List.of();
      if (!rows.isEmpty() && rows.get(0).isJsonArray()) db.add(name, array(rows.stream().skip(1).map(row -> {
        JsonObject o = new JsonObject();
        for (int i = 0; i < row.getAsJsonArray().size(); i++) o.add(rows.get(0).getAsJsonArray().get(i).getAsString(), row.getAsJsonArray().get(i));
        return o;
      })));
    }
    routes();
    http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    http.createContext("/", this::handle);
    http.start();
  }

  public int port() { return http.getAddress().getPort(); }

  public void stop() { http.stop(0); }

  /** The code last sent to the phone for register, find, update, setpay or updatepay; null once used. */
  public synchronized String code(String phone, String purpose) { return codes.get(phone + " " + purpose); }

  /** Reads or changes the state, e.g. {@code edit(db -> db.getAsJsonObject("version").addProperty("versionNo", 2))}. */
  public synchronized void edit(Consumer<JsonObject> change) { change.accept(db); }

  private synchronized void handle(HttpExchange ex) throws IOException {
    String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
    Route route = routes.get(path.replaceFirst("^/(shop|mallShop|seldevoShop|demoShop)/(site/)?(.+)\\.action$", "$3"));
    byte[] body;
    if (path.startsWith("/img/")) {
      type = "image/png";
      body = png(path);
    } else if (path.equals("/update/msd.apk")) {
      type = "application/vnd.android.package-archive";
      body = "stand-in apk".getBytes(UTF_8);
    } else if (route == null) {
      body = null;
    } else {
      Params p = new Params();
      for (String pair : Objects.toString(ex.getRequestURI().getRawQuery(), "").split("&")) {
        int i = pair.indexOf('=');
        if (i > 0) p.put(URLDecoder.decode(pair.substring(0, i), UTF_8), URLDecoder.decode(pair.substring(i + 1), UTF_8));
      }
      Object reply;
      try {
        reply = signed(p) ? route.answer(p) : answer(300, "签名错误");
      } catch (Refused e) {
        reply = answer(400, e.getMessage());
      } catch (RuntimeException e) {
        e.printStackTrace();
        reply = answer(500, "服务器错误");
      }
      if (reply instanceof String) type = "text/html; charset=utf-8";
      body = reply.toString().getBytes(UTF_8);
    }
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
    if (body != null) ex.getResponseBody().write(body);
    ex.close();
  }

  /** sign = MD5 of the other parameters sorted by name as name=value joined by &, then &key=... */
  static boolean signed(Params p) {
    StringBuilder plain = new StringBuilder();
    p.forEach((k, v) -> { if (!k.equals("sign")) plain.append(k).append('=').append(v).append('&'); });
    try {
      byte[] md5 = MessageDigest.getInstance("MD5").digest((plain + "key=seldevo_msd_sign_key").getBytes(UTF_8));
      return String.format("%032x", new BigInteger(1, md5)).equals(p.get("sign"));
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  static byte[] png(String path) throws IOException {
    BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
    for (int i = 0; i < 96 * 96; i++) img.setRGB(i % 96, i / 96, path.hashCode() & 0xffffff);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(img, "png", out);
    return out.toByteArray();
  }

  static String html(String title, String body) {
    return "<html><head><meta charset=\"utf-8\"></head><body><h3>" + title + "</h3>" + body + "</body></html>";
  }

  /** Sets name/value pairs on o. */
  static JsonObject put(JsonObject o, Object... kv) {
    for (int i = 0; i < kv.length; i += 2)
      o.add((String) kv[i], kv[i + 1] instanceof JsonElement e ? e.deepCopy() : new Gson().toJsonTree(kv[i + 1]));
    return o;
  }

  static JsonObject answer(int code, String message) { return put(new JsonObject(), "statusCode", code, "message", message); }

  static JsonObject ok(Object object) { return put(answer(200, "成功"), "object", object); }

  static JsonObject text(String message) { return put(answer(200, message), "object", message); }

  /** Paged by pageNum (10 a page) if given; 201 when empty or past the last page. */
  static JsonObject list(Stream<JsonObject> items, Params p) {
    JsonArray page = page(items.toList(), p);
    return page.isEmpty() ? answer(201, NO_MORE) : put(answer(200, "成功"), "objects", page);
  }

  static JsonArray page(List<JsonObject> all, Params p) {
    int from = p.containsKey("pageNum") ? (int) p.num("pageNum") * 10 - 10 : 0;
    return array(from < 0 ? Stream.of() : all.stream().skip(from).limit(p.containsKey("pageNum") ? 10 : all.size()));
  }

  static JsonArray array(Stream<JsonObject> items) {
    JsonArray a = new JsonArray();
    items.forEach(a::add);
    return a;
  }

  static Stream<JsonObject> stream(JsonElement array) {
    return array.getAsJsonArray().asList().stream().map(JsonElement::getAsJsonObject);
  }

  static String str(JsonObject o, String field) { return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null; }

  static double dbl(JsonObject o, String field) { return str(o, field) == null ? 0 : o.get(field).getAsDouble(); }

  static int status(JsonObject order) { return order.get("status").getAsInt(); }

  static double round(double d) { return Math.round(d * 100) / 100.0; }

  /** A copy with the fields named; "to=from" renames. */
  static JsonObject pick(JsonObject from, String... fields) {
    JsonObject o = new JsonObject();
    for (String f : fields) o.add(f.replaceAll("=.*", ""), from.get(f.replaceAll(".*=", "")));
    return o;
  }

  static JsonObject without(JsonObject from, String field) {
    JsonObject o = from.deepCopy();
    o.remove(field);
    return o;
  }

  static void check(boolean ok, String message) { if (!ok) throw new Refused(message); }

  static String now() { return LocalDateTime.now().format(TIME); }

  JsonArray table(String name) {
    if (!db.has(name)) db.add(name, new JsonArray());
    return db.getAsJsonArray(name);
  }

  Stream<JsonObject> where(String table, String field, String value) {
    return stream(table(table)).filter(o -> value != null && value.equals(str(o, field)));
  }

  JsonObject first(String table, String field, String value, String missing) {
    return where(table, field, value).findFirst().orElseThrow(() -> new Refused(missing));
  }

  /** Adds a row: the next id, fields from the parameters prefix + field. */
  JsonObject insert(String table, String id, Params p, String prefix, String... fields) {
    JsonObject o = put(new JsonObject(), id, stream(table(table)).mapToInt(r -> r.get(id).getAsInt()).max().orElse(0) + 1);
    for (String f : fields) o.addProperty(f, p.need(prefix + f));
    table(table).add(o);
    return o;
  }

  JsonObject user(String id) { return first("users", "userId", id, "用户不存在"); }

  JsonObject shop(String id) { return first("shops", "shopId", id, "商品不存在"); }

  JsonObject order(String id) { return first("orders", "orderId", id, "订单不存在"); }

  static boolean owns(JsonObject row, String userId) { return Objects.equals(str(row, "userId"), userId); }

  JsonObject shopVo(JsonObject s) {
    String id = str(s, "shopId");
    return put(without(s, "sales"), "isTimeout", where("flashItems", "shopId", id).findAny().isPresent() ? 0 : 1,
        "shopSpecList", array(where("specs", "shopId", id).map(x -> without(x, "shopId"))));
  }

  /** The sale ends "hours" after now. */
  JsonObject flash(Stream<JsonObject> items) {
    JsonObject sale = db.getAsJsonObject("flashSale");
    LocalDateTime now = LocalDateTime.now();
    return put(pick(sale, "timeoutName"), "endTime", now.plusHours(sale.get("hours").getAsInt()).format(TIME), "nowTime", now.format(TIME),
        "shopInfoList", array(items.map(i -> put(pick(shop(str(i, "shopId")), "shopId", "shopName", "shopIcon", "delPrice=showPrice"),
            "showPrice", i.get("price")))));
  }

  Stream<JsonObject> details(JsonObject order) { return where("orderDetails", "orderId", str(order, "orderId")); }

  JsonObject orderVo(JsonObject o) {
    JsonArray details = array(details(o).map(d -> put(without(d, "orderId"), "shopName", shop(str(d, "shopId")).get("shopName"),
        "shopImg", shop(str(d, "shopId")).get("shopIcon"), "createTime", o.get("createTime"))));
    double total = round(stream(details).mapToDouble(d -> dbl(d, "shopPrice") * dbl(d, "shopNum")).sum());
    return put(without(o, "userId"), "orderDetailList", details, "orderTotal", total, "pay_from", "order",
        "orderNeedPay", round(total - dbl(o, "integralMoney") - dbl(o, "couponsMoney")), "userAvatar", user(str(o, "userId")).get("userAvatar"));
  }

  /** The balance left after paying with the pay password. */
  static double afterPay(JsonObject u, String payPwd, double amount) {
    check(str(u, "payPwd") != null, "请先设置支付密码");
    check(str(u, "payPwd").equals(payPwd), "支付密码错误");
    check(dbl(u, "userBalance") >= amount, "余额不足");
    return round(dbl(u, "userBalance") - amount);
  }

  JsonObject sendCode(Params p, String purpose) {
    String phone = p.need("userInfo.userName"), code = String.format("%06d", new Random().nextInt(1_000_000));
    boolean known = where("users", "userName", phone).findAny().isPresent();
    check(known != purpose.equals("register"), known ? "该手机号已注册" : "该手机号未注册");
    codes.put(phone + " " + purpose, code);
    System.out.println("[shop server] 验证码 " + phone + " " + purpose + ": " + code);
    return text("验证码已发送");
  }

  /** Uses up the code sent to the phone for the purpose, if one was sent and userInfo.yzm is it. */
  void takeCode(Params p, String phone, String purpose) {
    String code = codes.get(phone + " " + purpose);
    check(code != null && code.equals(p.get("userInfo.yzm")), "验证码错误");
    codes.remove(phone + " " + purpose);
  }

  JsonObject setPwd(Params p, String purpose, String field, JsonObject u, String done) {
    String pwd = p.need("userInfo." + field);
    takeCode(p, str(u, "userName"), purpose);
    u.addProperty(field, pwd);
    return text(done);
  }

  JsonObject payPwd(Params p, boolean first, String purpose, String done) {
    JsonObject u = user(p.get("userInfo.userId"));
    check((str(u, "payPwd") == null) == first, first ? "已设置过支付密码" : "请先设置支付密码");
    return setPwd(p, purpose, "payPwd", u, done);
  }

  JsonObject move(Params p, int from, int to, String refusal, String done) {
    JsonObject o = order(p.get("orderInfo.orderId"));
    check(status(o) == from, refusal);
    o.addProperty("status", to);
    return text(done);
  }

  void on(String path, Route route) { routes.put(path, route); }

  private void routes() {
    // users and login
    on("user/userLogin", p -> ok(without(where("users", "userName", p.get("userInfo.userName"))
        .filter(u -> Objects.equals(str(u, "userPwd"), p.get("userInfo.userPwd"))).findFirst()
        .orElseThrow(() -> new Refused("用户名或密码错误")), "payPwd")));
    on("user/selectUserInfo", p -> ok(without(user(p.get("userInfo.userId")), "payPwd")));
    on("user/sendYzmForRegister", p -> sendCode(p, "register"));
    on("user/sendYzmForFindPwd", p -> sendCode(p, "find"));
    on("user/sendYzmForUpdatePwd", p -> sendCode(p, "update"));
    on("user/sendYzmForSetPayPwd", p -> sendCode(p, "setpay"));
    on("user/sendYzmForUpdatePayPwd", p -> sendCode(p, "updatepay"));
    on("user/userRegister", p -> {
      String name = p.need("userInfo.userName");
      check(where("users", "userName", name).findAny().isEmpty(), "该手机号已注册");
      p.need("userInfo.userPwd");
      takeCode(p, name, "register");
      JsonObject u = insert("users", "userId", p, "userInfo.", "userName", "userPwd");
      put(u, "nickName", name, "userAvatar", "http://203.0.113.10/img/a" + str(u, "userId") + ".png", "userBalance", 0.0, "userIntegral", 0.0);
      return text("注册成功");
    });
    on("user/findUserPwd", p -> setPwd(p, "find", "userPwd", first("users", "userName", p.get("userInfo.userName"), "该手机号未注册"), "密码已重置"));
    on("user/updateUserPwd", p -> setPwd(p, "update", "userPwd", first("users", "userName", p.get("userInfo.userName"), "该手机号未注册"), "密码修改成功"));
    on("user/selectUserPayPwdIsExist", p -> ok(str(user(p.get("userInfo.userId")), "payPwd") != null ? "YES" : "NO"));
    on("user/updateUserInfoForpayPwd", p -> payPwd(p, true, "setpay", "支付密码设置成功"));
    on("user/updateUserPayPwd", p -> payPwd(p, false, "updatepay", "支付密码修改成功"));
    on("user/insertUserMoneyInInfo", p -> {
      JsonObject u = user(p.get("userMoneyIn.userId"));
      String no = "CZ" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + ++serial;
      double money = p.money("userMoneyIn.moneyIn");
      // credited once paid, which the stand-in Alipay never does
      table("moneyIns").add(put(pick(u, "userId"), "moneyinNo", no, "moneyIn", money, "payType", p.get("userMoneyIn.payType"), "paid", false));
      return ok(put(new JsonObject(), "moneyinNo", no, "moneyIn", money, "pay_from", "recharge"));
    });
    on("user/insertUserMoneyOut", p -> {
      JsonObject u = user(p.get("userMoneyOut.userId"));
      String account = p.get("userMoneyOut.accountId");
      double money = p.money("userMoneyOut.moneyOut"), rest = afterPay(u, p.get("userMoneyOut.payPwd"), money);
      check(owns(first("accounts", "accountId", account, "账户不存在"), str(u, "userId")), "账户不存在");
      u.addProperty("userBalance", rest);
      table("moneyOuts").add(put(pick(u, "userId"), "moneyOut", money, "accountId", account, "createTime", now()));
      return text("提现申请已提交");
    });
    on("useraccount/selectUserAccountList", p -> list(where("accounts", "userId", p.get("userAccount.userId")).map(a -> without(a, "userId")), p));
    on("useraccount/insertUserAccount", p -> {
      JsonObject u = user(p.get("userAccount.userId"));
      put(insert("accounts", "accountId", p, "userAccount.", "accountCard", "accountOrg", "accountUser"), "userId", u.get("userId"));
      return text("添加成功");
    });
    on("useraccount/delUserAccount", p -> {
      JsonObject a = first("accounts", "accountId", p.get("userAccount.accountId"), "账户不存在");
      check(owns(a, p.get("userAccount.userId")), "账户不存在");
      table("accounts").remove(a);
      return text("删除成功");
    });
    on("integral/selectUserIntegralRecord", p -> {
      JsonObject u = user(p.get("userId"));
      JsonArray page = page(where("integralRecords", "userId", str(u, "userId")).map(r -> without(r, "userId")).toList(), p);
      return page.isEmpty() ? answer(201, NO_MORE) : ok(put(pick(u, "userIntegral"), "userIntegralRecordList", page));
    });
    on("about/selectKefuConfigInfo", p -> ok(db.get("servicePhone")));
    on("about/selectAboutConfigInfo", p -> html("关于我们", db.get("about").getAsString()));
    on("feedback/insertFeedback", p -> {
      table("feedbacks").add(put(pick(user(p.get("feedback.userId")), "userId"), "content", p.need("feedback.content"), "createTime", now()));
      return text("提交成功");
    });
    on("start/selectStartInfo", p -> ok(db.get("start")));
    on("version/selectVersionInfo", p -> ok(db.get("version")));

    // catalogue
    on("index/selectIndexContent", p -> {
      JsonArray modules = array(stream(db.get("modules")).map(m -> put(without(m, "shopIds"), "indexMoudleContentList",
          array(m.getAsJsonArray("shopIds").asList().stream().map(id -> put(pick(shop(id.getAsString()), "shopId", "shopName",
              "showImg=shopIcon", "showPrice"), "moudleId", m.get("moudleId")))))));
      return ok(put(new JsonObject(), "indexLunfanContentList", db.get("carousel"), "indexNavList", db.get("navs"), "indexMoudleList", modules,
          "shopTimeOut", flash(stream(table("flashItems")).limit(db.getAsJsonObject("flashSale").get("onIndex").getAsInt()))));
    });
    on("shop/timeout/selectShopTimeOutList", p -> {
      JsonArray page = page(stream(table("flashItems")).toList(), p);
      return page.isEmpty() ? answer(201, NO_MORE) : ok(flash(stream(page)));
    });
    on("shop/shoptype/selectShopTypeList", p -> list(where("types", "parentId", "0")
        .map(t -> put(t.deepCopy(), "childList", array(where("types", "parentId", str(t, "typeId"))))), p));
    on("shop/shopinfo/selectShopInfoList", p -> {
      // a first-level type matches the commodities of its sub-types; a name alone searches all
      String type = p.get("shopInfo.typeId"), word = p.get("shopInfo.shopName");
      Stream<JsonObject> shops = stream(table("shops"));
      if (type != null) shops = shops.filter(s -> type.equals(str(s, "typeId"))
          || type.equals(str(first("types", "typeId", str(s, "typeId"), "分类不存在"), "parentId")));
      if (word != null) shops = shops.filter(s -> str(s, "shopName").contains(word));
      if ("sale".equals(p.get("shopInfo.index"))) shops = shops.sorted(Comparator.comparingInt(s -> -s.get("sales").getAsInt()));
      return list(shops.map(this::shopVo), p);
    });
    on("shop/shopinfo/selectShopInfo", p -> ok(shopVo(shop(p.get("shopInfo.shopId")))));
    on("shop/collect/selectCollectList", p -> list(where("collects", "userId", p.get("collect.userId")).map(c -> shopVo(shop(str(c, "shopId")))), p));
    on("shop/comment/selectCommentList", p -> list(where("comments", "shopId", p.get("comment.shopId"))
        .filter(c -> str(c, "commentGrade").equals(p.get("comment.commentGrade")))
        .map(c -> put(without(c, "userId"), "userName", user(str(c, "userId")).get("userName"))), p));
    on("shop/comment/insertComment", p -> {
      JsonObject u = user(p.get("comment.userId")), o = order(p.get("comment.orderId"));
      check(owns(o, str(u, "userId")) && status(o) == 3, "该订单不能评价");
      JsonObject d = details(o).filter(x -> str(x, "detailId").equals(p.get("comment.orderDetailId"))
          && str(x, "shopId").equals(p.get("comment.shopId")) && x.get("isComment").getAsInt() == 0).findFirst()
          .orElseThrow(() -> new Refused("没有待评价的该商品"));
      put(insert("comments", "commentId", p, "comment.", "commentContent"), "shopId", d.get("shopId"), "userId", u.get("userId"),
          "commentGrade", (int) p.num("comment.commentGrade"), "createTime", now());
      d.addProperty("isComment", 1);
      return text("评价成功");
    });
    on("information/selectInformationList", p -> list(stream(table("notices")).map(n -> without(n, "content")), p));
    on("information/selectInformationInfo", p -> {
      JsonObject n = first("notices", "informationId", p.get("information.informationId"), "公告不存在");
      return html(str(n, "title"), "<p>" + str(n, "createTime") + "</p><p>" + str(n, "content") + "</p>");
    });

    // orders: status 0 待付款, 1 待发货, 2 待收货, 3 收货后 (listed as 3 待评价 or 5 已完成), 4 退款中, -1 已取消
    on("order/selectOrderList", p -> list(where("orders", "userId", p.get("orderInfo.userId")).filter(o -> {
      boolean done = details(o).allMatch(d -> d.get("isComment").getAsInt() == 1);
      return (status(o) == 3 && done ? "5" : str(o, "status")).equals(p.get("orderInfo.status"));
    }).map(this::orderVo), p));
    on("order/selectOrderInfo", p -> ok(orderVo(order(p.get("orderInfo.orderId")))));
    on("order/turnOrderInfo", p -> move(p, 0, -1, "该订单不能取消", "订单已取消"));
    on("order/takeOrderInfo", p -> move(p, 2, 3, "该订单不能确认收货", "已确认收货"));
    on("order/updateOrderInfoPayType", p -> {
      int payType = (int) p.num("orderInfo.payType");
      JsonObject o = order(p.get("orderInfo.orderId"));
      check(status(o) == 0, "该订单不能修改支付方式");
      put(o, "payType", payType, "status", payType == 4 ? 1 : 0); // 4: cash on delivery, to be shipped
      return text("支付方式已修改");
    });
    on("order/insertOrderPayInfoForMoney", p -> {
      JsonObject u = user(p.get("orderPayInfo.userId")), o = first("orders", "orderNo", p.get("orderPayInfo.orderNo"), "订单不存在");
      check(owns(o, str(u, "userId")) && status(o) == 0, "该订单不能支付");
      u.addProperty("userBalance", afterPay(u, p.get("orderPayInfo.payPwd"), orderVo(o).get("orderNeedPay").getAsDouble()));
      put(o, "status", 1, "payType", 3);
      return text("支付成功");
    });
    on("order/insertOrderService", p -> {
      JsonObject o = order(p.get("orderService.orderId"));
      check(status(o) >= 1 && status(o) <= 3, "该订单不能申请退款");
      table("services").add(put(pick(o, "orderId"), "desc", p.need("orderService.user_shenqing_desc"), "createTime", now()));
      o.addProperty("status", 4);
      return text("退款申请已提交");
    });

    // delivery addresses and areas
    String[] dspt = {"dsptName", "dsptPhone", "dsptArea", "dsptAddress"};
    on("userdspt/insertUserDspt", p -> {
      JsonObject u = user(p.get("userDspt.userId"));
      put(insert("addresses", "dsptId", p, "userDspt.", dspt), "userId", u.get("userId"));
      return text("添加成功");
    });
    on("userdspt/updateUserDspt", p -> {
      JsonObject a = first("addresses", "dsptId", p.get("userDspt.dsptId"), "地址不存在");
      check(owns(a, p.get("userDspt.userId")), "地址不存在");
      for (String f : dspt) a.addProperty(f, p.need("userDspt." + f));
      return text("修改成功");
    });
    on("system/selectProvinceList", p -> list(stream(table("provinces")), p));
    on("system/selectCityList", p -> list(where("cities", "provinceid", p.get("provinceId")).map(c -> pick(c, "cityId", "city")), p));
    on("system/selectAreaList", p -> list(where("areas", "cityId", p.get("cityId")).map(c -> pick(c, "area")), p));
    on("system/selectaddressList", p -> list(stream(table("userCities")), p));
  }
}
