/*
 * MyBatis-Plus mapper for tuition types that adds one custom list query to BaseMapper's CRUD.
 */
package com.drarara.stuwork.support.tuition.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.support.tuition.entity.TuitionType;
import com.drarara.stuwork.support.tuition.vo.TuitionTypeVO;

import java.util.List;

/**
 * 学费类型表 Mapper 接口
 *
 */
public interface TuitionTypeMapper extends BaseMapper<TuitionType> {

	/**
	 * Takes no parameters, so callers cannot filter, and returns view objects rather than
	 * entities.
	 */
	List<TuitionTypeVO> selectTuitionTypeList();
}
