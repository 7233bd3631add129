/*
 * Declares a service contract for Poverty records on top of the CRUD it inherits from
 * BasicService: paged and list queries driven by PovertyVO filters, Excel import and export
 * through template types, and approval-flow operations whose results come back as hutool JSON, raw
 * List or R wrappers. Several methods share their signatures with IAllowanceApplyDetailService,
 * such as getFlowButton, getApplyCondition and taskRecall.
 */
package com.drarara.stuwork.support.service;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.vo.DictItemVO;
import com.drarara.stuwork.support.entity.Poverty;
import com.drarara.stuwork.support.excel.template.PovertyExportTemplate;
import com.drarara.stuwork.support.excel.template.PovertyFlowExportTemplate;
import com.drarara.stuwork.support.excel.template.PovertyImportApproveTemplate;
import com.drarara.stuwork.support.excel.template.PovertyTemplate;
import com.drarara.stuwork.support.vo.AllowanceQuotaSchemeVO;
import com.drarara.stuwork.support.vo.PovertyBatchVO;
import com.drarara.stuwork.support.vo.PovertyLevelVO;
import com.drarara.stuwork.support.vo.PovertyListVO;
import com.drarara.stuwork.support.vo.PovertyVO;
import com.drarara.stuwork.support.vo.StudentFlowPovertyVO;
import com.drarara.stuwork.support.vo.SupportBatchVO;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 家庭经济困难学生信息 服务类
 *
 */
public interface IPovertyService extends BasicService<Poverty> {

	/**
	 * 分页查询家庭经济困难学生信息
	 *
	 * @param page
	 * @param poverty
	 * @param bladeUser
	 * @return
	 */
	IPage<PovertyVO> selectPovertyPage(IPage<PovertyVO> page, PovertyVO poverty, BladeUser bladeUser);

	/**
	 * 分页查询家庭经济困难学生信息
	 *
	 * @param page
	 * @param vo
	 * @return
	 */
	IPage<PovertyVO> getPovertyPage(IPage<PovertyVO> page, PovertyVO vo);

	/**
	 * 获取贫困生审批列表
	 *
	 * @param poverty
	 * @return
	 */
	List<PovertyVO> getList(PovertyVO poverty);

	/**
	 * 导出审批结论数据
	 *
	 * @param poverty
	 * @return
	 */
	List<PovertyExportTemplate> exportPoverty(PovertyVO poverty);

	/**
	 * 根据学号和学年获取学生贫困等级信息
	 *
	 * @param studentNo
	 * @param schoolYear
	 * @return
	 */
	PovertyLevelVO getPovertyLevelByStudentNo(String studentNo, String schoolYear);

	/**
	 * 根据学生ID和学年查找贫困信息
	 *
	 * @param studentId
	 * @param schoolYear
	 * @return
	 */
	PovertyLevelVO getPovertyLevelByStudentId(Long studentId, String schoolYear);

	/**
	 * 根据学生ID、学年、学期查找贫困信息
	 *
	 * @param studentId
	 * @param schoolYear
	 * @param term
	 * @return
	 */
	PovertyLevelVO getPovertyLevelByStudentId(Long studentId, String schoolYear, String term);

	/**
	 * Excel导入
	 *
	 * @param importlist
	 * @param bladeUser
	 * @param gradeDictMap
	 * @param postFormMap
	 * @return
	 */
	boolean importExcel(List<PovertyTemplate> importlist, BladeUser bladeUser, Map<String, String> gradeDictMap, Map<String, String> postFormMap);

	/**
	 * 获取Excel导入帮助
	 *
	 * @return
	 */
	List<PovertyTemplate> getExcelImportHelp();

	/**
	 * 贫困等级信息统计
	 * @param studentInfo
	 * @return
	 */
	List<DictItemVO> countByLevel(PovertyVO studentInfo);

	List<DictItemVO> countByGrade(PovertyVO studentInfo);

	List<PovertyVO> selectPovertyList(PovertyVO poverty);

