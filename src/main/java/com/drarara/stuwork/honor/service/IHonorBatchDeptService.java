/*
 * Service contract for HonorBatchDept, adding to BasicService two paged queries that return the
 * filled IPage and a delete by id that reports a boolean.
 */
package com.drarara.stuwork.honor.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.honor.entity.HonorBatchDept;
import com.drarara.stuwork.honor.vo.HonorBatchDeptVO;

import org.springblade.core.mp.basic.BasicService;

/**
 *  服务类
 */
public interface IHonorBatchDeptService extends BasicService<HonorBatchDept> {

	IPage<HonorBatchDeptVO> selectHonorBatchDeptPage(IPage<HonorBatchDeptVO> page, HonorBatchDeptVO honorBatchDept);

	boolean deleteById(Long id);

	IPage<HonorBatchDeptVO> getAllPublicity(IPage<HonorBatchDeptVO> page, HonorBatchDeptVO query);
}
