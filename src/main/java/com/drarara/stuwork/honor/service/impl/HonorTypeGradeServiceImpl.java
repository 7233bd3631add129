/*
 * Serves the grade-applicability rows of honor types, handing paging, deletion and lookup by honor
 * type ID straight to the mapper.
 */
package com.drarara.stuwork.honor.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.honor.entity.HonorTypeGrade;
import com.drarara.stuwork.honor.mapper.HonorTypeGradeMapper;
import com.drarara.stuwork.honor.service.IHonorTypeGradeService;
import com.drarara.stuwork.honor.vo.HonorTypeGradeVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 荣誉类型年级适用性 服务实现类
 */
@Service
public class HonorTypeGradeServiceImpl extends BasicServiceImpl<HonorTypeGradeMapper, HonorTypeGrade> implements IHonorTypeGradeService {


    /**
     * Sets the mapper's rows on the given page and returns that same page.
     */
    @Override
    public IPage<HonorTypeGradeVO> selectHonorTypeGradePage(IPage<HonorTypeGradeVO> page, HonorTypeGradeVO honorTypeGrade) {
        return page.setRecords(baseMapper.selectHonorTypeGradePage(page, honorTypeGrade));
    }


    /**
     * Passes the honor type ID and the acting user ID to the mapper's delete statement and returns
     * true whatever the mapper reports.
     */
    @Override
    public boolean deleteHonorTypeGradeByHonorTypeId(Long honorTypeId,Long userId) {
        baseMapper.deleteHonorTypeGradeByHonorTypeId(honorTypeId,userId);
        return true;
    }

    @Override
    public List<HonorTypeGrade> selectHonorTypeGradeByHonorTypeId(Long honorTypeId) {
        return baseMapper.selectHonorTypeGradeByHonorTypeId(honorTypeId);
    }
}
