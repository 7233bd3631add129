/*
 * Renders a string as a black-on-white QR code into an AWT RGB image of the given width and
 * height, using the iText QR encoder with a UTF-8 character-set hint.
 */
package com.drarara.stuwork.training.util;

import com.itextpdf.text.pdf.BarcodeQRCode;
import com.itextpdf.text.pdf.qrcode.EncodeHintType;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

/**
 * 二维码工具类
 */
public class QRCodeUtil {

	/**
	 * 生成二维码图片（黑码白底）
	 */
	public static BufferedImage createQRImageBuffer(String content, int width, int height) {
		Map<EncodeHintType, Object> hints = new HashMap<>();
		// The hint sets the charset used to turn the content string into bytes before encoding.
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		BarcodeQRCode qrCode = new BarcodeQRCode(content, width, height, hints);
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		// A TYPE_INT_RGB buffer starts out black, so it is painted white first.
		graphics.setColor(Color.WHITE);
		graphics.fillRect(0, 0, width, height);
		// Passing width and height stretches the encoder's image to fill the whole buffer.
		graphics.drawImage(qrCode.createAwtImage(Color.BLACK, Color.WHITE), 0, 0, width, height, null);
		graphics.dispose();
		return image;
	}
}
