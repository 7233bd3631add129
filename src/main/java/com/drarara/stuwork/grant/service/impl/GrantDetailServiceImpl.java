/*
 * Lists payout details scoped by the caller's role and edits one detail's actual amount while
 * keeping its batch total in step. updateGrantDetail reads every detail of the batch and sums
 * their actual amounts, using the new value in place of the edited detail's stored one. It writes
 * that sum to the batch through the batch service, then writes the detail's new amount, optional
 * remark and audit fields. Both writes share one transaction that rolls back on any exception or
 * error.
 */
package com.drarara.stuwork.grant.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.stuwork.grant.entity.GrantBatch;
import com.drarara.stuwork.grant.entity.GrantDetail;
import com.drarara.stuwork.grant.mapper.GrantDetailMapper;
import com.drarara.stuwork.grant.service.IGrantBatchService;
import com.drarara.stuwork.grant.service.IGrantDetailService;
import com.drarara.stuwork.grant.vo.GrantDetailVO;

import java.math.BigDecimal;
import java.util.List;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 助学金 - 管理 - 发放明细表 服务实现类
 *
 */
@Service
public class GrantDetailServiceImpl extends ServiceImpl<GrantDetailMapper, GrantDetail> implements IGrantDetailService {
    /**
     * A lazy proxy, so the batch service bean is resolved on first use rather than when this
     * service is built.
     */
    @Lazy
    @Autowired
    private IGrantBatchService grantBatchService;

    @Override
    public IPage<GrantDetailVO> selectGrantDetailPage(IPage<GrantDetailVO> page, GrantDetailVO grantDetail) {
        BladeUser user = SecureUtil.getUser();
        // Replaces any role id sent in the query with the current user's.
        grantDetail.setAdminRoleId(user.getRoleId());
        return page.setRecords(baseMapper.selectGrantDetailPage(page, grantDetail));
    }

    @Override
    @Transactional(readOnly = false, rollbackFor = {Exception.class, Error.class})
    public boolean updateGrantDetail(GrantDetail grantDetail) {
        List<GrantDetail> grantDetailList = this.list(Wrappers.<GrantDetail>lambdaQuery().eq(GrantDetail::getBatchId, grantDetail.getBatchId()));
        // When the batch has no details nothing is written, yet true is still returned.
        if (CollUtil.isNotEmpty(grantDetailList)) {
            BladeUser user = SecureUtil.getUser();
            BigDecimal standardAmount = BigDecimal.ZERO;
            for (GrantDetail detail : grantDetailList) {
                // Compares primitive values, because == on two Long objects compares references.
                // Example: stored 100, 200 and 300, with the 200 row edited to 250, gives a total
                // of 650.
                if (detail.getId().longValue() == grantDetail.getId().longValue()) {
                    standardAmount = standardAmount.add(grantDetail.getActualAmount());
                } else {
                    standardAmount = standardAmount.add(detail.getActualAmount());
                }
            }
            // Only the id and amount are set, so updateById leaves the batch's other columns
            // unchanged.
            GrantBatch batch = new GrantBatch();
            batch.setId(grantDetail.getBatchId());
            batch.setActualAmount(standardAmount);
            this.grantBatchService.updateById(batch);

            GrantDetail updateGrantDetail = new GrantDetail();
            updateGrantDetail.setId(grantDetail.getId());
            updateGrantDetail.setActualAmount(grantDetail.getActualAmount());
            // A blank remark keeps the stored one.
            if (StrUtil.isNotBlank(grantDetail.getRemark())) {
                updateGrantDetail.setRemark(grantDetail.getRemark());
            }
            updateGrantDetail.setUpdateTime(DateUtil.now());
            updateGrantDetail.setUpdateUser(user.getUserId());
            this.updateById(updateGrantDetail);
        }
        return Boolean.TRUE;
    }
}
