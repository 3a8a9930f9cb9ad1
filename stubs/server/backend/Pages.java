// Backend stand-in, web pages and images: plain HTML for the coupon/group-buy pages (wap-show, the deals
// site's ticket page), the specials, the lottery wheel and the download page; every image URL is a
// solid-colour placeholder PNG made here, or a photo the app uploaded.
package backend;

import static backend.Backend.*;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class Pages {
	/** Photos uploaded by the app (goods, avatars): /img/up{index}.jpg. */
	static final List<byte[]> uploads = new ArrayList<byte[]>();

	static void install() {
		on("/img/", Pages::image);
		on("/home/ticket/wap-show/tid/", r -> product(r.path.substring(r.path.lastIndexOf('/') + 1)));
		on("/home/ticket/wap/tid/", r -> product(r.path.substring(r.path.lastIndexOf('/') + 1)));
		on("/wap/ticket.aspx", r -> product(r.str("ActivityID")));
		on("/home/special/", r -> {
			JsonObject p = find("specials", "special_id", r.path.substring(r.path.lastIndexOf('/') + 1));
			if (p == null) {
				return new Raw(404, "text/plain", new byte[0]);
			}
			return Raw.html(s(p, "title"), "<h3>" + s(p, "title") + "</h3><p>" + s(p, "brand") + " " + s(p, "discount")
					+ "</p><p>" + s(p, "begin_time") + "至" + s(p, "end_time") + "</p>");
		});
		on("/active/wheel/", r -> {
			String name = r.str("uname");
			if (Passport.byName(name) == null) {
				return Raw.html("幸运大转盘", "<p>请先登录</p>");
			}
			List<JsonObject> prizes = seed("prizes");
			StringBuilder b = new StringBuilder("<h3>幸运大转盘</h3><p>" + name + ",转动转盘赢取奖品:</p><ul>");
			for (JsonObject p : prizes) {
				b.append("<li>").append(s(p, "prize_name")).append("</li>");
			}
			return Raw.html("幸运大转盘", b.append("</ul>").toString());
		});
		on("/w", r -> Raw.html("下载", "<h3>MP生活</h3><p>下载最新版Android客户端。</p>"));
	}

	/** The description page of a coupon (ticket_id or ticket_uuid) or group-buy (id). */
	static String show(String id) {
		return "http://buy.coupons.example/home/ticket/wap-show/tid/" + id;
	}

	static String special(String id) {
		return "http://promo.shop.example/home/special/" + id;
	}

	private static Raw product(String id) {
		JsonObject c = find("coupons", "ticket_id", id);
		c = c != null ? c : Coupons.get(id);
		if (c != null) {
			return Raw.html(s(c, "ticket_title"), "<h3>" + s(c, "ticket_title") + "</h3><p>" + s(c, "ticket_summary") + "</p><p>"
					+ s(c, "content") + "</p><p>有效期:" + s(c, "start_time") + "至" + s(c, "end_time") + "</p>");
		}
		JsonObject t = GroupBuy.get(id);
		if (t != null) {
			return Raw.html(s(t, "title"), "<h3>" + s(t, "title") + "</h3><p>" + s(t, "summary") + "</p><p>"
					+ s(t, "tips").replace("||", "<br>") + "</p>");
		}
		return Raw.html("出错了", "<p>该券不存在</p>");
	}

	/** Keeps an uploaded photo and returns its URL, or null when the bytes aren't an image. */
	static String upload(byte[] photo) {
		if (size(photo) == null) {
			return null;
		}
		uploads.add(photo);
		return "http://buy.shop.example/img/up" + (uploads.size() - 1) + ".jpg";
	}

	/** An image's width and height, or null when the bytes aren't an image. */
	static int[] size(byte[] image) {
		try {
			BufferedImage i = ImageIO.read(new ByteArrayInputStream(image));
			return i == null ? null : new int[] { i.getWidth(), i.getHeight() };
		} catch (IOException e) {
			return null;
		}
	}

	/** /img/{name}_{w}x{h}.png: a solid colour picked from the name; /img/up{n}.jpg: an upload. */
	private static Raw image(Backend.Req r) throws IOException {
		String file = r.path.substring("/img/".length());
		Matcher up = Pattern.compile("up(\\d+)\\.jpg").matcher(file);
		if (up.matches() && Integer.parseInt(up.group(1)) < uploads.size()) {
			return new Raw(200, "image/jpeg", uploads.get(Integer.parseInt(up.group(1))));
		}
		Matcher m = Pattern.compile("(.+)_(\\d+)x(\\d+)\\.png").matcher(file);
		if (!m.matches()) {
			return new Raw(404, "text/plain", new byte[0]);
		}
		int w = Math.min(1280, Integer.parseInt(m.group(2))), h = Math.min(1280, Integer.parseInt(m.group(3)));
		w = Math.max(1, w);
		h = Math.max(1, h);
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		int[] pixels = new int[w * h];
		java.util.Arrays.fill(pixels, Color.HSBtoRGB((m.group(1).hashCode() & 0xff) / 255f, 0.45f, 0.85f));
		img.setRGB(0, 0, w, h, pixels, 0, w);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return new Raw(200, "image/png", out.toByteArray());
	}
}
