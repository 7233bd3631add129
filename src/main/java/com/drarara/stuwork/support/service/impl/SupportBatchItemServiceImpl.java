/*
 * Reads the item rows of a support batch through the mapper and can join their support names into
 * one string.
 */
package com.drarara.stuwork.support.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.stuwork.support.entity.SupportBatchItem;
import com.drarara.stuwork.support.mapper.SupportBatchItemMapper;
import com.drarara.stuwork.support.service.ISupportBatchItemService;
import com.drarara.stuwork.support.vo.SupportBatchItemVO;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

/**
 * 批次资助项目 服务实现类
 */
@Service
public class SupportBatchItemServiceImpl extends ServiceImpl<SupportBatchItemMapper, SupportBatchItem> implements ISupportBatchItemService {

	@Override
	public String getItemNamesByBatchId(Long id) {
		List<SupportBatchItemVO> itemList = getItemsByBatchId(id);
		// Names are joined with ";" in the mapper's row order, so two items give "A;B"; no items
		// give an empty string.
		String itemNames = itemList.stream().map(item -> item.getSupportName()).collect(Collectors.joining(";"));
		return itemNames;
	}


	@Override
	public List<SupportBatchItemVO> getItemsByBatchId(Long id) {
		return baseMapper.getItemsByBatchId(id);
	}
}
