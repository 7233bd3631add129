package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.ConditionParam;
import com.drarara.stuwork.support.vo.ConditionParamVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 申请条件字段设置 Mapper接口
 */
public interface ConditionParamMapper extends BaseMapper<ConditionParam> {

	/**
	 * 分页
	 *
	 * @param page
	 * @param conditionParam
	 * @return
	 */
	List<ConditionParamVO> selectConditionParamPage(IPage page, @Param("query") ConditionParamVO conditionParam);
}
