/*
 * Declares the service contract for TuitionDetail records, built on BasicService. Its methods
 * cover paged queries, single reads and saves, Excel template import in two forms, approval
 * workflow steps and quota checks. Results come back as VOs, paged IPage objects, hutool JSONArray
 * values or the R response wrapper. Several methods take a BladeUser so that the caller's identity
 * reaches the implementation.
 */
package com.drarara.stuwork.support.tuition.service;

import cn.hutool.json.JSONArray;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.stuwork.support.excel.template.TuitionTemplate;
import com.drarara.stuwork.support.excel.template.TuitionTemplateV2;
import com.drarara.stuwork.support.tuition.entity.TuitionDetail;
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
 * <p>
 * 业务接口
 * 学费补偿批次明细
 * </p>

 */
public interface ITuitionDetailService extends BasicService<TuitionDetail> {

    /**
     * Returns a SupportBatchVO rather than a boolean, so the caller gets the batch object back
     * after the save.
     */
    SupportBatchVO tuitionBatchSaveOrUpdate(SupportBatchVO supportBatchVO);

    /**
     * The BladeUser is passed alongside the filter VO so that the caller's identity reaches the
     * query; the V2 variant below has the same signature.
     */
    IPage<TuitionDetailVO> selectTuitionDetailPage(IPage<TuitionDetailVO> page, TuitionDetailVO tuitionDetail, BladeUser bladeUser);

    /**
     * 新增查询
     * @param page
     * @param tuitionDetail
     * @param bladeUser
     * @return
     */
    IPage<TuitionDetailVO> selectTuitionDetailPageV2(IPage<TuitionDetailVO> page, TuitionDetailVO tuitionDetail, BladeUser bladeUser);

    TuitionDetailVO getOneDetail(TuitionDetail detail);

    /**
     * saveOrUpdateDetail and saveOrUpdateDetailV2 share one signature, so the caller alone decides
     * which of the two runs.
     */
    boolean saveOrUpdateDetail(TuitionDetailVO tuitionDetailVO);

    boolean saveOrUpdateDetailV2(TuitionDetailVO tuitionDetailVO);

    List<SupportBatchVO> getTuitionBatchList();

    List<TuitionTemplate> getExcelImportHelp();

    /**
     * 获取导入模板
     * @return
     */
    List<TuitionTemplateV2> getExcelImportHelpV2();

    /**
     * orgMap (String to String) and batchMap (String to Long) are lookup tables supplied by the
     * caller; importExcelV2 takes neither of them, only the rows and the user.
     */
    boolean importExcel(List<TuitionTemplate> excelList, BladeUser user, Map<String, String> orgMap, Map<String, Long> batchMap);

    /**
     * 导入明细信息
     * @param excelList
     * @param user
     * @return
     */
    boolean importExcelV2(List<TuitionTemplateV2> excelList, BladeUser user);

    List<TuitionBatchVO> getBatchApproveNumber(TuitionDetailVO tuitionDetailVO);

    /**
     *  获取可查看流程节点
     * @param tuitionDetailVO
     * @return
     */
    List getTaskNameListByUser(TuitionDetailVO tuitionDetailVO);

    JSONArray getTaskNameList(TuitionDetailVO tuitionDetailVO);

    JSONArray getFlowButton(TuitionDetailVO tuitionDetailVO);

    /**
     * 批次审核分页查询
     * @param page
     * @param tuitionDetailVO
     * @return
     */
    IPage<TuitionDetailVO> getBatchApprovePage(IPage<TuitionDetailVO> page, TuitionDetailVO tuitionDetailVO);

    boolean batchApproveSave(TuitionDetailVO tuitionDetailVO);

    /**
     * 审核提交方法（同意、回退、不通过）
     * @param detailVO
     * @param approveType
     * @param opinion
     * @param bladeUser
     * @return
     */
    R approveSubmit(TuitionDetailVO detailVO, String approveType, String opinion, BladeUser bladeUser);

    String getYyid();

    /**
     * Returns a java.lang.reflect.Field, a reflective handle picked by selectName, and not the
     * value held in that field.
     */
    Field getFieldValue(TuitionDetailVO tuitionDetailVO, String selectName);

    /**
     * Takes a raw IPage, so the page's record type is not checked at compile time.
     */
    IPage<TuitionBatchVO> getTuitionBatch(IPage page, Long studentId);

    List<TuitionDetailVO> getStuApplyTuitionList();

    List<TuitionDetailVO> getTuitionApproveList();

    /**
     * The amount is keyed by both a batch id and a level id; the boxed Double return allows null.
     */
    Double getAmount(Long batchId, Long levelId);

    IPage<BatchApproveNoEvalScheduleStaticVO> getBatchApproveScheduleStatics(IPage<BatchApproveNoEvalScheduleStaticVO> page, BatchApproveScheduleStaticTuitionQueryParamVO queryParamVO);

    /**
     * Returns the R response wrapper instead of a plain value, as getApplyCondition below also
     * does.
     */
    R checkQuota(TuitionFlowDetailVO flowDetailVO);

    R getApplyCondition(TuitionDetailVO tuitionDetailVO);

    /**
     * 获取批次与补偿等级关联列表
     * @return
     */
    List<Map<String,Object>> getBatchAndLevelList();

    /**
     * 词典（校历）
     * @return
     */
    List<SchoolCalendar> getSchoolCalendarList();
}
