package com.drarara.stuwork.grant.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.grant.entity.GrantCheckRule;
import com.drarara.stuwork.grant.vo.GrantCheckRuleQueryParamVO;
import com.drarara.stuwork.grant.vo.GrantCheckRuleVO;
import com.drarara.stuwork.grant.vo.GrantItemTypeVO;
import com.drarara.stuwork.grant.vo.GrantItemVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 助学金 - 管理 - 申请查重规则表 服务类
 *
 */
public interface IGrantCheckRuleService extends BasicService<GrantCheckRule> {

    /**
     * 查询申请查重规则分页列表
     *
     * @param page                  page
     * @param grantCheckRuleQueryVO 分页参数
     * @return 申请查重规则分页列表
     */
    IPage<GrantCheckRuleVO> selectGrantCheckRulePage(IPage page, GrantCheckRuleQueryParamVO grantCheckRuleQueryVO);

    /**
     * 查询申请查重规则的详细数据
     *
     * @param grantCheckRule 检查参数
     * @return 申请查重规则的详细数据
     */
    GrantCheckRule selectGrantCheckRuleDetail(GrantCheckRule grantCheckRule);

    /**
     * 申请查重的保存方法
     *
     * @param grantCheckRuleVO 申请查重VO
     * @return 保存结果
     */
    boolean saveGrantCheckRule(GrantCheckRuleVO grantCheckRuleVO);

    /**
     * 删除申请查重
     *
     * @param idList 申请查重id
     * @return 结果
     */
    boolean removeByIds(List<Long> idList);

    /**
     * 查询申请项目树
     *
     * @param grantItemVO 查询参数
     * @return 申请项目树
     */
    List<GrantItemTypeVO> selectGrantItemTree(GrantItemVO grantItemVO);

    /**
     * 更新申请查重规则
     *
     * @param grantCheckRuleVO 查重规则的VO
     * @return 结果
     */
    boolean modifyGrantCheckRule(GrantCheckRuleVO grantCheckRuleVO);
}
