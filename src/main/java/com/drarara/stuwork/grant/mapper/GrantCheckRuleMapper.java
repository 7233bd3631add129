package com.drarara.stuwork.grant.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.grant.entity.GrantCheckRule;
import com.drarara.stuwork.grant.vo.GrantCheckRuleQueryParamVO;
import com.drarara.stuwork.grant.vo.GrantCheckRuleVO;
import com.drarara.stuwork.grant.vo.GrantItemTypeVO;
import com.drarara.stuwork.grant.vo.GrantItemVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 助学金 - 管理 - 申请查重规则表 Mapper 接口
 *
 */
public interface GrantCheckRuleMapper extends BaseMapper<GrantCheckRule> {

    /**
     * 查询申请查重规则分页列表
     *
     * @param page                   page
     * @param grantCheckRuleQueryVO 分页参数
     * @return 申请查重规则分页列表
     */
    List<GrantCheckRuleVO> selectGrantCheckRulePage(IPage page, @Param("query") GrantCheckRuleQueryParamVO grantCheckRuleQueryVO);

    /**
     * 查询申请查重规则的详细数据
     *
     * @param grantCheckRule 检查参数
     * @return 申请查重规则的详细数据
     */
    GrantCheckRule selectGrantCheckRuleDetail(@Param("query") GrantCheckRule grantCheckRule);

    /**
     * 查询申请项目树
     *
     * @param grantItemVO 查询参数
     * @return 申请项目树
     */
    List<GrantItemTypeVO> selectGrantItemTree(@Param("query") GrantItemVO grantItemVO);

    /**
     * 根据申请项目id查询申请项目
     *
     * @param itemId 申请项目id
     * @return 申请项目
     */
    GrantItemVO selectGrantItemById(@Param("itemId") Long itemId);

    /**
     * 查询排除不可兼得项目后的申请项目id列表
     *
     * @param sonItemIdList 子项id列表
     * @param itemId        申请项目id
     * @return 申请项目id列表
     */
    List<Long> searchExcludeUnavailableItemIds(@Param("sonItemIdList") List<Long> sonItemIdList, @Param("itemId") Long itemId);
}
