package com.drarara.stuwork.grant.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.grant.entity.GrantBatch;
import com.drarara.stuwork.grant.vo.GrantBatchSaveParamVO;
import com.drarara.stuwork.grant.vo.GrantBatchVO;
import com.drarara.stuwork.grant.vo.GrantCheckVO;
import com.drarara.stuwork.grant.vo.GrantDetailVO;
import com.drarara.stuwork.grant.vo.GrantItemTreeVO;
import com.drarara.stuwork.grant.vo.GrantItemVO;

import java.util.List;

import org.springblade.core.tool.api.R;

/**
 * 助学金 - 管理 - 发放批次表 服务类
 *
 */
public interface IGrantBatchService extends IService<GrantBatch> {
    /**
     * 分页查询批次
     *
     * @param page         page
     * @param grantBatchVo 查询参数
     * @return 批次分页列表
     */
    IPage<GrantBatchVO> selectGrantBatchPage(IPage<GrantBatchVO> page, GrantBatchVO grantBatchVo);

    /**
     * 获取所有可用的申请项目列表
     *
     * @param grantBatchVO 获取可用项目列表参数
     * @return 奖金、补贴、津贴 项目列表
     */
    List<GrantItemVO> selectGrantItemList(GrantBatchVO grantBatchVO);

    /**
     * 查询申请项目树
     *
     * @param grantBatchVO 查询申请项目树参数VO
     * @return 申请项目树
     */
    List<GrantItemTreeVO> selectGrantItemTree(GrantBatchVO grantBatchVO);

    /**
     * 保存批次和明细的方法
     *
     * @param grantBatchSaveParamVO 批次和明细保存参数VO
     * @return 保存成功
     */
    boolean saveBatchGrantBatchAndDetail(GrantBatchSaveParamVO grantBatchSaveParamVO);

    /**
     * 根据申请项目id和申请项目类型查询申请项目
     *
     * @param itemId   项目ID
     * @param itemType 项目类型
     * @return 申请项目
     */
    GrantItemVO selectGrantItemById(Long itemId, String itemType);

    /**
     * 查询符合条件的申请项目
     *
     * @param grantBatchVO 数据查询参数VO
     * @return 申请成功数据列表
     */
    List<GrantDetailVO> selectItemPassApplyList(GrantBatchVO grantBatchVO);

    /**
     * 查询正在申请流程中的申请项目列表
     *
     * @param grantBatchVO 数据查询参数VO
     * @return 申请中数据列表
     */
    List<GrantDetailVO> selectItemApprovingApplyList(GrantBatchVO grantBatchVO);

    /**
     * 根据流程id列表更新流程状态为驳回
     *
     * @param grantDetailVOList 流程id列表
     */
    boolean refuseByFlowIds(List<GrantDetailVO> grantDetailVOList);

    /**
     * 根据批次id和申请项目id驳回正在申请的申请记录
     *
     * @param grantBatchVO 批次id和申请项目id对象
     */
    void refuseAllApplyByBatchAndItem(GrantBatchVO grantBatchVO);

    /**
     * 查重上报明细
     *
     * @param grantCheckVO 查重参数
     * @return 结果
     */
    boolean check(GrantCheckVO grantCheckVO);

    /**
     * 查重上报明细V2
     *
     * @param grantCheckVO 查重参数
     * @return 结果
     */
    boolean checkV2(GrantCheckVO grantCheckVO);

    /**
     * Returns a plain boolean, so a caller learns of failure only through false or an exception.
     */
    boolean resetActualAmount(GrantBatchVO grantBatchVO);

    /**
     * Takes the entity rather than a VO; the fields it reads are set by the implementation.
     */
    boolean confirm(GrantBatch grantBatch);

    /**
     * Unlike the other write methods, this returns an R result, so the outcome and its message
     * reach the caller as a value. The ids arrive as one string.
     */
    R removeGrantBatch(String ids);
}
