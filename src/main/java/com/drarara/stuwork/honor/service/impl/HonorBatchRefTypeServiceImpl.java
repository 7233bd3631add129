/*
 * Serves batch-to-type link records by passing calls to HonorBatchRefTypeMapper through the
 * baseMapper that BasicServiceImpl supplies. No logic sits between the service and the mapper.
 */
package com.drarara.stuwork.honor.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.honor.entity.HonorBatchRefType;
import com.drarara.stuwork.honor.mapper.HonorBatchRefTypeMapper;
import com.drarara.stuwork.honor.service.IHonorBatchRefTypeService;
import com.drarara.stuwork.honor.vo.HonorBatchRefTypeVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

@Service
public class HonorBatchRefTypeServiceImpl extends BasicServiceImpl<HonorBatchRefTypeMapper, HonorBatchRefType> implements IHonorBatchRefTypeService {
	@Override
	public IPage<HonorBatchRefTypeVO> selectHonorBatchRefTypePage(IPage<HonorBatchRefTypeVO> page,
																  HonorBatchRefTypeVO honorBatchRefType) {
		// The mapper returns only the record list, and setRecords puts it into the caller's page
		// before that page is returned.
		return page.setRecords(baseMapper.selectHonorBatchRefTypePage(page, honorBatchRefType));
	}

	@Override
	public List<HonorBatchRefType> getListByBatchId(Long batchId) {
		// Passes the batch id straight through; the interface names this parameter id.
		return baseMapper.getListByBatchId(batchId);
	}
}
