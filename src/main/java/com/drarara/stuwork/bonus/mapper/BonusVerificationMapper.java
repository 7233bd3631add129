/*
 * Data checks for a school year: class ranking counts, and classes whose required-course numbers,
 * rankings or scores disagree. Also returns per-class evaluation numbers and a national
 * scholarship student count. An upload call is scoped to a user and department ids.
 */
package com.drarara.stuwork.bonus.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusVerification;
import com.drarara.stuwork.bonus.vo.BonusVerificationQueryDeptVO;
import com.drarara.stuwork.bonus.vo.BonusVerificationVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface BonusVerificationMapper extends BaseMapper<BonusVerification> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param bonusVerification
	 * @return
	 */
	List<BonusVerificationVO> selectBonusVerificationPage(IPage page, @Param("query") BonusVerificationVO bonusVerification);

	/**
	 * The int return is primitive, so this statement and the one below must yield a row, because
	 * MyBatis cannot map an empty result to int.
	 */
	int countSchoolYearClassEvaluteRank(BonusVerificationVO bonusVerificationVO);

	int countSchoolYearClassStudentRank(BonusVerificationVO bonusVerificationVO);

	/**
	 * Returns nothing, so any effect of this statement is only visible in the database afterwards.
	 */
	void upload(@Param("schoolYear") String schoolYear,
				@Param("userId") Long userId,
				@Param("deptIds") List<Long> deptIds);



	/**
	 * 查询学年按必修课程数量统计不一致的班级
	 *
	 * @param schoolYear
	 * @return
	 */
	List<BonusVerificationQueryDeptVO> queryRequiredCourseNumberDiffList(String schoolYear);

	/**
	 * 查询学年综测排名和按成绩总分排名不一致的班级
	 *
	 * @param schoolYear
	 * @return
	 */
	List<BonusVerificationQueryDeptVO> queryEvaluteOrStudentRankEqualsList(String schoolYear);

	/**
	 * 查询学年按成绩综测成绩是否引入或引入分是否为空
	 *
	 * @param schoolYear
	 * @return
	 */
	List<BonusVerificationQueryDeptVO> queryEvaluteOrScoreNumberDiffList(String schoolYear);

	List<Integer> getClassEvaluteNumberByClassId(String schoolYear, Long classId);

	/**
	 * The boxed Integer is null when the statement returns no row, so callers that unbox it must
	 * check for null first.
	 */
	Integer getNationalScholarshipStuCount(String schoolYear);
}
