/*
 * Serves a GET endpoint that lists publicity dates matching whichever filters the caller supplies.
 * Request parameters bind into a PublicityDate object, non-empty fields become equality
 * conditions, and the service returns the matching rows wrapped in an R response.
 */
package com.drarara.stuwork.support.feign;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.support.entity.PublicityDate;
import com.drarara.stuwork.support.service.IPublicityDateService;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 公示日期Endpoint
 *
 */
@ApiIgnore
@RestController
public class PublicityDateClient implements IPublicityDateClient {

	/**
	 * Field injection; the service runs the final list query.
	 */
	@Autowired
	private IPublicityDateService publicityDateService;

	@Override
	@GetMapping("/client/publicity_date_list")
	public R<List<PublicityDate>> getPublicityDateList(PublicityDate publicityDate) {

		// Starts with no conditions, so if every filter below is skipped, the list call returns
		// all rows.
		LambdaQueryWrapper<PublicityDate> queryWrapper = Wrappers.lambdaQuery();
		// Each present filter adds one equality condition, and conditions are ANDed. For example,
		// setType "1" with every other field null produces a single set_type condition.
		if (StrUtil.isNotEmpty(publicityDate.getSetType())){
			queryWrapper.eq(PublicityDate::getSetType, publicityDate.getSetType());
		}
		// Ids are checked with Func.isNotEmpty instead of StrUtil, because they are not strings.
		if(Func.isNotEmpty(publicityDate.getBatchId())){
			queryWrapper.eq(PublicityDate::getBatchId, publicityDate.getBatchId());
		}
		if(Func.isNotEmpty(publicityDate.getItemId())){
			queryWrapper.eq(PublicityDate::getItemId,publicityDate.getItemId());
		}
		if (StrUtil.isNotEmpty(publicityDate.getRoleName())){
			queryWrapper.eq(PublicityDate::getRoleName, publicityDate.getRoleName());
		}
		// An empty result still comes back as R.data with an empty list, not as an error.
		List<PublicityDate> list = publicityDateService.list(queryWrapper);
		return R.data(list);
	}


}
