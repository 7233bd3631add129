/*
 * Declares the service contract for allowance application detail records on top of the
 * BasicService operations for the AllowanceApplyDetail entity. It covers paged and list queries,
 * Excel import helpers with their matching import methods, batch approval, nomination, and
 * workflow views. Most methods take an AllowanceApplyDetailVO as the filter or payload. Paged
 * methods accept an IPage and return one of the same element type. Workflow views come back as
 * Hutool JSONObject or JSONArray values, or in the framework's R wrapper.
 */
package com.drarara.stuwork.support.service;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.support.entity.AllowanceApplyDetail;
import com.drarara.stuwork.support.excel.template.AllowanceApplyDetailTemplate;
import com.drarara.stuwork.support.excel.template.AllowanceNominateFixedTemplate;
import com.drarara.stuwork.support.excel.template.AllowanceNominateGradeTemplate;
import com.drarara.stuwork.support.excel.template.AllowanceNominateRangeTemplate;
import com.drarara.stuwork.support.excel.template.AllowanceNominateTemplate;
import com.drarara.stuwork.support.vo.AllowanceApplyDetailVO;
import com.drarara.stuwork.support.vo.AllowanceBatchVO;
import com.drarara.stuwork.support.vo.AllowanceFareVO;
import com.drarara.stuwork.support.vo.AllowanceQuotaLevelVO;
import com.drarara.stuwork.support.vo.AllowanceQuotaSchemeVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 助学金学生申请信息表 服务类
 *
 *
 */
public interface IAllowanceApplyDetailService extends BasicService<AllowanceApplyDetail> {

	/**
	 * 自定义分页方法
	 *
	 * @param page
	 * @param allowanceApplyDetail
	 * @return
	 */
	IPage<AllowanceApplyDetailVO> selectAllowanceApplyDetailPage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetail);

	/**
	 * 重写新增修改的方法
	 *
	 * @param allowanceApplyDetail
	 * @return
	 */
	@Override
	boolean saveOrUpdate(AllowanceApplyDetail allowanceApplyDetail);

	IPage<AllowanceApplyDetailVO> getStuApplyListPage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetail);

	/**
	 * Takes no input and returns rows of AllowanceApplyDetailTemplate, the same row type that
	 * allowanceApplyDetailImportExcel consumes.
	 */
	List<AllowanceApplyDetailTemplate> getAllowanceApplyDetailExcelImportHelp();

	/**
	 * Needs the acting BladeUser alongside the rows and reports the whole import as one boolean.
	 */
	boolean allowanceApplyDetailImportExcel(List<AllowanceApplyDetailTemplate> detailList, BladeUser user);

	/**
	 * This method and the next two share the batchId and itemName string parameters. Each returns
	 * a different nominate template type.
	 */
	List<AllowanceNominateFixedTemplate> getAllowanceNominateFixedExcelImportHelp(String batchId, String itemName);

	List<AllowanceNominateGradeTemplate> getAllowanceNominateGradeExcelImportHelp(String batchId, String itemName);

	List<AllowanceNominateRangeTemplate> getAllowanceNominateRangeExcelImportHelp(String batchId, String itemName);

	/**
	 * Consumes AllowanceNominateTemplate rows, a type separate from the three help template types
	 * above.
	 */
	boolean allowanceNominateImportExcel(List<AllowanceNominateTemplate> sheetTwo, BladeUser user);

	List<AllowanceApplyDetailVO> getList(AllowanceApplyDetailVO apply);

	IPage<AllowanceApplyDetailVO> getBatchApprovePage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetail);

	/**
	 * Unlike the paged variant, it takes an extra ids string along with the VO filter and returns
	 * a plain list.
	 */
	List<AllowanceApplyDetailVO> getBatchApproveList(AllowanceApplyDetailVO allowanceApplyDetail, String ids);

	List<AllowanceBatchVO> getBatchApproveNumber(AllowanceApplyDetailVO allowanceApplyDetail);

	AllowanceApplyDetailVO batchApproveDetail(AllowanceApplyDetailVO allowanceApplyDetail);

	boolean batchApproveSave(AllowanceApplyDetailVO allowanceApplyDetail);

	/**
	 * Takes an AllowanceFareVO plus a studentNos string and the ShenPiYiJian text, rather than the
	 * detail VO used by the other approval methods.
	 */
	boolean batchApproveSubmit(AllowanceFareVO allowanceVO, String studentNos, String ShenPiYiJian);

	/**
	 * Selects the records by the VO condition and a taskId instead of by explicit student numbers.
	 */
	boolean batchApproveSubmitByCondition(AllowanceApplyDetailVO allowanceApplyDetail, String taskId, String ShenPiYiJian);

	/**
	 * Takes a framework Query for paging and returns the generic R wrapper.
	 */
	R getNextApprovePeople(AllowanceApplyDetailVO allowanceApplyDetail, Query query);

	JSONObject getFlowTrace(AllowanceApplyDetailVO allowanceApplyDetail);

	IPage<AllowanceApplyDetailVO> getFlowTraceList(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetail);

	AllowanceQuotaSchemeVO getApplyCondition(AllowanceApplyDetailVO allowanceApplyDetailVO);

	List<AllowanceBatchVO> getNominateItem(AllowanceApplyDetailVO allowanceApplyDetail);

	IPage<AllowanceApplyDetailVO> getNominatePage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetail);

	/**
	 * Pages StudentVO rows rather than application details, so the page type differs from
	 * getNominatePage.
	 */
	IPage<StudentVO> getNominateStudentPage(IPage<StudentVO> page, AllowanceApplyDetailVO allowanceApplyDetail);

	boolean nominateStudentSave(AllowanceApplyDetailVO allowanceApplyDetail);

	/**
	 * Uses the same AllowanceFareVO payload as batchApproveSubmit.
	 */
	boolean nominateSubmit(AllowanceFareVO allowanceVO);

	JSONArray getFlowButton(AllowanceApplyDetailVO allowanceApplyDetail);

	List<AllowanceQuotaLevelVO> getNominateNumber(AllowanceApplyDetailVO allowanceApplyDetail);

	List<AllowanceQuotaLevelVO> getNominateAmount(AllowanceApplyDetailVO allowanceApplyDetail);

	JSONArray getTaskNameList(AllowanceApplyDetailVO enlistBatchStudentAuthVO);

	/**
	 * Returns only Long values for the given VO.
	 */
	List<Long> checkoutNominateStudent(AllowanceApplyDetailVO allowanceApplyDetail);

	JSONArray getTaskNameListByRole(AllowanceApplyDetailVO enlistBatchStudentAuthVO);

    /**
     * Returns a boxed Boolean, unlike the primitive boolean of the other submit methods, and takes
     * no taskId.
     */
    Boolean batchApproveSubmitByConditionByTutor(AllowanceApplyDetailVO allowanceApplyDetail, String shenPiYiJian);

}
