/*
 * Stores and reads the evaluation-condition rows tied to an honor detail record. Paging and
 * logical deletion go straight to the mapper. New rows are stamped with their parent ID and audit
 * fields, then inserted in one batch.
 */
package com.drarara.stuwork.honor.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.honor.entity.HonorDetailTarget;
import com.drarara.stuwork.honor.mapper.HonorDetailTargetMapper;
import com.drarara.stuwork.honor.service.IHonorDetailTargetService;
import com.drarara.stuwork.honor.vo.HonorDetailTargetVO;

import java.util.Date;
import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.AuthUtil;
import org.springframework.stereotype.Service;

/**
 * 荣誉类型评选条件
 */
@Service
public class HonorDetailTargetServiceImpl extends BasicServiceImpl<HonorDetailTargetMapper, HonorDetailTarget> implements IHonorDetailTargetService {


    /**
     * Fills the caller's page object with the mapper's rows and returns that same page, so any
     * paging arguments set on it reach the query.
     */
    @Override
    public IPage<HonorDetailTargetVO> selectHonorDetailTargetPage(IPage<HonorDetailTargetVO> page, HonorDetailTargetVO honorDetailTarget) {
        return page.setRecords(baseMapper.selectHonorDetailTargetPage(page, honorDetailTarget));
    }

    /**
     * 保存对应的学号
     */
    @Override
    public boolean saveHonorTargetsStudentNo(List<HonorDetailTarget> honorDetailTargets,Long honorDetailId) {
        // Each row is changed in place before the batch insert: it gets the parent link, the
        // not-deleted flag 0, the current time and the logged-in user ID.
        honorDetailTargets.forEach(honorDetailTarget -> {
            honorDetailTarget.setHonorDetailId(honorDetailId);
            honorDetailTarget.setIsDeleted(0);
            honorDetailTarget.setCreateTime(new Date());
            honorDetailTarget.setCreateUser(AuthUtil.getUserId());
        });
        saveBatch(honorDetailTargets);
        // Returns true whatever saveBatch reports.
        return true;
    }

    @Override
    public boolean deleteDetailTargetByDetailIdsLogic(List<Long> removeIds, Long userId) {
        // The acting user ID goes to the mapper along with the detail IDs, and the result is true
        // whatever the mapper does.
        baseMapper.deleteDetailTargetByDetailIdsLogic(removeIds,userId);
        return true;
    }
}
