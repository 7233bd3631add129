/*
 * Service contract for the detail parameters of condition sets. On top of MyBatis-Plus IService
 * CRUD it adds a paged query filtered by a ConditionSetParamVO, a bulk delete returning an R
 * result, and a lookup of the parameters that belong to one set detail.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.support.entity.ConditionSetParam;
import com.drarara.stuwork.support.vo.ConditionSetParamVO;

import java.util.List;

import org.springblade.core.tool.api.R;

/**
 * 资助条件集合明细参数 服务类
 */
public interface IConditionSetParamService extends IService<ConditionSetParam> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param conditionSetParam
	 * @return
	 */
	IPage<ConditionSetParamVO> selectConditionSetParamPage(IPage<ConditionSetParamVO> page, ConditionSetParamVO conditionSetParam);

	/**
	 * The outcome of the bulk delete comes back in an R wrapper, so callers check R rather than
	 * the boolean that IService removal methods return.
	 */
	R deleteByIds(List<Long> idList);

	/**
	* @Description  获取明细参数
	*/
	List<ConditionSetParamVO> selectBySetDetailId(Long conditionSetId);
}
