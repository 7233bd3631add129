/*
 * Declares the poverty record service on top of the BasicService operations for Poverty. It covers
 * level lookups per student and school year, Excel import, counts returned as DictItemVO lists,
 * and a batch approval workflow. The approval methods mirror those of the allowance application
 * service but take PovertyVO payloads. Workflow views come back as Hutool JSON or R values.
 */
package com.drarara.stuwork.support.service;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.DictItemVO;
import com.drarara.stuwork.support.entity.Poverty;
import com.drarara.stuwork.support.excel.template.PovertyTemplate;
import com.drarara.stuwork.support.vo.AllowanceQuotaSchemeVO;
import com.drarara.stuwork.support.vo.PovertyBatchVO;
import com.drarara.stuwork.support.vo.PovertyLevelVO;
import com.drarara.stuwork.support.vo.PovertyListVO;
import com.drarara.stuwork.support.vo.PovertyVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 扶贫基础服务信息表 服务类
 *
 *
 */
public interface IPovertyService extends BasicService<Poverty> {

	/**
	 * 自定义分页方法
	 *
	 * @param page
	 * @param poverty
	 * @return
	 */
	IPage<PovertyVO> selectPovertyPage(IPage<PovertyVO> page, PovertyVO poverty);

	/**
	 * 获取贫困信息根据学号
	 *
	 * @param studentNo
	 * @return
	 */
	PovertyLevelVO getPovertyLevelByStudentNo(String studentNo, String schoolYear);

	/**
	 * Same lookup as the student-number variant but keyed by a Long id; both take schoolYear as a
	 * string.
	 */
	PovertyLevelVO getPovertyLevelByStudentId(Long id, String schoolYear);

	/**
	 * Takes a string-to-string yearMap along with the template rows and the acting BladeUser.
	 */
	boolean importExcel(List<PovertyTemplate> list, BladeUser loginUser, Map<String, String> yearMap);

	/**
	 * Returns PovertyTemplate rows, the same type importExcel consumes.
	 */
	List<PovertyTemplate> getExcelImportHelp();

	List<DictItemVO> countByGrade(PovertyVO vo);

	List<DictItemVO> countByLevel(PovertyVO vo);

	List<PovertyVO> selectPovertyList(PovertyVO poverty);

	/**
	 * Takes a PovertyVO rather than the entity, so it is a separate overload from any entity-typed
	 * saveOrUpdate inherited from BasicService.
	 */
	boolean saveOrUpdate(PovertyVO poverty);

	List<PovertyBatchVO> getBatchApproveNumber(PovertyVO poverty);

	JSONArray getTaskNameList(PovertyVO poverty);

	JSONArray getTaskNameListByRole(PovertyVO poverty);

	IPage<PovertyVO> getBatchApprovePage(IPage<PovertyVO> page, PovertyVO poverty);

	AllowanceQuotaSchemeVO getApplyCondition(PovertyVO poverty);

	JSONArray getFlowButton(PovertyVO poverty);

	R getNextApprovePeople(PovertyVO poverty, Query query);

	PovertyVO batchApproveDetail(PovertyVO poverty);

	boolean batchApproveSave(PovertyVO poverty);

	/**
	 * Takes a PovertyListVO plus a taskId and the shenPiYiJian text.
	 */
	boolean batchApproveSubmit(PovertyListVO povertyListVO, String taskId, String shenPiYiJian);

	boolean batchApproveSubmitByCondition(PovertyVO poverty, String taskId, String shenPiYiJian);

	JSONObject getFlowTrace(PovertyVO poverty);

	IPage<PovertyVO> getFlowTraceList(IPage<PovertyVO> page, PovertyVO poverty);

	/**
	 * Takes no arguments and returns a single String.
	 */
	String getYyid();
}
