/*
 * Service contract for the bonus approval and nomination workflow. It covers batch approval
 * listing, saving and submitting, next approvers, flow trace and buttons, quota checks, nominee
 * selection, import and export. Several operations come in plain and V2 forms with identical
 * signatures, and the quota check and condition lookup also have class-level variants. Most calls
 * take a BonusDetailFlowVO that carries the query or submission fields.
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

import java.lang.reflect.Field;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 奖学金详情 服务类
 */
public interface IBonusFlowService extends BasicService<BonusDetail> {
    IPage<BonusDetailFlowVO> getBatchApprovePage(IPage<BonusDetailFlowVO> page, BonusDetailFlowVO bonusDetail);

    List<BonusBatchFlowVO> getBatchApproveNumber(BonusDetailFlowVO bonusDetail);
    List<BonusBatchFlowVO> getBatchApproveNumberV2(BonusDetailFlowVO bonusDetail);

    boolean batchApproveSave(BonusDetailFlowVO bonusDetail);

    /**
     * Submits the batch for the workflow task named by taskId. idsToStr carries the record ids as
     * one string, and the outcome comes back as a boolean with a message.
     */
    BoolMessageReturnValue batchApproveSubmit(BonusDetailFlowBatchVO bonusDetail, String taskId, String idsToStr);
    BoolMessageReturnValue batchApproveSubmitV2(BonusDetailFlowBatchVO bonusDetail, String taskId, String idsToStr);

    /**
     * Query supplies the paging for the list of candidate approvers, and the list is wrapped in an
     * R response.
     */
    R getNextApprovePeople(BonusDetailFlowVO bonusDetailFlowVO, Query query);

    JSONObject getFlowTrace(BonusDetailFlowVO bonusDetailFlowVO);

    IPage<BonusDetailFlowVO> getFlowTraceList(IPage<BonusDetailFlowVO> page, BonusDetailFlowVO bonusDetailFlowVO);

    List<BonusQuotaDetailFlowVO> getApplyCondition(BonusDetailFlowVO bonusDetailFlowVO);
    List<BonusQuotaDetailFlowVO> getApplyConditionV2(BonusDetailFlowVO bonusDetailFlowVO);

    List<BonusBatchFlowVO> getNominateItem(BonusDetailFlowVO bonusDetail);

    IPage<BonusDetailFlowVO> getNominatePage(IPage<BonusDetailFlowVO> minePage, BonusDetailFlowVO bonusDetailFlow);

    IPage<StudentVO> getNominateStudentPage(IPage<StudentVO> minePage, BonusDetailFlowVO bonusDetailFlow);

    boolean nominateStudentSave(BonusDetailFlowVO bonusDetailFlowVO);

    boolean nominateSubmit(BonusDetailFlowBatchVO bonusDetailFlowVO);

    /**
     * Returns hutool JSON rather than typed objects, as getFlowTrace and getTaskNameList also do.
     */
    JSONArray getFlowButton(BonusDetailFlowVO bonusDetailFlowVO);

    List<BonusQuotaDetailFlowVO> getNominateNumber(BonusDetailFlowVO bonusDetailFlowVO);

	JSONArray getTaskNameList(BonusDetailFlowVO bonusDetailFlowVO);

	List<Student> getClassStudentList(BonusDetailFlowVO bonusDetailFlowVO, BladeUser user);

	boolean saveImportNominateTemplate(List<ImportNominateTemplate> data, BladeUser user);
	/**
	 * The caller passes in the rank-set service, and the method returns template rows for the
	 * given bonus type.
	 */
	List<ImportNominateTemplate> getNominateExcelImportHelp(IBonusRankSetService iBonusRankSetService, Long bonusTypeId);
	List<String> getTutorClassesDepts(Long id);

	/**
	 * Writes the export straight to the servlet response instead of returning data.
	 */
	void exportData(BonusDetailFlowVO bonusDetailFlowVO, HttpServletRequest request, HttpServletResponse response);

	R checkQuota(BonusDetailFlowBatchVO bonusDetailFlowBatchVO);
	R checkQuotaV2(BonusDetailFlowBatchVO bonusDetailFlowBatchVO);
	R approveSubmit(BonusDetailFlowVO bonusDetailFlowVO, String taskId, String opinion);
	R nominateSubmitSingle(BonusDetailFlowVO bonusDetailFlowBatchVO);

    /**
     * Returns a reflection Field chosen by deptCode, not a value, so reading it needs an object
     * instance.
     */
    Field getFieldValue(BonusDetailFlowVO bonusDetailFlowVO, String deptCode) ;

	R checkQuotaClass(BonusDetailFlowBatchVO bonusDetailFlowBatchVO);
	List<BonusQuotaDetailFlowVO> getApplyConditionClass(BonusDetailFlowVO bonusDetailFlowVO);
    List<BonusDetailFlowVO> getTaskNameNumByUser(BonusDetailFlowVO bonusDetailFlowVO);
}
