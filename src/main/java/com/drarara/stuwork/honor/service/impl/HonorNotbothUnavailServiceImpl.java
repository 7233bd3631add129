/*
 * Stores the child rows of "not both acquired" settings, each naming an honor type that is
 * unavailable alongside a parent setting. The parent service calls saveAll when it creates a
 * setting and selectUnavailsByParentId when it deletes or modifies one.
 */
package com.drarara.stuwork.honor.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.honor.entity.HonorNotbothUnavail;
import com.drarara.stuwork.honor.mapper.HonorNotbothUnavailMapper;
import com.drarara.stuwork.honor.service.IHonorNotbothUnavailService;
import com.drarara.stuwork.honor.vo.HonorNotbothUnavailVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 荣誉不可兼得设置 服务实现类
 */
@Service
public class HonorNotbothUnavailServiceImpl extends BasicServiceImpl<HonorNotbothUnavailMapper, HonorNotbothUnavail> implements IHonorNotbothUnavailService {


    @Override
    public IPage<HonorNotbothUnavailVO> selectHonorNotbothUnavailPage(IPage<HonorNotbothUnavailVO> page, HonorNotbothUnavailVO honorNotbothUnavail) {
        return page.setRecords(baseMapper.selectHonorNotbothUnavailPage(page, honorNotbothUnavail));
    }

    /**
     * Overwrites each row's parent ID with the given one, then inserts all rows in a single batch;
     * returns true regardless.
     */
    @Override
    public boolean saveAll(List<HonorNotbothUnavail> bonusNotbothUnavails, Long bonusNotbothAcquiredId) {
        bonusNotbothUnavails.forEach(unavial -> {
            unavial.setHonorNotbothAcquiredId(bonusNotbothAcquiredId);
        });
        saveBatch(bonusNotbothUnavails);
        return true;
    }

    /**
     * The delete path in the parent service accepts a null result here and treats it as no
     * children.
     */
    @Override
    public List<HonorNotbothUnavail> selectUnavailsByParentId(Long bonusNotbothAcquiredId) {
        return baseMapper.selectUnavailsByParentId(bonusNotbothAcquiredId);
    }

}
