/*
 * Declares MyBatis-Plus queries over BonusDetail: BaseMapper supplies generic CRUD, and the custom
 * methods return counts, paged student and batch lists, and student lookups from either live or
 * snapshot data. Each @Param key is the name the mapped SQL must use for that argument, and
 * methods that take an IPage are paged by MyBatis-Plus.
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

import org.apache.ibatis.annotations.Param;

public interface BonusFlowMapper extends BaseMapper<BonusDetail> {

	/**
	 * Single-row result: MyBatis returns null when nothing matches and throws if the statement
	 * yields more than one row.
	 */
	BonusTypeVO selectBonusTypeById(@Param("bonusTypeId")Long bonusTypeId);


	/**
	 * 获取该辅导员管理班级的学生总人数、未评、待审核、待终审、已通过、已驳回人数
	 *
	 * @param query
	 * @return
	 */
	List<BonusDetailFlowVO> getBatchApproveNumber(@Param("query")BonusDetailFlowVO query);

	/**
	 * 获取 奖助金名称 和 已通过人数
	 *
	 * @param query
	 * @return
	 */
	List<BonusDetailFlowVO> getBatchApprovePage(IPage page, @Param("query")BonusDetailFlowVO query);


	List<EvalScoreRankingVO> getEvalScoreRankingBySchoolYearAndAccounts(String schoolYear, List<String> listStudentNo);

	/**
	 * 获取该辅导员管理班级的学生总人数、未评、待审核、待终审、已通过、已驳回人数
	 *
	 * @param query
	 * @return
	 */
	List<BonusDetailFlowVO> getApproveNumberQuota(@Param("query")BonusDetailFlowVO query);

	List<BonusDetailFlowVO> getApproveNumberNoQuota(@Param("query")BonusDetailFlowVO query);

	/**
	 * 获取提名学生page
	 *
	 * @param query
	 * @return
	 */
	List<StudentVO> getNominateStudentPage(IPage page, @Param("query")BonusDetailFlowVO query);

	List<StudentVO> getSnapshotNominateStudentPage(IPage page, @Param("query")BonusDetailFlowVO query);

	/**
	 * 获取总提名人数、待审核、待终审、已通过、未通过人数、指标分配的名额
	 *
	 * @param query
	 * @return
	 */
	List<BonusQuotaDetailFlowVO> getNominateNumber(@Param("query")BonusDetailFlowVO query);

	/**
	 * isRank is bound beside query as its own key, so the SQL reads it as isRank rather than
	 * query.isRank.
	 */
	List<BonusQuotaDetailFlowVO> getNominateNumberV2(@Param("query")BonusDetailFlowVO query, @Param("isRank")Integer isRank);

	/**
	 * 获取学生信息
	 *
	 *
	 * @param query
	 * @return
	 */
	List<Student> getSnapshotClassStudentList(@Param("query")BonusDetailFlowVO query);


	List<Student>  getClassStudentList(@Param("query")BonusDetailFlowVO query);
	/**
	 * 根据学号查询学生信息
	 *
	 * @param studentNos
	 * @return
	 */
	List<Student> getStudentListByStudentNo(@Param("studentNos") List<String> studentNos);

	/**
	 * 根据学号查询学生信息快照
	 *
	 * @param studentNos
	 * @return
	 */
	List<Student> getSnapshotStudentListByStudentNo(@Param("studentNos") List<String> studentNos);

	/**
	 * 获取本辅导员管理的班级和专业
	 *
	 * @param userId
	 * @return
	 */
	List<String> getTutorClassesDepts(@Param("userId") Long userId);

	/**
	 * The lone unannotated list reaches the SQL under MyBatis's collection names such as list, and
	 * the boxed Integer may come back null.
	 */
	Integer selectNoApproveNumber(List<String> allStudentNo);

	List<String>  selectInstructor();
}
