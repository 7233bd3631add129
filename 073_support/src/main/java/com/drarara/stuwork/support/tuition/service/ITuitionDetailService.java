package com.drarara.stuwork.support.tuition.service;

import cn.hutool.json.JSONArray;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.excel.template.TuitionTemplate;
import com.drarara.stuwork.support.tuition.entity.TuitionDetail;
import com.drarara.stuwork.support.tuition.vo.BatchApproveNoEvalScheduleStaticVO;
import com.drarara.stuwork.support.tuition.vo.BatchApproveScheduleStaticTuitionQueryParamVO;
import com.drarara.stuwork.support.tuition.vo.TuitionBatchVO;
import com.drarara.stuwork.support.tuition.vo.TuitionDetailVO;
import com.drarara.stuwork.support.vo.SupportBatchVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 *  服务类
 *
 */
public interface ITuitionDetailService extends BasicService<TuitionDetail> {

	/**
	 * 学费补偿批次新增保存
	 *
	 * @param supportBatchVO
	 * @return SupportBatchVO
	 */
	SupportBatchVO tuitionBatchSaveOrUpdate(SupportBatchVO supportBatchVO);

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param tuitionDetailVO
	 * @param user
	 * @return
	 */
	IPage<TuitionDetailVO> selectTuitionDetailPage(IPage<TuitionDetailVO> page, TuitionDetailVO tuitionDetailVO, BladeUser user);

	/**
	 * 学费学生报名
	 *
	 * @param tuitionDetailVO
	 * @return
	 */
	boolean saveOrUpdateDetail(TuitionDetailVO tuitionDetailVO);

	/**
	 * 获取导入帮助
	 *
	 * @return List
	 */
	List<TuitionTemplate> getExcelImportHelp();

	/**
	 * 批量导入
	 *
	 * @param beanTemplateList
	 * @param user
	 * @param stuTypeDict
	 * @param tuitionType
	 * @return boolean
	 */
	boolean importExcel(List<TuitionTemplate> beanTemplateList, BladeUser user
		, Map<String, String> stuTypeDict, Map<String, Long> tuitionType
	);

	/**
	 * 查询学费批次
	 *
	 * @param tuitionDetailVO
	 * @return List
	 */
	List<TuitionBatchVO> getBatchApproveNumber(TuitionDetailVO tuitionDetailVO);

	/**
	 * Unlike the two methods below, this returns a raw List, so the signature fixes no element
	 * type.
	 */
	List getTaskNameListByUser(TuitionDetailVO tuitionDetailVO);

	/**
	 * Returns a hutool JSONArray; its element layout is set by the implementation, not by this
	 * interface.
	 */
	JSONArray getTaskNameList(TuitionDetailVO tuitionDetailVO);

	/**
	 * Also returns a hutool JSONArray, built from the same TuitionDetailVO input as the task name
	 * lists.
	 */
	JSONArray getFlowButton(TuitionDetailVO tuitionDetailVO);

	/**
	 * 列表查询
	 *
	 * @param page
	 * @param tuitionDetailVO
	 * @return
	 */
	IPage<TuitionDetailVO> getBatchApprovePage(IPage<TuitionDetailVO> page, TuitionDetailVO tuitionDetailVO);

	/**
	 * 学费补偿批量流程审批
	 *
	 * @param tuitionDetailVO
	 * @return
	 */
	boolean batchApproveSave(TuitionDetailVO tuitionDetailVO);

	/**
	 * 校园端-学费补偿审批
	 *
	 * @param tuitionDetailVO
	 * @param userTaskKey
	 * @param approveComments
	 * @param bladeUser
	 * @return
	 */
	R approveSubmit(TuitionDetailVO tuitionDetailVO, String userTaskKey, String approveComments, BladeUser bladeUser);

	/**
	 * 获取YYID
	 *
	 * @return
	 */
	String getYyid();

	/**
	 * @return 获取学费批次信息
	 * @param page
	 * @param param
	 */
	IPage<TuitionBatchVO> getTuitionBatch(IPage page, Long param);


	/**
	 * 校园端-学费补偿学生查询自己申请的批次
	 *
	 * @return
	 */
	List<TuitionDetailVO> getStuApplyTuitionList();

	/**
	 * 学费待审批的列表
	 * @return
	 */
	List<TuitionDetailVO> getTuitionApproveList();

	/**
	 * 查询学生学费
	 * @param batchId
	 * @param studentId
	 * @return
	 */
	Double getAmount(Long batchId, Long studentId);

	/**
	 * 查询学费批次统计信息
	 * @param page
	 * @param queryParam
	 * @return
	 */
	IPage<BatchApproveNoEvalScheduleStaticVO> getBatchApproveScheduleStatics(IPage<BatchApproveNoEvalScheduleStaticVO> page, BatchApproveScheduleStaticTuitionQueryParamVO queryParam);
}
