/*
 * Serves insurance-batch lookups. The paged search wraps both the general key and the batch name
 * in % before calling the mapper. The detail view loads a single batch that matches the given
 * entity's fields, copies it into a VO and adds the insurance name looked up by the batch's type
 * id through the injected type service. Deletion removes one row by id inside a transaction.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.InsuranceBatch;
import com.drarara.stuwork.daily.entity.InsuranceType;
import com.drarara.stuwork.daily.mapper.InsuranceBatchMapper;
import com.drarara.stuwork.daily.service.IInsuranceBatchService;
import com.drarara.stuwork.daily.service.IInsuranceTypeService;
import com.drarara.stuwork.daily.vo.InsuranceBatchVO;

import java.util.Objects;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.tool.utils.BeanUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 保险批次 服务实现类
 * </p>
 */
@Service
public class InsuranceBatchServiceImpl extends BasicServiceImpl<InsuranceBatchMapper, InsuranceBatch> implements IInsuranceBatchService {
    /**
     * Used only by getDetail to turn a batch's insurance type id into its name.
     */
    @Autowired
    private IInsuranceTypeService insuranceTypeService;

    @Override
    public IPage<InsuranceBatchVO> selectInsuranceBatchPage(IPage<InsuranceBatchVO> page, InsuranceBatchVO insuranceBatch) {
        // The filter must not be null. Both fields are wrapped on the caller's object, so "2023"
        // becomes "%2023%".
        if(StrUtil.isNotBlank(insuranceBatch.getQueryKey())){
            insuranceBatch.setQueryKey("%"+insuranceBatch.getQueryKey()+"%");
        }
        if(StrUtil.isNotBlank(insuranceBatch.getBatchName())){
            insuranceBatch.setBatchName("%"+insuranceBatch.getBatchName()+"%");
        }
        return page.setRecords(baseMapper.selectInsuranceBatchPage(page, insuranceBatch));
    }

    @Override
    public InsuranceBatchVO getDetail(InsuranceBatch insuranceBatch) {
        // The query is built from the given entity, and selectOne expects at most one match.
        InsuranceBatch insuranceBatch1 = baseMapper.selectOne(Condition.getQueryWrapper(insuranceBatch));
        // requireNonNull makes a null copy fail at once with NullPointerException instead of later
        // on.
        InsuranceBatchVO insuranceBatchVO = Objects.requireNonNull(BeanUtil.copy(insuranceBatch1, InsuranceBatchVO.class));
        InsuranceType insuranceType = new InsuranceType();
        insuranceType.setId(insuranceBatch1.getInsuranceTypeId());
        // If no type row has this id, one is null and the next line throws.
        InsuranceType one = insuranceTypeService.getOne(Condition.getQueryWrapper(insuranceType));
        insuranceBatchVO.setInsuranceName(one.getInsuranceName());
        return insuranceBatchVO;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean deleteById(Long id) {
        // Transactional with rollbackFor Exception, so checked exceptions roll back too.
        return removeById(id);
    }

}
