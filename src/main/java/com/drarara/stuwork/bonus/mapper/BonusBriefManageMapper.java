/*
 * Statistics queries for the bonus brief report. They cover recipient-count and amount trends;
 * breakdowns by award, recipient type, department, student origin and political status; and class
 * and student ranking tables. Every analysis method takes the same BonusBriefManageVO bound as
 * query, so one filter object can be passed to all of them. Results come back either as DictItemVO
 * pairs or as dedicated report VOs.
 */
package com.drarara.stuwork.bonus.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.DictItemVO;
import com.drarara.stuwork.bonus.entity.BonusBriefManage;
import com.drarara.stuwork.bonus.vo.BonusBriefClassRankVO;
import com.drarara.stuwork.bonus.vo.BonusBriefDeptVO;
import com.drarara.stuwork.bonus.vo.BonusBriefManageVO;
import com.drarara.stuwork.bonus.vo.BonusBriefProjectVO;
import com.drarara.stuwork.bonus.vo.BonusBriefStudentRankVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Inherited BaseMapper methods work on the BonusBriefManage entity, whereas the report queries
 * return VOs that are not that entity.
 */
public interface BonusBriefManageMapper extends BaseMapper<BonusBriefManage> {

	/**
	 * The IPage argument carries the page number and size for MyBatis-Plus paging; the filter is
	 * read in SQL through the query prefix.
	 */
	List<BonusBriefManageVO> selectBonusBriefManagePage(IPage page, @Param("query") BonusBriefManageVO bonusBriefManage);

	/**
	 * 校奖助学金发放人数趋势分析
	*/
	List<DictItemVO> getJobTrendPersonList(@Param("query") BonusBriefManageVO bonusBriefManage);

	/**
	 * 校奖助学金发放金额趋势分析
	 * @param bonusBriefManage
	 * @return
	 */
	List<DictItemVO> getJobTrendAmountList(@Param("query") BonusBriefManageVO bonusBriefManage);

	/**
	 * 校奖助学金奖项分类分析
	 * @param bonusBriefManage
	 * @return
	 */
	List<BonusBriefProjectVO> getJobBonusTotalList(@Param("query") BonusBriefManageVO bonusBriefManage);

	/**
	 * 发放对象分类（按项目缓慢为0）
	 * @param bonusBriefManage
	 * @return
	 */
	List<DictItemVO> getJobBonusTypeTotalList(@Param("query") BonusBriefManageVO bonusBriefManage);

	/**
	 * Per-department totals come back as BonusBriefDeptVO rather than the DictItemVO pairs used by
	 * the origin, political and trend queries.
	 */
	List<BonusBriefDeptVO> getDeptBonusTotalList(@Param("query") BonusBriefManageVO bonusBriefManage);

	/**
	 * 奖项学生生源地分布
	 * @param bonusBriefManage
	 * @return
	 */
	List<DictItemVO> getBonusStudentOriginTotalList(@Param("query") BonusBriefManageVO bonusBriefManage);

	/**
	 * 奖项获奖学生政治面貌分布
	 * @param bonusBriefManage
	 * @return
	 */
	List<DictItemVO> getBonusStudentPoliticalTotalList(@Param("query") BonusBriefManageVO bonusBriefManage);

	/**
	 * 获奖班级成绩排名分析表
	 * @param bonusBriefManage
	 * @return
	 */
	List<BonusBriefClassRankVO> getBonusClassRankTotalList(@Param("query") BonusBriefManageVO bonusBriefManage);

	/**
	 * 批次获奖学生成绩排名分析
	 * @param bonusBriefManage
	 * @return
	 */
	List<BonusBriefStudentRankVO> getBonusStudentRankTotalList(@Param("query") BonusBriefManageVO bonusBriefManage);
}
