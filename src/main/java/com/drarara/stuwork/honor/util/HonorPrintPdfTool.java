/*
 * Builds honor certificate PDFs and streams them to an HTTP response as a download. printHonor
 * writes one landscape A4 page per entry: a single borderless, full-height cell holding the
 * recipient, school year, honor name, a closing line, the issuing units and the award date. The
 * wording differs between personal and group honors. Each font helper wraps one embedded font in
 * black at a fixed size. The unit string is split on comma-like separators into one right-aligned
 * line per unit, and getUnitList offers that same split to other callers.
 */
package com.drarara.stuwork.honor.util;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.RectangleReadOnly;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.drarara.stuwork.honor.vo.HonorPrintOwnerVO;

import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

public enum HonorPrintPdfTool {
	/**
	 * 实例化
	 */
	INSTANCE;

	/**
	 * 构建pdf文件，并输出到response中
	 * 
	 * @param honorPrintOwnerVOs
	 */
	public void printHonor(List<HonorPrintOwnerVO> honorPrintOwnerVOs, Boolean isPersonalHonor,
			HttpServletResponse response) {
		//构建文档对象
		Document document = new Document(new RectangleReadOnly(PageSize.A4.getTop(), PageSize.A4.getRight()), 50, 50, 50, 50);
		//文件名
		String fileName;
		// isPersonalHonor is a Boolean, so a null value throws on unboxing here, before any header
		// is set.
		if(isPersonalHonor){
			fileName = "个人荣誉打印";
		}else{
			fileName = "集体荣誉打印";
		}

		//冲刺pdf写对象
		PdfWriter pdfWriter = null;
		//pdf输出流
		OutputStream fos = null;
		try {
			// 设置浏览器下载该文件
			response.setCharacterEncoding("UTF-8");
			response.setHeader("content-Type", "application/pdf");
			// 下载文件的默认名称
			String filename = URLEncoder.encode(fileName, "UTF-8") + ".pdf";
			// URL-encoding keeps the Chinese file name valid inside the header value.
			response.setHeader("Content-Disposition", "attachment;filename=" + filename);

			//通过输出流冲刺自定义文件名到用户响应的浏览器流
			fos = response.getOutputStream();
			//pdfWriter存入fos流
			pdfWriter = PdfWriter.getInstance(document, fos);
			//模板字体
			String ktFontPath = "fonts/simkai.ttf";
			// Identity-H encoding with embedding set to true puts the font's glyphs into the PDF,
			// so the Chinese text displays without that font installed.
			BaseFont bfChineseCommon = BaseFont.createFont(ktFontPath, "Identity-H", true);

			//打开文档，将要写入内容
			document.open();

			//通用字体
			Font common = getCommonFont(bfChineseCommon);
			//个人姓名字体
			Font stuFont = getStudentNameFont(bfChineseCommon);
			//个人姓名后面字体
			Font stuFontTag = getStudentNameTagFont(bfChineseCommon);
			//评选年份字体
			Font schoolYearNameFont = getSchoolYearFont(bfChineseCommon);
			//荣誉名字字体
			Font honorNameFont = getHonorNameFont(bfChineseCommon);
			//荣誉名称前后标识字体
			Font honorNameFontTag = getHonorNameTagFont(bfChineseCommon);
			//单位和时间字体
			Font footMessFont = getUnitOrGainDateFont(bfChineseCommon);

			//遍历拼接内容、封装文件
			for (int i = 0; i < honorPrintOwnerVOs.size(); i++) {
				//每次循环，重新初始化
				HonorPrintOwnerVO honorPrintOwnerVO = honorPrintOwnerVOs.get(i);

				//构建表格为一列
				PdfPTable pdfTable = new PdfPTable(1);
				//将文档长宽按照100占用表格
				pdfTable.setWidthPercentage(100);

				//创建cell
				PdfPCell cell = new PdfPCell();

				// The cell is as tall as the usable page height between the margins, so each entry
				// fills exactly one page.
				cell.setFixedHeight(document.top()-document.bottom());

				// With the descender on, the cell's padding allows for glyph parts below the
				// baseline of its last line.
				cell.setUseDescender(true);
				//设置所有文字在行中占用空间为1/1，默认整行空间为3/2
				cell.setUseAscender(true);
				//单元格边框
				cell.setBorder(0);
				//单元格内垂直对齐方式
				cell.setVerticalAlignment(Element.ALIGN_MIDDLE);

				//个人名字和称呼
				Paragraph stuNamePg = new Paragraph();
				//名字文字
				Chunk stuName = new Chunk(honorPrintOwnerVO.getHonorObject(), stuFont);
				stuNamePg.add(stuName);
				// Personal honors follow the name with 同学： and group honors with a bare colon.
				if(isPersonalHonor){
					//同学文字
					Chunk txName = new Chunk("同学：", common);
					stuNamePg.add(txName);
				}else{
					//冒号文字
					Chunk colonTag = new Chunk("：", common);
					stuNamePg.add(colonTag);
				}
				cell.addElement(stuNamePg);

				//评选年份和学校名字
				//整个段落
				Paragraph xnxxPg = new Paragraph();
				//获奖文字
				Chunk rhName = new Chunk("荣获", common);
				//评选年份
				Chunk xnName = new Chunk(honorPrintOwnerVO.getSchoolYearName(), schoolYearNameFont);
				//学校名称
				Chunk xxName = new Chunk("示例学院", common);
				xnxxPg.add(rhName);
				xnxxPg.add(xnName);
				xnxxPg.add(xxName);
				//设置左缩进
				xnxxPg.setIndentationLeft(50);
				//设置段前
				xnxxPg.setSpacingBefore(15);
				cell.addElement(xnxxPg);


				//荣誉名称
				Paragraph honorPg = new Paragraph();
				// Only personal honors get quotation marks around the honor name and the word 称号
				// after it.
				if(isPersonalHonor){
					//荣誉称号上引导符号
					Chunk upTag = new Chunk("“", honorNameFontTag);
					honorPg.add(upTag);
				}
				//荣誉称号
				Chunk honorName = new Chunk(honorPrintOwnerVO.getHonorName(), honorNameFont);
				honorPg.add(honorName);
				if(isPersonalHonor){
					//荣誉称号下引导符号
					Chunk downTag = new Chunk("”", honorNameFontTag);
					//称号文字
					Chunk chName = new Chunk("称号", common);

					honorPg.add(downTag);
					honorPg.add(chName);
				}
				//设置段前
				honorPg.setSpacingBefore(30);
				//设置段落居中
				honorPg.setAlignment(Element.ALIGN_CENTER);
				cell.addElement(honorPg);

				//留以资鼓励文字
				Paragraph tipPg = new Paragraph("特颁此证，以资鼓励。", common);
				//设置段前
				tipPg.setSpacingBefore(30);
				//设置左缩进
				tipPg.setIndentationLeft(50);
				cell.addElement(tipPg);

				//将单位进行拆分
				List<String> units = getUnits(honorPrintOwnerVO.getUnit());
				// Only the first unit line gets the 30-point space before it, so the unit block
				// sits below the closing line; for example, "A、B" gives two right-aligned lines
				// with the gap above A.
				if(units.size() > 0){
					for(int index = 0; index < units.size(); index ++){
						Paragraph unitPg = new Paragraph(units.get(index),footMessFont);
						if(index == 0){
							//设置段前
							unitPg.setSpacingBefore(30);
						}
						//段落居右
						unitPg.setAlignment(Element.ALIGN_RIGHT);
						cell.addElement(unitPg);
					}
				}
				
				//获得时间
				Paragraph yearPg = new Paragraph(honorPrintOwnerVO.getGainDate(),footMessFont);
				//段落居右
				yearPg.setAlignment(Element.ALIGN_RIGHT);
				//若是在上面单位处没有设置了段前值，则进行设置段前值
				if(units == null || units.size() <= 0){
					// When no unit line was written, the date line takes over the 30-point gap.
					yearPg.setSpacingBefore(30);
				}
				cell.addElement(yearPg);
				pdfTable.addCell(cell);
				// newPage after each table starts the next entry on a fresh page.
				document.add(pdfTable);
				//打开一个新的页面
				document.newPage();
			}
		} catch (Exception e) {
			// Errors are only printed and not rethrown, so the caller cannot tell whether the PDF
			// was completed.
			e.printStackTrace();
		} finally {
			// Each close step has its own try, so a failure here, such as a null writer when an
			// early step threw, does not stop the stream and document from being closed.
			try {
				pdfWriter.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				fos.flush();
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				document.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 将单位名称进行拆分
	 * @param unitsStr
	 * @return
	 */
	private List<String> getUnits(String unitsStr) {
		List<String> units = new ArrayList<>();
		//判断单位名称是否为空
		if(unitsStr != null && unitsStr.length() > 0){
			//匹配拆分字符串
			String[] unitArr = unitsStr.split("[,|，|、]");
			for(String unitName : unitArr){
				//单位名称非空
				if(unitName != null && unitName.length() > 0){
					units.add(unitName);
				}
			}
		}
		return units;
	}


	/**
	 * 通用字体-黑色18号
	 * @param baseFont
	 * @return
	 */
	private Font getCommonFont(BaseFont baseFont){
		// Each helper builds a new Font, so changing one returned font does not affect the others.
		Font common = new Font(baseFont);
		common.setSize(18f);
		common.setColor(BaseColor.BLACK);
		return common;
	}

	/**
	 * 获取学生名字字体-黑色18号
	 * @param baseFont
	 * @return
	 */
	private Font getStudentNameFont(BaseFont baseFont){
		//个人名称字体
		Font stuFont = new Font(baseFont);
		stuFont.setColor(BaseColor.BLACK);
		stuFont.setSize(18f);
		return stuFont;
	}

	/**
	 * 获取学生名字后面字体-黑色10号
	 * @param baseFont
	 * @return
	 */
	private Font getStudentNameTagFont(BaseFont baseFont){
		//个人名称字体
		Font stuFontTag = new Font(baseFont);
		stuFontTag.setColor(BaseColor.BLACK);
		//名字后面字体大小为此名字字体大小的55%
		stuFontTag.setSize(10f);
		return stuFontTag;
	}

	/**
	 * 获取学年字体-黑色18号
	 * @param baseFont
	 * @return
	 */
	private Font getSchoolYearFont(BaseFont baseFont){
		//年份名称
		Font schoolYearNameFont = new Font(baseFont);
		schoolYearNameFont.setColor(BaseColor.BLACK);
		schoolYearNameFont.setSize(18f);
		return schoolYearNameFont;
	}

	/**
	 * 获取荣誉名字字体-黑色30号
	 * @param baseFont
	 * @return
	 */
	private Font getHonorNameFont(BaseFont baseFont){
		//荣誉名称
		Font honorNameFont = new Font(baseFont);
		honorNameFont.setColor(BaseColor.BLACK);
		//荣誉名称字体
		honorNameFont.setSize(30f);
		return honorNameFont;
	}

	/**
	 * 获取荣誉名字前后字体-黑色30号
	 * @param baseFont
	 * @return
	 */
	private Font getHonorNameTagFont(BaseFont baseFont){
		//荣誉名称开始和结束符号
		Font honorNameTag = new Font(baseFont);
		//荣誉名称开始和结束字体
		honorNameTag.setSize(30f);
		honorNameTag.setColor(BaseColor.BLACK);
		return honorNameTag;
	}

	/**
	 * 获取底部落款字体-黑色18号
	 * @param baseFont
	 * @return
	 */
	private Font getUnitOrGainDateFont(BaseFont baseFont){
		//落款字体
		Font footMessFont = new Font(baseFont);
		footMessFont.setSize(18f);
		footMessFont.setColor(BaseColor.BLACK);
		return footMessFont;
	}

	/**
	 * 通用打印获取单位列表
	 * @param unitTmp
	 * @return
	 */
	public List<String> getUnitList(String unitTmp) {
		// Same split and empty-piece filter as getUnits, but public; null or empty input returns
		// an empty list.
		List<String> unitsList = new ArrayList<String>();
		if(unitTmp != null && unitTmp.length() > 0){
			//匹配拆分字符串
			String[] unitArr = unitTmp.split("[,|，|、]");
			for(String unitName : unitArr){
				//单位名称非空
				if(unitName != null && unitName.length() > 0){
					unitsList.add(unitName);
				}

			}
		}

		return unitsList;
	}
}
