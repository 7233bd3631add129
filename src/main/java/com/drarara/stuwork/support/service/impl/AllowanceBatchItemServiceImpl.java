/*
 * Paged query for batch items: the filter VO goes to the mapper unchanged, and the rows are set
 * onto the given page. It extends plain MyBatis-Plus ServiceImpl rather than the BasicServiceImpl
 * used by the sibling services.
 */
package com.drarara.stuwork.support.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.stuwork.support.entity.AllowanceBatchItem;
import com.drarara.stuwork.support.mapper.AllowanceBatchItemMapper;
import com.drarara.stuwork.support.service.IAllowanceBatchItemService;
import com.drarara.stuwork.support.vo.AllowanceBatchItemVO;
import org.springframework.stereotype.Service;

/**
 * 困难补助批次项目 服务实现类
 */
@Service
public class AllowanceBatchItemServiceImpl extends ServiceImpl<AllowanceBatchItemMapper, AllowanceBatchItem> implements IAllowanceBatchItemService {

	@Override
	public IPage<AllowanceBatchItemVO> selectAllowanceBatchItemPage(IPage<AllowanceBatchItemVO> page, AllowanceBatchItemVO allowanceBatchItem) {
		// No key wrapping happens here, so any wildcard has to arrive already in the VO.
		return page.setRecords(baseMapper.selectAllowanceBatchItemPage(page, allowanceBatchItem));
	}
}
