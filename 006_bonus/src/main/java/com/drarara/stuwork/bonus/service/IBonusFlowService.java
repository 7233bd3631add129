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

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 奖学金名单详情 服务类
 *
 */
public interface IBonusFlowService extends BasicService<BonusDetail> {

    /**
     * 分页查询
     *
     * @param page
     * @param bonusDetailFlowVO
     * @return
     */
    IPage<BonusDetailFlowVO> getBatchApprovePage(IPage<BonusDetailFlowVO> page, BonusDetailFlowVO bonusDetailFlowVO);

    /**
     * 列表查询
     *
     * @param bonusDetailFlowVO
     * @param taskName
     * @return
     */
    List<BonusDetailFlowVO> getBatchApproveList(BonusDetailFlowVO bonusDetailFlowVO, String taskName);

    /**
     * Takes the same BonusDetailFlowVO filter as getBatchApproveList and getBatchApprovePage, but
     * returns BonusBatchFlowVO rows instead of detail rows. Callers cannot treat the result as an
     * approval list.
     */
    List<BonusBatchFlowVO> getBatchApproveNumber(BonusDetailFlowVO bonusDetailFlowVO);

    /**
     * 明细
     *
     * @param bonusDetailFlowVO
     * @return
     */
    BonusDetailFlowVO batchApproveDetail(BonusDetailFlowVO bonusDetailFlowVO);

    /**
     * 审批保存
     *
     * @param bonusDetailFlowVO
     * @return
     */
    boolean batchApproveSave(BonusDetailFlowVO bonusDetailFlowVO);

    /***
     * 审批提交
     * @param bonusDetailFlowBatchVO
     * @param name
     * @param category
     * @return
     */
    boolean batchApproveSubmit(BonusDetailFlowBatchVO bonusDetailFlowBatchVO, String name, String category);

    /**
     * 按查询条件提交
     *
     * @param bonusDetailFlowVO
     * @param name
     * @param category
     * @return
     */
    boolean batchApproveSubmitByCondition(BonusDetailFlowVO bonusDetailFlowVO, String name, String category);

    /***
     * 获取流程下一审批人
     * @param bonusDetailFlowVO
     * @param query
     * @return
     */
    R getNextApprovePeople(BonusDetailFlowVO bonusDetailFlowVO, Query query);

    /***
     * 获取流程审批进度
     * @param bonusDetailFlowVO
     * @return
     */
    JSONObject getFlowTrace(BonusDetailFlowVO bonusDetailFlowVO);


    /**
     * Paged counterpart of getFlowTrace. That method returns one JSONObject for a single filter,
     * while this one returns BonusDetailFlowVO rows within the given page.
     */
    IPage<BonusDetailFlowVO> getFlowTraceList(IPage<BonusDetailFlowVO> page,BonusDetailFlowVO bonusDetailFlowVO);

    /***
     * 获取申请条件
     * @param bonusDetailFlowVO
     * @return
     */
    List<BonusQuotaDetailFlowVO> getApplyCondition(BonusDetailFlowVO bonusDetailFlowVO);

    /***
     * 获取提名批次
     * @param bonusDetailFlowVO
     * @return
     */
    List<BonusBatchFlowVO> getNominateItem(BonusDetailFlowVO bonusDetailFlowVO);

    /**
     * 提名分页查询
     *
     * @param page
     * @param bonusDetailFlowVO
     * @return
     */
    IPage<BonusDetailFlowVO> getNominatePage(IPage<BonusDetailFlowVO> page, BonusDetailFlowVO bonusDetailFlowVO);

    /**
     * 提名-获取可提名学生
     *
     * @param page
     * @param bonusDetailFlowVO
     * @return
     */
    IPage<StudentVO> getNominateStudentPage(IPage<StudentVO> page, BonusDetailFlowVO bonusDetailFlowVO);

    /**
     * 提名学生保存
     *
     * @param bonusDetailFlowVO
     * @return
     */
    boolean nominateStudentSave(BonusDetailFlowVO bonusDetailFlowVO);

    /**
     * 提名提交
     *
     * @param bonusDetailFlowBatchVO
     * @return
     */
    boolean nominateSubmit(BonusDetailFlowBatchVO bonusDetailFlowBatchVO);

    /**
     * 获取流程按钮
     * @param bonusDetailFlowVO
     * @return
     */
    JSONArray getFlowButton(BonusDetailFlowVO bonusDetailFlowVO);

    /**
     * 获取提名人数限额
     * @param bonusDetailFlowVO
     * @return
     */
    List<BonusQuotaDetailFlowVO> getNominateNumber(BonusDetailFlowVO bonusDetailFlowVO);

    /**
     * 获取流程节点名称键值对
     * @param bonusDetailFlowVO
     * @return
     */
    JSONArray getTaskNameList(BonusDetailFlowVO bonusDetailFlowVO);

    /**
     * 获取班级学生列表
     * @param bonusDetailFlowVO
     * @param user
     * @return
     */
    List<Student> getClassStudentList(BonusDetailFlowVO bonusDetailFlowVO, BladeUser user);

    /**
     * 保存导入的提名数据
     * @param list
     * @param user
     * @return
     */
    boolean saveImportNominateTemplate(List<ImportNominateTemplate> list, BladeUser user);

    /**
     *  获取导入模板帮助
     *  @param bonusRankSetService
     *  @param nominateDeptId
     * @return
     */
    List<ImportNominateTemplate> getNominateExcelImportHelp(IBonusRankSetService bonusRankSetService,Long nominateDeptId);
}
