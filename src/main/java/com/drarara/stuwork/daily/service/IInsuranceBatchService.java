package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.InsuranceBatch;
import com.drarara.stuwork.daily.vo.InsuranceBatchVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 保险投保批次 服务类
 *
 */
public interface IInsuranceBatchService extends BasicService<InsuranceBatch> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param insuranceBatch
	 * @return
	 */
	IPage<InsuranceBatchVO> selectInsuranceBatchPage(IPage<InsuranceBatchVO> page, InsuranceBatchVO insuranceBatch);
	/**
	 * @desc 保险批次明细
	 * @param insuranceBatch
	 * @return
	 */
	InsuranceBatchVO getDetail(InsuranceBatch insuranceBatch);

    /**
     * Deletes by a single id and reports success as a boolean, unlike the list-of-ids deletes that
     * return R.
     */
    boolean deleteById(Long id);
}
