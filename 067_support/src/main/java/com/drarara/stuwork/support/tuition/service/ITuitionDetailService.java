package com.drarara.stuwork.support.tuition.service;

import cn.hutool.json.JSONArray;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.stuwork.support.excel.template.TuitionTemplate;
import com.drarara.stuwork.support.excel.template.TuitionTemplateV2;
import com.drarara.stuwork.support.tuition.entity.TuitionDetail;
import com.drarara.stuwork.support.tuition.excel.template.TuitionApproveDataTemplate;
import com.drarara.stuwork.support.tuition.vo.BatchApproveNoEvalScheduleStaticVO;
import com.drarara.stuwork.support.tuition.vo.BatchApproveScheduleStaticTuitionQueryParamVO;
import com.drarara.stuwork.support.tuition.vo.TuitionBatchVO;
import com.drarara.stuwork.support.tuition.vo.TuitionDetailVO;
import com.drarara.stuwork.support.tuition.vo.TuitionFlowDetailVO;
import com.drarara.stuwork.support.vo.SupportBatchVO;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 损失补偿金申请 服务类
 */
public interface ITuitionDetailService extends BasicService<TuitionDetail> {

	/**
	 * Saves or updates a batch in one call and returns a SupportBatchVO rather than the success
	 * flag the detail save methods return.
	 */
	SupportBatchVO tuitionBatchSaveOrUpdate(SupportBatchVO batchVO);

	/**
	 * Unlike getBatchApprovePage, the paged detail queries also take a BladeUser, so the caller
	 * must supply the user.
	 */
	IPage<TuitionDetailVO> selectTuitionDetailPage(IPage<TuitionDetailVO> page, TuitionDetailVO detailVO, BladeUser bladeUser);

	IPage<TuitionDetailVO> selectTuitionDetailPageV2(IPage<TuitionDetailVO> page, TuitionDetailVO detailVO, BladeUser bladeUser);

	/**
	 * 获取单条损失补偿金申请细节
	 * @param detailVO VO
	 * @return 损失补偿金申请细节
	 */
	TuitionDetailVO getOneDetail(TuitionDetail detailVO);

	/**
	 *保存 旧版损失补偿金
	 * @param tuitionDetailVO 损失补偿金申请细节vo 实体
	 * @return 是否保存成功
	 */
	boolean saveOrUpdateDetail(TuitionDetailVO tuitionDetailVO);

	/**
	 * 保存 新版损失补偿金
	 * @param tuitionDetailVO 损失补偿金申请细节vo 实体
	 * @return 是否保存成功
	 */
	boolean saveOrUpdateDetailV2(TuitionDetailVO tuitionDetailVO);

	/**
	 * 获取所有批次
	 * @return 批次集合
	 */
	List<SupportBatchVO> getTuitionBatchList();

	/**
	 * 获取模板下載
	 * @return 每一行模板实体
	 */
	List<TuitionTemplate> getExcelImportHelp();

	/**
	 * 新版获取模板下載
	 * @return
	 */
	List<TuitionTemplateV2> getExcelImportHelpV2();

	/**
	 * 旧版损失补偿金导入
	 * @param list		    数据实体
	 * @param user  	    登入用户
	 * @param subsidies_id  补偿类型
	 * @return
	 */
	boolean importExcel(List<TuitionTemplate> list, BladeUser user, Map<String, String> subsidies_id, Map<String,Long> idMap);

	/**
	 * 新版损失补偿金导入
	 * @param list       数据实体
	 * @param bladeUser  登入用户
	 * @return
	 */
	boolean importExcelV2(List<TuitionTemplateV2> list, BladeUser bladeUser);

	List<TuitionBatchVO> getBatchApproveNumber(TuitionDetailVO tuitionDetailVO);

	/**
	 * 获取根据用户拥有的任务名
	 * @param tuitionDetailVO 查询条件
	 * @return 根据用户拥有的任务名集合
	 */
	List getTaskNameListByUser(TuitionDetailVO tuitionDetailVO);

	/**
	 * 获取任务名列表
	 * @param tuitionDetailVO 查询条件
	 * @return 任务名集合
	 */
	JSONArray getTaskNameList(TuitionDetailVO tuitionDetailVO);

	/**
	 * 获取不同状态下的按钮
	 * @param tuitionDetailVO 查询条件
	 * @return 按钮集合
	 */
	JSONArray getFlowButton(TuitionDetailVO tuitionDetailVO);

	/**
	 * 补偿金审核的分页查询
	 * @param page            	分页对象
	 * @param tuitionDetailVO 	vo实体 (部分为查询添加条件)
	 * @return Ipage 分页数据   TuitionDetailVO  集合
	 */
	IPage<TuitionDetailVO> getBatchApprovePage(IPage<TuitionDetailVO> page, TuitionDetailVO tuitionDetailVO);

	/**
	 * 批次审核的保存
	 * @param tuitionDetailVO detail vo实体
	 * @return 是否保存成功
	 */
    boolean batchApproveSave(TuitionDetailVO tuitionDetailVO);

	/**
	 * 提交审核信息
	 * @param tuitionDetailVO 	detail 中yyid taskData allowId
	 * @param yyTaskId			工作流更新
	 * @param approveInfoIds	审核记录表id 逗号撇开 通过,
	 * @param bladeUser			登入用户
	 * @return
	 */
	R approveSubmit(TuitionDetailVO tuitionDetailVO, String yyTaskId, String approveInfoIds, BladeUser bladeUser);

	/**
	 * 损失补偿金审核的部分申请id
	 * @return string
	 */
	String getYyid();


	/**
	 * Returns the reflective Field found for detailName, not its value. Reading the value still
	 * needs Field.get on a TuitionDetailVO instance.
	 */
	Field getFieldValue(TuitionDetailVO tuitionDetailVO,String detailName);

	/**
	 * tuitionBatchPage is a raw IPage, so its element type is not checked at compile time against
	 * the TuitionBatchVO result.
	 */
	IPage<TuitionBatchVO> getTuitionBatch(IPage tuitionBatchPage, Long appTypeId);

	List<TuitionDetailVO> getStuApplyTuitionList();

	List<TuitionDetailVO> getTuitionApproveList();

	/**
	 * Returns a boxed Double. Unboxing it into a primitive throws NullPointerException when the
	 * result is null.
	 */
	Double getAmount(Long batchId, Long levelId);

    IPage<BatchApproveNoEvalScheduleStaticVO> getBatchApproveScheduleStatics(IPage<BatchApproveNoEvalScheduleStaticVO> page, BatchApproveScheduleStaticTuitionQueryParamVO paramVO);

	/**
	 * Returns a raw R, so callers get no compile-time type for the payload it carries.
	 */
	R checkQuota(TuitionFlowDetailVO flowDetailVO);

	R getApplyCondition(TuitionDetailVO detailVO);

	List<Map<String, Object>> getBatchAndLevelList();

	List<SchoolCalendar> getSchoolCalendarList();

	/**
	 * 批次审核导出
	 * @param page
	 * @param tuitionDetailVO
	 * @return
	 */
	List<TuitionApproveDataTemplate> exportBatchApproveData(IPage page, TuitionDetailVO tuitionDetailVO);
}
