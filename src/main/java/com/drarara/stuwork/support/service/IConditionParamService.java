/*
 * Service contract for condition field settings. It inherits the standard MyBatis-Plus IService
 * CRUD and adds a paged query, filtered by a ConditionParamVO, that fills the given page, plus a
 * bulk delete by id list.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.support.entity.ConditionParam;
import com.drarara.stuwork.support.vo.ConditionParamVO;

import java.util.List;

import org.springblade.core.tool.api.R;

/**
 * 申请条件字段设置 服务类
 */
public interface IConditionParamService extends IService<ConditionParam> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param conditionParam
	 * @return
	 */
	IPage<ConditionParamVO> selectConditionParamPage(IPage<ConditionParamVO> page, ConditionParamVO conditionParam);

	/**
	 * Takes a list of ids and returns an R result wrapper instead of a plain boolean, so the
	 * caller reads the outcome from R.
	 */
	R deleteByIds(List<Long> idList);
}
