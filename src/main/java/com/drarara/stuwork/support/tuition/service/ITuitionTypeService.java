/*
 * Service contract for tuition types, with a view-object listing and a batch save that brings the
 * stored types in line with a submitted list.
 */
package com.drarara.stuwork.support.tuition.service;

import com.drarara.stuwork.support.tuition.entity.TuitionType;
import com.drarara.stuwork.support.tuition.vo.TuitionTypeVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 学费类型表 服务类
 *
 */
public interface ITuitionTypeService extends BasicService<TuitionType> {

	List<TuitionTypeVO> selectTuitionTypeList();

	/**
	 * 批量操作
	 *
	 * @param tuitionTypeList
	 * @return
	 */
	Boolean saveOrUpdateTypeBatch(List<TuitionType> tuitionTypeList);

}
