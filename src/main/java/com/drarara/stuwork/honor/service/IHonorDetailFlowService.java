/*
 * Declares the approval-flow operations for honor applications stored as HonorDetail rows, on top
 * of the basic CRUD that BasicService inherits. The operations count and page applications per
 * approval batch, list task names by user or role, and give flow buttons and apply conditions.
 * They save and submit single or batch approvals towards a next user, trace the flow, check quotas
 * and grades, and export flow data.
 */
package com.drarara.stuwork.honor.service;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.honor.entity.HonorDetail;
import com.drarara.stuwork.honor.excel.template.HonorFlowExportTemplate;
import com.drarara.stuwork.bonus.vo.BoolMessageReturnValue;
import com.drarara.stuwork.honor.vo.HonorBatchVO;
import com.drarara.stuwork.honor.vo.HonorDetailFlowBatchVO;
import com.drarara.stuwork.honor.vo.HonorDetailFlowVO;
import com.drarara.stuwork.honor.vo.HonorDetailVO;
import com.drarara.stuwork.honor.vo.HonorQuotaSchemeVO;
import com.drarara.stuwork.honor.vo.HonorTypeVO;

import java.lang.reflect.Field;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;

public interface IHonorDetailFlowService extends BasicService<HonorDetail> {

	/**
	 * Takes the same flow VO filter that the paged batch query uses, and returns per-batch results
	 * as a plain list.
	 */
	List<HonorBatchVO> getBatchApproveNumber(HonorDetailFlowVO flowVO);

	IPage<HonorDetailFlowVO> getBatchApprovePage(IPage<HonorDetailFlowVO> pageParam, HonorDetailFlowVO flowVO);

	JSONArray getTaskNameList(HonorDetailVO flowVO);

	JSONArray getTaskNameListByRole(HonorDetailVO flowVO);

	HonorQuotaSchemeVO getApplyCondition(HonorDetailVO detailVO);

	JSONArray getFlowButton(HonorDetailVO detailVO);

	boolean batchApproveSave(HonorDetailFlowVO param);

	/**
	 * Takes a Query for paging but returns an untyped R, so callers must know the shape of its
	 * data.
	 */
	R getNextApprovePeople(HonorDetailFlowVO flowVO, Query query);

	/**
	 * The batch submit takes the task id and the next user as separate arguments beside the batch
	 * VO, and reports its outcome as a BoolMessageReturnValue rather than an R.
	 */
	BoolMessageReturnValue batchApproveSubmit(HonorDetailFlowBatchVO param, String taskId, String nextUser);

	JSONObject getFlowTrace(HonorDetailFlowVO detailVO);

	IPage<HonorDetailFlowVO> getFlowTraceList(IPage<HonorDetailFlowVO> page, HonorDetailFlowVO param);

	/**
	 * Takes a list of detail ids and answers with one boolean for the whole list.
	 */
	boolean checkIsSetHonorGrade(List<Long> ids);

	/**
	 * Returns nothing, because the export goes out through the given servlet request and response.
	 */
	void exportData(HonorDetailFlowVO flowVO, HttpServletRequest request, HttpServletResponse response);

	R checkQuota(HonorDetailFlowBatchVO param);

	R approveSubmit(HonorDetailFlowVO flowVO, String taskId, String nextUser);

	IPage<HonorDetailFlowVO> selectHonorInstancePage(IPage<HonorDetailFlowVO> pageParam, HonorDetailFlowVO param);

	List<HonorFlowExportTemplate> selectHonorFlowExportData(HonorDetailFlowVO param);

	HonorTypeVO selectHonorTypeById(Long honorTypeId);

	/**
	 * Returns a java.lang.reflect.Field chosen by fieldName, given a flow VO.
	 */
	public Field getFieldValue(HonorDetailFlowVO flowVO, String fieldName);

	List<HonorDetailFlowVO> getTaskNameNumListByUser(HonorDetailFlowVO flowVO);
}