	/**
	 * Overloads rather than overrides the saveOrUpdate inherited through BasicService, because the
	 * parameter is PovertyVO; the argument's compile-time type decides which overload a call
	 * picks.
	 */
	boolean saveOrUpdate(PovertyVO poverty);

	List<PovertyBatchVO> getBatchApproveNumber(PovertyVO poverty);

	JSONArray getTaskNameList(PovertyVO vo);

	IPage<PovertyVO> getBatchApprovePage(IPage<PovertyVO> page, PovertyVO poverty);

	/**
	 * Takes the same PovertyVO argument as getBatchApprovePage but returns only Long ids in an
	 * unpaged list.
	 */
	List<Long> getBatchApproveIdList(PovertyVO vo);

	/**
	 * The result type is the allowance module's AllowanceQuotaSchemeVO, which
	 * IAllowanceApplyDetailService.getApplyCondition also returns.
	 */
	AllowanceQuotaSchemeVO getApplyCondition(PovertyVO vo);

	JSONArray getFlowButton(PovertyVO vo);

	R getNextApprovePeople(PovertyVO vo, Query query);

	boolean batchApproveSave(PovertyVO vo);

	boolean batchApproveSaveTemp(PovertyVO vo);

    /**
     * Takes a PovertyListVO, not a PovertyVO; taskId comes before record here, as in
     * asyncApproveSubmit but not approveSubmit.
     */
    boolean batchApproveSubmit(PovertyListVO vo, String taskId, String record);

	JSONObject getFlowTrace(PovertyVO vo);

	IPage<PovertyVO> getFlowTraceList(IPage<PovertyVO> page, PovertyVO povertyVO);

	String getYyid();

	boolean checkCondition(Long itemId);

	List getTaskNameListByUser(PovertyVO vo);

	StudentFlowPovertyVO getStudentPovertyDetailCurrentYear();

	/**
	 * Returns a reflective Field handle, not the field's value; reading it needs Field.get on a
	 * PovertyVO instance.
	 */
	Field getFieldValue(PovertyVO poverty, String fieldName);

	/**
	 * Here record comes before taskId; both are Strings, so passing them in batchApproveSubmit's
	 * order still compiles.
	 */
	R approveSubmit(PovertyVO poverty, String record, String taskId, BladeUser user);

    /**
     * Same parameters as approveSubmit, but taskId comes before record.
     */
    R asyncApproveSubmit(PovertyVO poverty, String taskId, String record, BladeUser user);

	IPage<PovertyVO> selectPovertyInstancePage(IPage<PovertyVO> page, PovertyVO vo);

	List<PovertyFlowExportTemplate> selectPovertyFlowExportData(PovertyVO povertyVO);

	/**
	 * Takes a Query rather than an IPage, so paging comes from the Query argument.
	 */
	IPage<SupportBatchVO> getPovertyBatch(Query query);

	List<PovertyVO> getStuApplyPovertyList();

    List<PovertyVO> getStuAllowanceList();

	R taskRecall(String processInstancedId, String taskId, BladeUser user);

    R getMessageTranceRemind();

	/**
	 * Takes the same argument and returns the same raw List as getTaskNameListByUser; with the raw
	 * type, callers must cast the elements.
	 */
	List getTaskNameListByUserV2(PovertyVO povertyVO);

    /**
     * Adds a trailing String r after the BladeUser that the other import methods end with.
     */
    boolean povertyImportApproveExcel(List<PovertyImportApproveTemplate> importList, BladeUser user, String r);

	/**
	 * Returns rows of the same PovertyImportApproveTemplate type that povertyImportApproveExcel
	 * consumes.
	 */
	List<PovertyImportApproveTemplate> getImportApproveTemplateHelp();

	Student getStudentInfoByStuNo(String studentNo);

	/**
	 * 获取贫困审批流程节点
	 * @return
	 */
	R<Map<String, Object>> getNodeListForPoverty();
}
