/*
 * Declares MyBatis-Plus queries for subsidy application details beyond BaseMapper CRUD: paged and
 * exported lists, per-class and per-department counts, a bulk amount update and several Map-shaped
 * statistics. Filters travel in a VO bound as query. Untyped Map results carry column names as
 * keys, so callers depend on the statement's column aliases.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SubsidyApplyDetail;
import com.drarara.stuwork.support.excel.template.ExportSubsidyApplyDetailTemplate;
import com.drarara.stuwork.support.vo.SubsidyApplyDetailVO;
import com.drarara.stuwork.support.vo.SubsidyDeptQuotaDetailVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 学生补助申请详情 Mapper 接口
 *
 */
public interface SubsidyApplyDetailMapper extends BaseMapper<SubsidyApplyDetail> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param subsidyApplyDetail
	 * @return
	 */
	List<SubsidyApplyDetailVO> selectSubsidyApplyDetailPage(IPage page, @Param("query") SubsidyApplyDetailVO subsidyApplyDetail);

	/**
	 * Uses the same query binding as the paged list, but returns every matching row as export
	 * template objects with no paging.
	 */
	List<ExportSubsidyApplyDetailTemplate> exportSubsidyApplyDetailList(@Param("query") SubsidyApplyDetailVO subsidyApplyDetail);

	/**
	 * 查询班级目前的评定的补助名额数
	 * @param subsidyApplyDetail
	 * @return
	 */
	List<Map> getClassSubsidy(@Param("query") SubsidyApplyDetailVO subsidyApplyDetail, @Param("ids") List<Long> classIds);

	/**
	 * 查询班级目前的评定的补助名额数
	 * @param classId
	 * @return
	 */
	List<Map> getSubsidyLevelByClass(@Param("classId") String classId, @Param("itemId") String itemId);

	/**
	 * 根据学生id获取申请记录
	 *
	 * @param studentId
	 * @return
	 */
    List<SubsidyApplyDetailVO> getAppliesByStudentId(@Param("studentId") Long studentId);

	/**
	 * 查询申请任意一个补助的部门在申请当前项目时所有申请人数
	 *
	 * @param schoolYear
	 * @param studentId
	 * @return
	 */
	int getDeptCnt(@Param("itemId") Long itemId, @Param("schoolYear") String schoolYear, @Param("studentId") Long studentId);

	/**
	 * The Java argument suppotAmount reaches the SQL as supportAmount, and the id list is bound as
	 * ids. The boolean is true when the update count is above zero.
	 */
	boolean updateBatchSupportAmount(@Param("ids") List<Long> ids, @Param("supportAmount") String suppotAmount);

	Map getPassCnt(Long id);

	/**
	 * Binds and returns in the same way as getPassCnt: one Long id in, and one row out as a Map
	 * keyed by column label.
	 */
	Map getUnderReviewCnt(Long id);

	/**
	 * Returns one Map per result row, unlike getPassCnt and getUnderReviewCnt, which return a
	 * single row.
	 */
	List<Map> getFreeCnt(Long id);

	/**
	 * 查询已审批列表中部门未申请适用名额的补助项目数量
	 * @param query
	 * @return
	 */
	List<SubsidyDeptQuotaDetailVO> getNoQuotaItemCnt(@Param("query") SubsidyDeptQuotaDetailVO query);

	/**
	 * 查询全部申请数据中，符合条件的具有替代规则的申请
	 * @return
	 */
	List<Map<String, Object>> getSubstituteStuList();
}
