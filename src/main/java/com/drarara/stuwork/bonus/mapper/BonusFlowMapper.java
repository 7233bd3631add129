/*
 * Queries behind bonus applications and their approval: bonus type lookup, pending-approval counts
 * and pages, score rankings, nominee students and nominee numbers, class and student lists, tutor
 * departments, quota allocations and in-review details. Live and snapshot methods come in pairs
 * with identical arguments (nominee page, class students, students by number). The caller
 * therefore picks the data source by choosing the method. Most filters travel in one
 * BonusDetailFlowVO bound as query.
 */
package com.drarara.stuwork.bonus.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.bonus.entity.BonusDetail;
import com.drarara.stuwork.bonus.vo.BonusDetailFlowVO;
import com.drarara.stuwork.bonus.vo.BonusQuotaDetailFlowVO;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;
import com.drarara.stuwork.bonus.vo.EvalScoreRankingVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * BaseMapper CRUD targets BonusDetail rows, while the custom queries return several other shapes.
 */
public interface BonusFlowMapper extends BaseMapper<BonusDetail> {

	/**
	 * 根据奖项id获取奖项实体对象
	 *
	 * @param bonusTypeId
	 * @return
	 */
	BonusTypeVO selectBonusTypeById(@Param("bonusTypeId") Long bonusTypeId);
	/**
	 * 根据评奖申请主表id、奖项id、学年查询待审核数量
	 *
	 * @param
	 * @return
	 */
	List<BonusDetailFlowVO> getBatchApproveNumber(@Param("query") BonusDetailFlowVO bonusDetailFlow);

	/**
	 * 分页查询批量审批对象列表
	 *
	 * @param page
	 * @param bonusDetailFlow
	 * @return
	 */
	List<BonusDetailFlowVO> getBatchApprovePage(IPage page, @Param("query") BonusDetailFlowVO bonusDetailFlow);

	/**
	 * Unannotated parameters: MyBatis binds schoolYear and accounts by position-based names unless
	 * parameter names are compiled in, so their order must be kept.
	 */
	List<EvalScoreRankingVO> getEvalScoreRankingBySchoolYearAndAccounts(String schoolYear, List<String> accounts);

	List<BonusDetailFlowVO> getApproveNumberQuota(@Param("query") BonusDetailFlowVO bonusDetailFlow);

	/**
	 * Shares its filter with getApproveNumberQuota; the caller picks the with-quota or
	 * without-quota count by which method it calls.
	 */
	List<BonusDetailFlowVO> getApproveNumberNoQuota(@Param("query") BonusDetailFlowVO bonusDetailFlow);

	/**
	 * 获取名额申报药的学生
	 *
	 * @param
	 * @return
	 */
	List<StudentVO> getNominateStudentPage(IPage page, @Param("query") BonusDetailFlowVO bonusDetailFlow);

	/**
	 * 获取名额申报药的学生
	 *
	 * @param
	 * @return
	 */
	List<StudentVO> getSnapshotNominateStudentPage(IPage page, @Param("query") BonusDetailFlowVO bonusDetailFlow);
	List<BonusQuotaDetailFlowVO> getNominateNumber(@Param("query") BonusDetailFlowVO bonusDetailFlow);

	/**
	 * Variant of getNominateNumber with an extra isRank value, bound as its own parameter so it
	 * does not have to be set on the VO.
	 */
	List<BonusQuotaDetailFlowVO> getNominateNumberV2(@Param("query") BonusDetailFlowVO bonusDetailFlow,
													@Param("isRank") Integer isRank);

	List<Student> getSnapshotClassStudentList(@Param("query") BonusDetailFlowVO bonusDetailFlow);

	/**
	 * 获取班级下面的所有学生
	 *
	 * @param
	 * @return
	 */
	List<Student> getClassStudentList(@Param("query") BonusDetailFlowVO bonusDetailFlow);

	/**
	 * 根据学号获取学生列表
	 *
	 * @param
	 * @return
	 */
	List<Student> getStudentListByStudentNo(@Param("studentNos") List<String> studentNos);

	/**
	 * 根据学号获取学生列表
	 *
	 * @param
	 * @return
	 */
	List<Student> getSnapshotStudentListByStudentNo(@Param("studentNos") List<String> studentNos);

	/**
	 * 获取班级所属部门
	 *
	 * @param
	 * @return
	 */
	List<String> getTutorClassesDepts(@Param("userId") Long userId);


	/**
	 * 获取未审核的评奖申请数量
	 * @param schoolYears 学年学期
	 * @return
	 */
	Integer selectNoApproveNumber(List<String> schoolYears);

	/**
	 * 获取辅导员id
	 *
	 * @param
	 * @return
	 */
	List<String> selectInstructor();


	/**
	 * Returns each row as a column-name-to-value map rather than a typed VO. Callers therefore
	 * read results by key, and a renamed column makes Map.get return null instead of failing.
	 */
	List<Map<String, Object>> getConditionResult(@Param("bonusTypeId") Long bonusTypeId);

	/**
	 * 获取辅导员已经分配的名额数
	 *
	 * @param
	 * @return
	 */
	List<Map> getAllocateListOfTutor(@Param("query") BonusDetailFlowVO query, @Param("classIdList") List<Long> classIdList);

	/**
	 * 获取名额申报系数
	 *
	 * @param
	 * @return
	 */
	List<BonusQuotaDetailFlowVO> getNominateNumberOfClass(@Param("query") BonusDetailFlowVO bonusDetailFlow);

	/**
	 * 获取正在审核流程
	 * @return
	 */
	List<BonusDetail> getInReviewApplyDetailList();
}
