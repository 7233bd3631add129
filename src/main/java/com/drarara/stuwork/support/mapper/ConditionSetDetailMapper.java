/*
 * Maps condition set details through MyBatis-Plus. It has a paged listing and a lookup of every
 * detail attached to one set id.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.ConditionSetDetail;
import com.drarara.stuwork.support.vo.ConditionSetDetailVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ConditionSetDetailMapper extends BaseMapper<ConditionSetDetail> {
	List<ConditionSetDetailVO> selectConditionSetDetailPage(IPage page,ConditionSetDetailVO conditionSetDetail);


	List<ConditionSetDetailVO> selectListByConditionSetId(@Param("setId") Long id);
}
