/*
 * Maps condition sets through MyBatis-Plus, with BaseMapper CRUD plus one paged listing.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.ConditionSet;
import com.drarara.stuwork.support.vo.ConditionSetVO;

import java.util.List;

public interface ConditionSetMapper extends BaseMapper<ConditionSet> {
	List<ConditionSetVO> selectConditionSetPage(IPage page,ConditionSetVO conditionSet);
}
