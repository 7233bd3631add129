package com.drarara.stuwork.support.tuition.service;

import com.drarara.stuwork.support.tuition.entity.TuitionLevel;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 等级补偿表 服务类
 *
 */
public interface ITuitionLevelService extends BasicService<TuitionLevel> {

	/**
	 * 批量操作
	 *
	 * @param tuitionLevelList
	 * @return
	 */
	Boolean saveOrUpdateLevelBatch(List<TuitionLevel> tuitionLevelList);


}
