/*
 * Serves tuition types through a pass-through list query to the mapper and a batch sync that makes
 * the stored types match a submitted list. The sync stamps, updates, inserts and logically deletes
 * in that order, and unlike the level service it leaves field values as sent.
 */
package com.drarara.stuwork.support.tuition.service.impl;

import com.drarara.stuwork.support.tuition.entity.TuitionType;
import com.drarara.stuwork.support.tuition.mapper.TuitionTypeMapper;
import com.drarara.stuwork.support.tuition.service.ITuitionTypeService;
import com.drarara.stuwork.support.tuition.vo.TuitionTypeVO;

import java.util.List;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.stereotype.Service;

/**
 * 学费类型表 表服务实现类
 *
 */
@Service
public class TuitionTypeServiceImpl extends BasicServiceImpl<TuitionTypeMapper, TuitionType> implements ITuitionTypeService {

	@Override
	public List<TuitionTypeVO> selectTuitionTypeList() {
		return baseMapper.selectTuitionTypeList();
	}

	/**
	 * Ids already in the table are updated, null ids are inserted, and stored ids missing from the
	 * submission are logically deleted; the method always returns true.
	 */
	@Override
	public Boolean saveOrUpdateTypeBatch(List<TuitionType> tuitionTypeList) {
		tuitionTypeList.forEach(tuitionType -> {
			if (tuitionType.getId() != null) {
				tuitionType.setUpdateTime(DateUtil.now());
				tuitionType.setUpdateUser(SecureUtil.getUserId());
			} else {
				tuitionType.setCreateTime(DateUtil.now());
				tuitionType.setCreateUser(SecureUtil.getUserId());
			}
		});
		// Loaded before any write, so rows inserted below can never be picked up by the delete
		// step.
		List<Long> ids = list().stream().map(TuitionType::getId).collect(Collectors.toList());
		// 更新操作
		List<TuitionType> updateList = tuitionTypeList.stream().filter(vo -> ids.contains(vo.getId()))
			.collect(Collectors.toList());
		if (updateList.size() > 0) {
			updateBatchById(updateList);
		}
		// 新增操作
		List<TuitionType> insertList = tuitionTypeList.stream().filter(vo -> vo.getId() == null)
			.collect(Collectors.toList());
		if (insertList.size() > 0) {
			saveBatch(insertList);
		}
		// 删除操作
		List<TuitionType> dataList = tuitionTypeList.stream().filter(vo -> vo.getId() != null)
			.collect(Collectors.toList());
		// Skipped when no submitted item has an id, so a list of only new types leaves every
		// stored row in place.
		if (dataList.size() > 0) {
			List<Long> exist = dataList.stream().map(TuitionType::getId).collect(Collectors.toList());
			List<Long> deleteIdList = ids.stream().filter(vo -> !exist.contains(vo)).collect(Collectors.toList());
			deleteLogic(deleteIdList);
		}
		return true;
	}
}
