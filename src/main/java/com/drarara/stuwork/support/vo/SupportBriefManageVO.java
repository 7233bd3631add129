/*
 * Carries one financial-aid brief for display. It inherits the stored brief's fields and adds a
 * search keyword, a name and a year. It also holds one list or map per report section: three-year
 * trends, breakdowns of students in need by level, sex, ethnicity, urban or rural origin and
 * grade, and per-department aid, work-study, loan and hardship-allowance statistics. Lombok
 * generates the accessors and toString, and its equals and hashCode also compare the inherited
 * entity fields. Most sections reuse the shared dictionary-item view, while trend, department,
 * rate, project and allowance data use their own view types.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.basedata.vo.DictItemVO;
import com.drarara.stuwork.support.entity.SupportBriefManage;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;
import java.util.Map;

/**
 * 助学金简报管理视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "SupportBriefManageVO对象", description = "助学金简报管理")
public class SupportBriefManageVO extends SupportBriefManage {
	/**
	 * A fixed serialization version id, so serialized instances stay readable across rebuilds
	 * while it is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The quick-search keyword is a declared field, so it takes part in the generated equals and
	 * hashCode: two views of the same brief with different keywords are not equal.
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "资助简报名称")
	private String supportBriefName;

	/**
	 * The year is held as a String, so any comparison or sorting on it is textual rather than
	 * numeric.
	 */
	@ApiModelProperty(value = "年度")
	private String schoolYear;

	/**
	 * 工作概况
	 */
	@ApiModelProperty(value = "工作概况")
	private Map<String, String> jobSummaryMap;

	/**
	 * 近三年贫困生数据
	 */
	@ApiModelProperty(value = "近三年资助困难生人次趋势")
	private List<SupportBriefPovertyVO> povertyPersonList;

	/**
	 * 近三年资助金额数据
	 */
	@ApiModelProperty(value = "近三年资助金额趋势")
	private List<SupportBriefPovertyVO> supportAmountList;

	/**
	 * 近三年人均资助金额数据
	 */
	@ApiModelProperty(value = "近三年人均资助金额趋势")
	private List<SupportBriefPovertyVO> supportAverageAmountList;

	/**
	 * 困难生情况统计-困难等级list
	 */
	@ApiModelProperty(value = "困难生情况统计-困难等级")
	private List<DictItemVO> povertyLevelList;
	/**
	 * 困难生情况统计-性别
	 */
	@ApiModelProperty(value = "困难生情况统计-性别")
	private List<DictItemVO> povertySexList;
	/**
	 * 困难生情况统计-民族list
	 */
	@ApiModelProperty(value = "困难生情况统计-民族")
	private List<DictItemVO> povertyNationList;
	/**
	 * 困难生情况统计-城乡list
	 */
	@ApiModelProperty(value = "困难生情况统计-城乡")
	private List<DictItemVO> povertyCityList;
	/**
	 * 困难生情况统计-年级list
	 */
	@ApiModelProperty(value = "困难生情况统计-年级")
	private List<DictItemVO> povertyGradeList;

	/**
	 * 各系困难生等级统计
	 */
	@ApiModelProperty(value = "各系困难生等级统计")
	private List<SupportBriefDeptPovertyVO> supportBriefDeptPovertyList;

	/**
	 * 资助形式金额及占比
	 */
	@ApiModelProperty(value = "资助形式金额及占比")
	private List<SupportBriefSupportRateVO> supportRateList;

	/**
	 * 助学金项目统计情况
	 */
	@ApiModelProperty(value = "助学金项目统计情况")
	private List<SupportBriefProjectVO> supportTotalList;

	/**
	 * 助学金类型统计情况
	 */
	@ApiModelProperty(value = "助学金类型统计情况")
	private List<DictItemVO> SupportTypeTotalList;

	/**
	 * 各院系奖助学金情况统计--受助学生在困难生占比
	 */
	@ApiModelProperty(value = "各院系奖助学金情况统计--受助学生在困难生占比")
	private List<DictItemVO> deptSupportTotalList;

	/**
	 * 各院系奖助学金情况统计--人均受助金额
	 */
	@ApiModelProperty(value = "各院系奖助学金情况统计--人均受助金额")
	private List<DictItemVO> deptAverageSupportTotalList;

	/**
	 * 各各院系勤工助学情况统计
	 */
	@ApiModelProperty(value = "各各院系勤工助学情况统计")
	private List<DictItemVO> deptWorkStudyTotalList;

	/**
	 * 各院系助学贷款情况统计--各院系贷款学生人数占全校贷款学生总数比例
	 */
	@ApiModelProperty(value = "各院系助学贷款情况统计--各院系贷款学生人数占全校贷款学生总数比例")
	private List<DictItemVO> deptLoanTotalList;

	/**
	 * 各院系助学贷款情况统计--贷款类型
	 */
	@ApiModelProperty(value = "各院系助学贷款情况统计--贷款类型")
	private List<DictItemVO> deptLoanTypeTotalList;

	/**
	 * 困难补助情况统计
	 */
	@ApiModelProperty(value = "困难补助情况统计")
	private List<SupportBriefAllowanceVO> AllowanceSupportList;

}
