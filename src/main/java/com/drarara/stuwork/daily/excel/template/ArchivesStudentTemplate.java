/*
 * Describes one row of a student archive-materials spreadsheet for EasyExcel. Each row holds a
 * student number and name, followed by up to thirty pairs of material category and material
 * quantity columns, all kept as text. Lombok's @Data generates the accessors EasyExcel uses to
 * fill and read each field, and equality also covers the fields inherited from ExcelTemplate. The
 * fields marked @ExcelIgnore (the student ID and the thirty category IDs) get no column. They stay
 * null after a read until other code sets them, so one object can carry both the sheet values and
 * their resolved IDs.
 */
package com.drarara.stuwork.daily.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学生档案导入模板
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ArchivesStudentTemplate extends ExcelTemplate {

	/**
	 * The header text, leading asterisk included, is the literal column title, so changing it
	 * changes the template's header row. The field is a String, so a cell formatted as a number
	 * still arrives here as text.
	 */
	@ApiModelProperty(value = "学号")
	@ExcelProperty("*学号")
	private String studentNo;

	/**
	 * This is the only headed column whose title has no leading asterisk.
	 */
	@ApiModelProperty(value = "姓名")
	@ExcelProperty("姓名")
	private String studentName;

	@ApiModelProperty(value = "学生ID")
	@ExcelIgnore
	private Long studentId;

	/**
	 * No field sets an explicit index or order, so EasyExcel places columns in declaration order:
	 * studentNo, studentName, item1, itemNum1, item2, itemNum2 and so on. Moving a field here
	 * moves its column in the sheet. The width of 15 applies to this column when the template is
	 * written.
	 */
	@ApiModelProperty(value = "材料类别1")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料类别1")
	private String item1;

	/**
	 * The quantity is held as text rather than as a number. A non-numeric cell therefore reaches
	 * the caller as-is instead of failing type conversion during the read, and any numeric check
	 * has to be done on this string.
	 */
	@ApiModelProperty(value = "材料数量1")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料数量1")
	private String itemNum1;

	/**
	 * Follows the same pattern as pair 1: the category comes first and its quantity directly
	 * after, giving columns five and six of the sheet.
	 */
	@ApiModelProperty(value = "材料类别2")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料类别2")
	private String item2;

	@ApiModelProperty(value = "材料数量2")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料数量2")
	private String itemNum2;

	@ApiModelProperty(value = "材料类别3")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料类别3")
	private String item3;

	@ApiModelProperty(value = "材料数量3")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料数量3")
	private String itemNum3;

	@ApiModelProperty(value = "材料类别4")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料类别4")
	private String item4;

	@ApiModelProperty(value = "材料数量4")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料数量4")
	private String itemNum4;

	@ApiModelProperty(value = "材料类别5")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料类别5")
	private String item5;

	@ApiModelProperty(value = "材料数量5")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料数量5")
	private String itemNum5;

	@ApiModelProperty(value = "材料类别6")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料类别6")
	private String item6;

	@ApiModelProperty(value = "材料数量6")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料数量6")
	private String itemNum6;

	@ApiModelProperty(value = "材料类别7")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料类别7")
	private String item7;

	@ApiModelProperty(value = "材料数量7")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料数量7")
	private String itemNum7;

	@ApiModelProperty(value = "材料类别8")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料类别8")
	private String item8;

	@ApiModelProperty(value = "材料数量8")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料数量8")
	private String itemNum8;

	@ApiModelProperty(value = "材料类别9")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料类别9")
	private String item9;

	@ApiModelProperty(value = "材料数量9")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料数量9")
	private String itemNum9;

	@ApiModelProperty(value = "材料类别10")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料类别10")
	private String item10;

	@ApiModelProperty(value = "材料数量10")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料数量10")
	private String itemNum10;

	@ApiModelProperty(value = "材料类别id1")
	@ExcelIgnore
	@ExcelProperty("")
	private Long itemId1;

	@ApiModelProperty(value = "材料类别id2")
	@ExcelIgnore
	@ExcelProperty("")
	private Long itemId2;

	@ApiModelProperty(value = "材料类别id3")
	@ExcelIgnore
	@ExcelProperty("")
	private Long itemId3;

	@ApiModelProperty(value = "材料类别id4")
	@ExcelIgnore
	@ExcelProperty("")
	private Long itemId4;

	@ApiModelProperty(value = "材料类别id5")
	@ExcelIgnore
	@ExcelProperty("")
	private Long itemId5;

	@ApiModelProperty(value = "材料类别id6")
	@ExcelIgnore
	@ExcelProperty("")
	private Long itemId6;

	@ApiModelProperty(value = "材料类别id7")
	@ExcelIgnore
	@ExcelProperty("")
	private Long itemId7;

	@ApiModelProperty(value = "材料类别id8")
	@ExcelIgnore
	@ExcelProperty("")
	private Long itemId8;

	@ApiModelProperty(value = "材料类别id9")
	@ExcelIgnore
	@ExcelProperty("")
	private Long itemId9;

	@ApiModelProperty(value = "材料类别id10")
	@ExcelIgnore
	@ExcelProperty("")
	private Long itemId10;

	/**
	 * From pair 11 on, each category, quantity and ID triple is declared together, unlike the
	 * grouping used for pairs 1 to 10. Because the ID fields are ignored, the visible order is
	 * still item11, itemNum11, item12 and so on, continuing right after itemNum10.
	 */
	@ApiModelProperty(value = "材料类别11")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料类别11")
	private String item11;

	@ApiModelProperty(value = "材料数量11")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料数量11")
	private String itemNum11;

	/**
	 * Like the earlier ID fields, this adds no column and is null after a read.
	 */
	@ApiModelProperty(value = "材料类别id11")
	@ExcelIgnore
	@ExcelProperty("")
	private Long itemId11;

	@ApiModelProperty(value = "材料类别12")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料类别12")
	private String item12;

	@ApiModelProperty(value = "材料数量12")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料数量12")
	private String itemNum12;

	@ApiModelProperty(value = "材料类别id12")
	@ExcelIgnore
	@ExcelProperty("")
	private Long itemId12;

	@ApiModelProperty(value = "材料类别13")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料类别13")
	private String item13;

	@ApiModelProperty(value = "材料数量13")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料数量13")
	private String itemNum13;

	@ApiModelProperty(value = "材料类别id13")
	@ExcelIgnore
	@ExcelProperty("")
	private Long itemId13;

	@ApiModelProperty(value = "材料类别14")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料类别14")
	private String item14;

	@ApiModelProperty(value = "材料数量14")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料数量14")
	private String itemNum14;

	@ApiModelProperty(value = "材料类别id14")
	@ExcelIgnore
	@ExcelProperty("")
	private Long itemId14;

	@ApiModelProperty(value = "材料类别15")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料类别15")
	private String item15;

	@ApiModelProperty(value = "材料数量15")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料数量15")
	private String itemNum15;

	@ApiModelProperty(value = "材料类别id15")
	@ExcelIgnore
	@ExcelProperty("")
	private Long itemId15;

	@ApiModelProperty(value = "材料类别16")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料类别16")
	private String item16;

	@ApiModelProperty(value = "材料数量16")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料数量16")
	private String itemNum16;

	@ApiModelProperty(value = "材料类别id16")
	@ExcelIgnore
	@ExcelProperty("")
	private Long itemId16;

	@ApiModelProperty(value = "材料类别17")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料类别17")
	private String item17;

	@ApiModelProperty(value = "材料数量17")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料数量17")
	private String itemNum17;

	@ApiModelProperty(value = "材料类别id17")
	@ExcelIgnore
	@ExcelProperty("")
	private Long itemId17;

	@ApiModelProperty(value = "材料类别18")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料类别18")
	private String item18;

	@ApiModelProperty(value = "材料数量18")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料数量18")
	private String itemNum18;

	@ApiModelProperty(value = "材料类别id18")
	@ExcelIgnore
	@ExcelProperty("")
	private Long itemId18;

	@ApiModelProperty(value = "材料类别19")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料类别19")
	private String item19;

	@ApiModelProperty(value = "材料数量19")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料数量19")
	private String itemNum19;

	@ApiModelProperty(value = "材料类别id19")
	@ExcelIgnore
	@ExcelProperty("")
	private Long itemId19;

	@ApiModelProperty(value = "材料类别20")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料类别20")
	private String item20;

	@ApiModelProperty(value = "材料数量20")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料数量20")
	private String itemNum20;

	/**
	 * Pair 20 ends at sheet columns 41 and 42, worked out as 2 leading columns + 20 × 2.
	 */
	@ApiModelProperty(value = "材料类别id20")
	@ExcelIgnore
	@ExcelProperty("")
	private Long itemId20;

	@ApiModelProperty(value = "材料类别21")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料类别21")
	private String item21;

	@ApiModelProperty(value = "材料数量21")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料数量21")
	private String itemNum21;

	@ApiModelProperty(value = "材料类别id21")
	@ExcelIgnore
	@ExcelProperty("")
	private Long itemId21;

	@ApiModelProperty(value = "材料类别22")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料类别22")
	private String item22;

	@ApiModelProperty(value = "材料数量22")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料数量22")
	private String itemNum22;

	@ApiModelProperty(value = "材料类别id22")
	@ExcelIgnore
	@ExcelProperty("")
	private Long itemId22;

	@ApiModelProperty(value = "材料类别23")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料类别23")
	private String item23;

	@ApiModelProperty(value = "材料数量23")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料数量23")
	private String itemNum23;

	@ApiModelProperty(value = "材料类别id23")
	@ExcelIgnore
	@ExcelProperty("")
	private Long itemId23;

	@ApiModelProperty(value = "材料类别24")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料类别24")
	private String item24;

	@ApiModelProperty(value = "材料数量24")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料数量24")
	private String itemNum24;

	@ApiModelProperty(value = "材料类别id24")
	@ExcelIgnore
	@ExcelProperty("")
	private Long itemId24;

	@ApiModelProperty(value = "材料类别25")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料类别25")
	private String item25;

	@ApiModelProperty(value = "材料数量25")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料数量25")
	private String itemNum25;

	@ApiModelProperty(value = "材料类别id25")
	@ExcelIgnore
	@ExcelProperty("")
	private Long itemId25;

	@ApiModelProperty(value = "材料类别26")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料类别26")
	private String item26;

	@ApiModelProperty(value = "材料数量26")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料数量26")
	private String itemNum26;

	@ApiModelProperty(value = "材料类别id26")
	@ExcelIgnore
	@ExcelProperty("")
	private Long itemId26;

	@ApiModelProperty(value = "材料类别27")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料类别27")
	private String item27;

	@ApiModelProperty(value = "材料数量27")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料数量27")
	private String itemNum27;

	@ApiModelProperty(value = "材料类别id27")
	@ExcelIgnore
	@ExcelProperty("")
	private Long itemId27;

	@ApiModelProperty(value = "材料类别28")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料类别28")
	private String item28;

	@ApiModelProperty(value = "材料数量28")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料数量28")
	private String itemNum28;

	@ApiModelProperty(value = "材料类别id28")
	@ExcelIgnore
	@ExcelProperty("")
	private Long itemId28;

	@ApiModelProperty(value = "材料类别29")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料类别29")
	private String item29;

	@ApiModelProperty(value = "材料数量29")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料数量29")
	private String itemNum29;

	@ApiModelProperty(value = "材料类别id29")
	@ExcelIgnore
	@ExcelProperty("")
	private Long itemId29;

	/**
	 * item30 and itemNum30 are the last headed columns, so a full template has 2 + 30 × 2 = 62
	 * columns.
	 */
	@ApiModelProperty(value = "材料类别30")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料类别30")
	private String item30;

	@ApiModelProperty(value = "材料数量30")
	@ColumnWidth(value = 15)
	@ExcelProperty("*材料数量30")
	private String itemNum30;

	/**
	 * Numbering for categories, quantities and IDs alike stops at 30, so a sheet with more
	 * material pairs has no field here to map them into.
	 */
	@ApiModelProperty(value = "材料类别id30")
	@ExcelIgnore
	@ExcelProperty("")
	private Long itemId30;


}
