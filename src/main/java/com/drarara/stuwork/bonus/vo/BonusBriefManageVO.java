/*
 * Carries the data behind a bonus brief management view: every field of BonusBriefManage plus a
 * query keyword, a name, a year and the summary, trend, breakdown and ranking collections a brief
 * report is built from. Lombok's @Data generates the accessors. @EqualsAndHashCode(callSuper =
 * true) makes equality and hashing also cover the inherited fields.
 */
package com.drarara.stuwork.bonus.vo;

import com.drarara.basedata.vo.DictItemVO;
import com.drarara.stuwork.bonus.entity.BonusBriefManage;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;
import java.util.Map;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "BonusBriefManageVO对象", description = "奖励简报管理")
public class BonusBriefManageVO extends BonusBriefManage {
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	@ApiModelProperty(value = "奖励简报名称")
	private String bonusBriefName;
	
	@ApiModelProperty(value = "年度")
	private String schoolYear;
	
	/**
	 * Summary figures are held as string keys mapped to string values, so any numbers in them
	 * arrive as text.
	 */
	@ApiModelProperty(value = "工作概况")
	private Map<String,String> jobSummaryMap;
	
	/**
	 * The two trend series and the type, origin and political breakdowns below all use DictItemVO
	 * entries rather than their own types.
	 */
	@ApiModelProperty(value = "近三年奖励工作人次趋势")
	private List<DictItemVO> jobTrendPersonList;
	
	@ApiModelProperty(value = "近三年奖励工作金额趋势")
	private List<DictItemVO> jobTrendAmountList;
	
	@ApiModelProperty(value = "奖励项目统计")
	private List<BonusBriefProjectVO> bonusTotalList;
	
	@ApiModelProperty(value = "奖励类型统计")
	private List<DictItemVO> bonusTypeTotalList;
	
	@ApiModelProperty(value = "各院系奖励情况统计")
	private List<BonusBriefDeptVO> deptBonusTotalList;
	
	@ApiModelProperty(value = "奖学生情况统计-生源地")
	private List<DictItemVO> bonusStudentOriginTotalList;
	
	@ApiModelProperty(value = "奖学生情况统计-政治面貌")
	private List<DictItemVO> bonusStudentPoliticalTotalList;
	
	/**
	 * Documented as top-10 rankings, but nothing in this class limits the list size. Whoever fills
	 * these lists must trim them.
	 */
	@ApiModelProperty(value = "获奖排名情况统计-班级TOP10排名")
	private List<BonusBriefClassRankVO> bonusClassRankTotalList;
	
	@ApiModelProperty(value = "获奖排名情况统计-学生TOP10排名")
	private List<BonusBriefStudentRankVO> bonusStudentRankTotalList;
	
}
