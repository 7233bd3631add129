/*
 * Makes the stored level-compensation rows match a submitted list. Audit fields are stamped and
 * the percentage ratio is scaled first. Rows are then split into updates, inserts and logical
 * deletes, all checked against the ids loaded once by list().
 */
package com.drarara.stuwork.support.tuition.service.impl;

import com.drarara.stuwork.support.tuition.entity.TuitionLevel;
import com.drarara.stuwork.support.tuition.mapper.TuitionLevelMapper;
import com.drarara.stuwork.support.tuition.service.ITuitionLevelService;

import java.util.List;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.stereotype.Service;

/**
 * 等级补偿表 表服务实现类
 *
 */
@Service
public class TuitionLevelServiceImpl extends BasicServiceImpl<TuitionLevelMapper, TuitionLevel> implements ITuitionLevelService {

	@Override
	public Boolean saveOrUpdateLevelBatch(List<TuitionLevel> tuitionLevelList) {
		tuitionLevelList.forEach(tuitionLevel -> {
			if (tuitionLevel.getId() != null) {
				tuitionLevel.setUpdateTime(DateUtil.now());
				tuitionLevel.setUpdateUser(SecureUtil.getUserId());
			} else {
				tuitionLevel.setCreateTime(DateUtil.now());
				tuitionLevel.setCreateUser(SecureUtil.getUserId());
			}
			// The ratio is divided by 100 on every item, new or existing, so a submitted 15 is
			// saved as 15/100.
			tuitionLevel.setLevelRatio(tuitionLevel.getLevelRatio()/100);
		});
		// Taken before any write, so rows inserted below are never seen by the delete step; an
		// item whose id is not among these is neither updated nor inserted.
		List<Long> ids = list().stream().map(TuitionLevel::getId).collect(Collectors.toList());
		// 更新操作
		List<TuitionLevel> updateList = tuitionLevelList.stream().filter(vo -> ids.contains(vo.getId()))
			.collect(Collectors.toList());
		if (updateList.size() > 0) {
			updateBatchById(updateList);
		}
		// 新增操作
		List<TuitionLevel> insertList = tuitionLevelList.stream().filter(vo -> vo.getId() == null)
			.collect(Collectors.toList());
		if (insertList.size() > 0) {
			saveBatch(insertList);
		}
		// 删除操作
		List<TuitionLevel> dataList = tuitionLevelList.stream().filter(vo -> vo.getId() != null)
			.collect(Collectors.toList());
		// Deletion runs only when some submitted item carries an id, so a list of only new levels
		// deletes nothing.
		if (dataList.size() > 0) {
			List<Long> exist = dataList.stream().map(TuitionLevel::getId).collect(Collectors.toList());
			List<Long> deleteIdList = ids.stream().filter(vo -> !exist.contains(vo)).collect(Collectors.toList());
			deleteLogic(deleteIdList);
		}
		return true;
	}
}
