/*
 * Service contract for InsuranceType records, adding to BasicService<InsuranceType> a paged query
 * on an InsuranceTypeVO filter and a single-id delete.
 */
package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.InsuranceType;
import com.drarara.stuwork.daily.vo.InsuranceTypeVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 服务类
 *
 */
public interface IInsuranceTypeService extends BasicService<InsuranceType> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param insuranceType
	 * @return
	 */
	IPage<InsuranceTypeVO> selectInsuranceTypePage(IPage<InsuranceTypeVO> page, InsuranceTypeVO insuranceType);

    /**
     * Returns a boolean for deleting one record by its id.
     */
    boolean deleteById(Long id);
}
