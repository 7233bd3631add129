/*
 * Declares the service for subsidy application details outside the approval flow. It covers paged
 * views for summaries, students and records, list queries and exports, Excel import, statistics by
 * tutor, duplicate checks, batch amount updates, department quota counts and task recall. It
 * extends BasicService typed to SubsidyApplyDetail, and most queries use a SubsidyApplyDetailVO as
 * the filter.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SubsidyApplyDetail;
import com.drarara.stuwork.support.excel.template.ExportSubsidyApplyDetailTemplate;
import com.drarara.stuwork.support.excel.template.SubsidyExportTemplate;
import com.drarara.stuwork.support.excel.template.SubsidySupportTemplate;
import com.drarara.stuwork.support.vo.SubsidyApplyDetailVO;
import com.drarara.stuwork.support.vo.SubsidyDeptQuotaDetailVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

public interface ISubsidyApplyDetailService extends BasicService<SubsidyApplyDetail> {

	/**
	 * 分页查询学生资助汇总情况
	 * @param page
	 * @param subsidyApplyDetail
	 * @return
	 */
	IPage<SubsidyApplyDetailVO> selectSubsidyApplyDetailPage(IPage<SubsidyApplyDetailVO> page, SubsidyApplyDetailVO subsidyApplyDetail);

	/**
	 * The parameter is named allowanceApplyDetail but is a SubsidyApplyDetailVO filter, as it is
	 * in the export below.
	 */
	List<SubsidyApplyDetailVO> getList(SubsidyApplyDetailVO allowanceApplyDetail);

	List<ExportSubsidyApplyDetailTemplate> exportSubsidyApplyDetail(SubsidyApplyDetailVO allowanceApplyDetail);

	/**
	 * 分页查询学生开设资助情况
	 * @param page
	 * @param subsidyApplyDetail
	 * @return
	 */
	IPage<SubsidyApplyDetailVO> selectSubsidyApplyDetailPageOfStu(IPage<SubsidyApplyDetailVO> page, SubsidyApplyDetailVO subsidyApplyDetail);

	/**
	 * 分页查询资助办库综合
	 * @param page
	 * @param subsidyApplyDetail
	 * @return
	 */
	IPage<SubsidyApplyDetailVO> selectSubsidyApplyDetailPageOfManageRecords(IPage<SubsidyApplyDetailVO> page, SubsidyApplyDetailVO subsidyApplyDetail);

	/**
	 * 分页查询学生资助情况
	 * @param page
	 * @param subsidyApplyDetail
	 * @return
	 */
	IPage<SubsidyApplyDetailVO> getSubsidyPage(IPage<SubsidyApplyDetailVO> page, SubsidyApplyDetailVO subsidyApplyDetail);

	/**
	 * 导出资助申请数据
	 * @return
	 */
	List<SubsidyExportTemplate> export(SubsidyApplyDetailVO subsidyApplyDetail);

	List<SubsidyApplyDetailVO> selectSubsidyApplyDetailList(SubsidyApplyDetailVO subsidyApplyDetail);

	/**
	 * Saving an application reports through R rather than a boolean.
	 */
	R saveOrUpdateApply(SubsidyApplyDetailVO subsidyApplyDetail);

	/**
	 * Takes a subsidy item id and a record id and answers only with a boolean.
	 */
	boolean checkUsed(Long subsidyItemId, Long id);

	/**
	 * 导入Excel模板
	 *
	 * @return
	 */
	List<SubsidySupportTemplate> getExcelImportHelp();

	boolean importExcel(List<SubsidySupportTemplate> dataList, BladeUser bladeUser);

	/**
	 * Returns raw Map rows for the VO filter and one tutor id.
	 */
	List<Map> subsidyStatisticsByTutor(SubsidyApplyDetailVO subsidyApplyDetailVO,Long tutorId);

	/**
	 * Takes a student id, the record id and an item id, and answers only with a boolean.
	 */
	boolean repeatCheck(Long studentId, Long id, Long itemId);

	/**
	 * 批量修改资助金额
	 *
	 * @param ids
	 * @param supportAmount
	 * @return
	 */
	R updateBatchSupportAmount(List<Long> ids, String supportAmount);

	/**
	 * 根据条件查询所有资助项目的拟定人数和上千代确认人数
	 * @param page
	 * @param vo
	 * @return
	 */
	IPage<SubsidyDeptQuotaDetailVO> getDeptQuotaSituationCnt(IPage page, SubsidyDeptQuotaDetailVO vo);

	/**
	 * 查看资助项目拟定人数、上千代审批人失名额分配情况
	 * @param vo
	 * @return
	 */
	SubsidyDeptQuotaDetailVO getItemQuotaApprovalCnt(SubsidyDeptQuotaDetailVO vo);

	/**
	 * Takes no inputs and returns a single String.
	 */
	String getYyid();

	/**
	 * 任务撤回
	 *
	 * @param taskId
	 * @param processInstanceId
	 * @param bladeUser
	 * @return
	 */
	R taskRecall(String taskId, String processInstanceId, BladeUser bladeUser);

}
