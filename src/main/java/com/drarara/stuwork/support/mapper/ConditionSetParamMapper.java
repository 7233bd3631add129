package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.ConditionSetParam;
import com.drarara.stuwork.support.vo.ConditionSetParamVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 资助条件集合明细参数 Mapper接口
 */
public interface ConditionSetParamMapper extends BaseMapper<ConditionSetParam> {

	/**
	 * 分页
	 *
	 * @param page
	 * @param conditionSetParam
	 * @return
	 */
	List<ConditionSetParamVO> selectConditionSetParamPage(IPage page, @Param("query") ConditionSetParamVO conditionSetParam);

	/**
	* @Description  获取明细参数
	*/
	List<ConditionSetParamVO> selectBySetDetailId(@Param("detailId") Long detailId);

}
