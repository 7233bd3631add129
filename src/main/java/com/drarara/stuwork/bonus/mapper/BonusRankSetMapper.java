/*
 * Declares MyBatis-Plus queries over BonusRankSet for rank settings and the evaluation data read
 * beside them, including CourseScore rows from the evaluation module, while BaseMapper supplies
 * generic CRUD.
 */
package com.drarara.stuwork.bonus.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusRankSet;
import com.drarara.stuwork.bonus.vo.BonusEvalVO;
import com.drarara.stuwork.bonus.vo.BonusRankSetVO;
import com.drarara.stuwork.evaluation.entity.CourseScore;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 等级设置 Mapper 接口
 *
 */
public interface BonusRankSetMapper extends BaseMapper<BonusRankSet> {

	/**
	 * 分页
	 * @param page
	 * @param bonusRankSetVO
	 * @return
	 */
	List<BonusRankSetVO> selectBonusRankSetPage(IPage page, BonusRankSetVO bonusRankSetVO);


	/**
	 * With a single unannotated simple argument, MyBatis binds the id whatever name the SQL uses
	 * for it.
	 */
	List<BonusRankSet> selectByBonusTypeId(Long bonusTypeId);

	List<BonusEvalVO> getBonusEval(@Param("query") BonusEvalVO query);

	List<CourseScore> getCourseScore(@Param("query") BonusEvalVO query);

	/**
	 * Returns one row, or null when no id matches.
	 */
	BonusRankSet selectRankById(@Param("id") Long id);


	/**
	 * 根据奖助金类型查询等级
	 * @param bonusTypeId
	 * @return
	 */
	List<BonusRankSet> selectRankListBonusTypeId(@Param("bonusTypeId") Long bonusTypeId);

	/**
	 *  获取用户评奖列表
	 * @param query
	 * @return
	 */
	List<BonusEvalVO> getBonusEvalScore(@Param("query") BonusEvalVO query);
}
