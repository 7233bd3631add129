package com.drarara.stuwork.grant.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.grant.entity.GrantCheckRuleSet;
import com.drarara.stuwork.grant.vo.GrantCheckRuleSetVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 助学金 - 管理 - 申请查重规则明细表 Mapper 接口
 *
 */
public interface GrantCheckRuleSetMapper extends BaseMapper<GrantCheckRuleSet> {

    /**
     * 查询申请查重规则明细分页列表
     *
     * @param page                  page
     * @param grantCheckRuleSetVO 分页参数
     * @return 申请查重规则明细分页列表
     */
    List<GrantCheckRuleSetVO> selectCheckRuleSetPage(IPage page, @Param("query") GrantCheckRuleSetVO grantCheckRuleSetVO);

    /**
     * 根据申请查重规则id查询申请查重规则明细
     *
     * @param checkRuleId 申请查重规则id
     * @return 根据申请查重规则id查询申请查重规则明细
     */
    List<GrantCheckRuleSetVO> selectCheckRuleSetByCheckRuleId(@Param("checkRuleId") Long checkRuleId);

    /**
     * 根据申请项目id列表查询不可兼得的申请项目统计
     *
     * @param itemIdList 申请项目id列表
     * @return 不可兼得的申请项目统计
     */
    Integer selectUnavailableCountByItemIdList(@Param("itemIdList") List<Long> itemIdList);

    /**
     * 根据申请项目id查询与其不可兼得的申请项目集合
     *
     * @param itemId 申请项目id
     * @return 不可兼得的申请项目集合
     */
    List<Long> selectUnavailableGrantItemByItemId(@Param("itemId") Long itemId);

    /**
     * 根据申请项目id列表批量查询与申请项目id列表冲突的申请项目id列表
     *
     * @param itemIdList 申请项目id列表
     * @return 与申请项目id列表冲突的申请项目id列表
     */
    List<Long> selectUnavailableItemIdListByItemIdList(@Param("itemIdList") List<Long> itemIdList);
}
