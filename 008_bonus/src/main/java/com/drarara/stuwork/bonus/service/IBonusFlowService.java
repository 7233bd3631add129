/*
 * Declares the service for the bonus application flow over BonusDetail records and inherits the
 * generic persistence operations of BasicService. Its methods cover approval batches (paging,
 * listing, counting, saving, submitting), flow tracing and next-approver lookup, student
 * nomination, quota checks, and Excel import and export. Most take a BonusDetailFlowVO as a
 * combined filter. Paging methods receive a MyBatis-Plus IPage and return a page of the same
 * element type.
 */
package com.drarara.stuwork.bonus.service;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.bonus.entity.BonusDetail;
import com.drarara.stuwork.bonus.excel.template.ImportNominateTemplate;
import com.drarara.stuwork.bonus.vo.BonusBatchFlowVO;
import com.drarara.stuwork.bonus.vo.BonusDetailFlowBatchVO;
import com.drarara.stuwork.bonus.vo.BonusDetailFlowVO;
import com.drarara.stuwork.bonus.vo.BonusQuotaDetailFlowVO;
import com.drarara.stuwork.bonus.vo.BoolMessageReturnValue;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 申请流程 服务类
 */
public interface IBonusFlowService extends BasicService<BonusDetail> {
	IPage<BonusDetailFlowVO> getBatchApprovePage(IPage<BonusDetailFlowVO> page, BonusDetailFlowVO query);

	List<BonusDetailFlowVO> getBatchApproveList(BonusDetailFlowVO query, String approveType);

	List<BonusBatchFlowVO> getBatchApproveNumber(BonusDetailFlowVO query);

	List<BonusBatchFlowVO> getBatchApproveNumberV2(BonusDetailFlowVO query);

	BonusDetailFlowVO batchApproveDetail(BonusDetailFlowVO query);

	boolean batchApproveSave(BonusDetailFlowVO query);

	/**
	 * Returns a BoolMessageReturnValue, not the plain boolean that batchApproveSave and
	 * batchApproveSubmitByCondition return. The V2 variant below has the same signature.
	 */
	BoolMessageReturnValue batchApproveSubmit(BonusDetailFlowBatchVO vo, String approveType, String resource);

    BoolMessageReturnValue batchApproveSubmitV2(BonusDetailFlowBatchVO vo, String approveType, String resource);

	boolean batchApproveSubmitByCondition(BonusDetailFlowVO condition, String approveType, String resource);

	/**
	 * Returns the framework's R result wrapper. It is the only method here that takes a Blade
	 * Query alongside the flow filter.
	 */
	R getNextApprovePeople(BonusDetailFlowVO detailFlowVO, Query query);

	JSONObject getFlowTrace(BonusDetailFlowVO detailFlowVO);

	IPage<BonusDetailFlowVO> getFlowTraceList(IPage<BonusDetailFlowVO> page, BonusDetailFlowVO query);

	List<BonusQuotaDetailFlowVO> getApplyCondition(BonusDetailFlowVO query);

	List<BonusQuotaDetailFlowVO> getApplyConditionV2(BonusDetailFlowVO query);

	List<BonusBatchFlowVO> getNominateItem(BonusDetailFlowVO query);

	IPage<BonusDetailFlowVO> getNominatePage(IPage<BonusDetailFlowVO> page, BonusDetailFlowVO query);

	IPage<StudentVO> getNominateStudentPage(IPage<StudentVO> page, BonusDetailFlowVO query);

	boolean nominateStudentSave(BonusDetailFlowVO query);

	boolean nominateSubmit(BonusDetailFlowBatchVO vo);

	JSONArray getFlowButton(BonusDetailFlowVO query);

	List<BonusQuotaDetailFlowVO> getNominateNumber(BonusDetailFlowVO query);

	JSONArray getTaskNameList(BonusDetailFlowVO query);

	List<Student> getClassStudentList(BonusDetailFlowVO condition, BladeUser user);

	boolean saveImportNominateTemplate(List<ImportNominateTemplate> data, BladeUser user);

	/**
	 * Takes the rank-set service as an argument, so the caller chooses which IBonusRankSetService
	 * instance supplies rank data for the import help rows.
	 */
	List<ImportNominateTemplate> getNominateExcelImportHelp(IBonusRankSetService bonusRankSetService, Long bonusTypeId);

	List<String> getTutorClassesDepts(Long bonusTypeId);

	/**
	 * Writes its output through the servlet response and returns nothing, so callers get no status
	 * value back; failures can only surface as exceptions or within the response.
	 */
	void exportData(BonusDetailFlowVO query, HttpServletRequest request, HttpServletResponse response);

	R checkQuota(BonusDetailFlowBatchVO vo);

	R checkQuotaV2(BonusDetailFlowBatchVO vo);

	/**
	 *提交审批到下一节点
	 * @param processBatchVO
	 * @return
	 */
	R approveSubmit(BonusDetailFlowVO processBatchVO, String comment, String userIds);

	/**
	 * 单个提名提交
	 * @param queryCondition 根据StudentId、BonusTypeId、BonusYear查询条件
	 * @return
	 */
	R nominateSubmitSingle(BonusDetailFlowVO queryCondition);

}
