/*
 * Maps apply conditions through MyBatis-Plus and adds a dictionary-item lookup.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.vo.DictItemVO;
import com.drarara.stuwork.support.entity.ApplyCondition;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ConditionMapper extends BaseMapper<ApplyCondition> {

	/**
	 * The statement sees the argument as conditionName, whatever the Java parameter is called.
	 */
	List<DictItemVO> selectDictItem(@Param("conditionName") String parentCode);
}
