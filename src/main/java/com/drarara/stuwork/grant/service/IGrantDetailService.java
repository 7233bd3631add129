package com.drarara.stuwork.grant.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.grant.entity.GrantDetail;
import com.drarara.stuwork.grant.vo.GrantDetailVO;

/**
 * 助学金 - 管理 - 发放明细表 服务类
 *
 */
public interface IGrantDetailService extends IService<GrantDetail> {

    /**
     * 查询发放明细分页列表
     *
     * @param page        page
     * @param grantDetail 查询参数
     * @return 发放明细分页列表
     */
    IPage<GrantDetailVO> selectGrantDetailPage(IPage<GrantDetailVO> page, GrantDetailVO grantDetail);

    /**
     * 更新发放明细
     *
     * @param grantDetail 参数
     * @return 结果
     */
    boolean updateGrantDetail(GrantDetail grantDetail);
}
