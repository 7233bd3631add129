/*
 * Declares the service for records that link award batches to award types, with paging and a
 * lookup of all links for one batch.
 */
package com.drarara.stuwork.honor.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.honor.entity.HonorBatchRefType;
import com.drarara.stuwork.honor.vo.HonorBatchRefTypeVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * Generic CRUD for the link entity comes from BasicService alongside these two queries.
 */
public interface IHonorBatchRefTypeService extends BasicService<HonorBatchRefType> {
	/**
	 * 分页
	 * @param page
	 * @param honorBatchRefType
	 * @return
	 */
	IPage<HonorBatchRefTypeVO> selectHonorBatchRefTypePage(IPage<HonorBatchRefTypeVO> page,HonorBatchRefTypeVO honorBatchRefType);

	/**
	 * 按批次查询关联的获奖类型
	 * @param id
	 * @return
	 */
	List<HonorBatchRefType> getListByBatchId(Long id);
}
