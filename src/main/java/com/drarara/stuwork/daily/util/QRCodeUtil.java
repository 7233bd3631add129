/*
 * Decorates QR code images. One method paints a logo read from a URL onto the centre of the given
 * image, changing it in place. The other sets the code, with a centred caption, on a background
 * read from a URL or on a white canvas.
 */
package com.drarara.stuwork.daily.util;

import cn.hutool.core.util.StrUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import javax.imageio.ImageIO;

/**
 * 二维码工具类：生成二维码，加中心图标，放到带铭牌的背景图上
 */
public class QRCodeUtil extends com.drarara.stuwork.training.util.QRCodeUtil {

	/**
	 * 在二维码中心（偏移 x、y）画上 logoUrl 的图标，图标边长为二维码宽的 1/ratio；没有图标时原样返回
	 */
	public static BufferedImage addQRImageLogo(BufferedImage qrImage, int x, int y, String logoUrl, int ratio) throws IOException {
		// A blank URL returns the code untouched, and so does a logo that ImageIO cannot read,
		// since it returns null for that.
		if (StrUtil.isBlank(logoUrl)) {
			return qrImage;
		}
		BufferedImage logo = ImageIO.read(new URL(logoUrl));
		if (logo == null) {
			return qrImage;
		}
		// Example: a code 300 pixels wide with ratio 5 gives a 60-pixel logo drawn at (120 + x,
		// 120 + y); ratio must be positive because it divides the width.
		int size = qrImage.getWidth() / ratio;
		Graphics2D graphics = qrImage.createGraphics();
		graphics.drawImage(logo, (qrImage.getWidth() - size) / 2 + x, (qrImage.getHeight() - size) / 2 + y, size, size, null);
		graphics.dispose();
		return qrImage;
	}

	/**
	 * 把二维码放到背景图上（顶边距 qrTop，水平居中），在 textTop 处居中写上铭牌文字；没有背景图时用白底
	 */
	public static BufferedImage addQRImageBgImage(BufferedImage qrImage, String bgImgUrl, int qrTop, String text, int textTop,
												  String fontName, int fontSize) throws IOException {
		BufferedImage bg = StrUtil.isBlank(bgImgUrl) ? null : ImageIO.read(new URL(bgImgUrl));
		if (bg == null) {
			// Fallback canvas: a code 300 wide with qrTop 20, textTop 350 and fontSize 24 gives
			// 340 by 398, which leaves room below the caption's baseline.
			bg = new BufferedImage(qrImage.getWidth() + 2 * qrTop, textTop + 2 * fontSize, BufferedImage.TYPE_INT_RGB);
			Graphics2D white = bg.createGraphics();
			white.setColor(Color.WHITE);
			white.fillRect(0, 0, bg.getWidth(), bg.getHeight());
			white.dispose();
		}
		Graphics2D graphics = bg.createGraphics();
		graphics.drawImage(qrImage, (bg.getWidth() - qrImage.getWidth()) / 2, qrTop, null);
		if (StrUtil.isNotBlank(text)) {
			graphics.setColor(Color.BLACK);
			graphics.setFont(new Font(fontName, Font.PLAIN, fontSize));
			FontMetrics metrics = graphics.getFontMetrics();
			graphics.drawString(text, (bg.getWidth() - metrics.stringWidth(text)) / 2, textTop);
		}
		graphics.dispose();
		return bg;
	}
}
