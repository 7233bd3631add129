/*
 * Answers the publicity date client call over POST by listing the records that match whichever of
 * set type, batch, item and role name the caller filled in on the probe object. Each filled field
 * adds an AND-ed equality, and empty ones are skipped, so an empty probe lists every record. The
 * list is returned wrapped in an R envelope.
 */
package com.drarara.stuwork.support.feign;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.drarara.stuwork.support.entity.PublicityDate;
import com.drarara.stuwork.support.service.IPublicityDateService;

import java.io.Serializable;
import java.util.List;

import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * Kept out of the generated Swagger API documentation.
 */
@ApiIgnore
@RestController
public class PublicityDateClient implements IPublicityDateClient {
	@Autowired
	private IPublicityDateService publicityDateService;

	@Override
	@PostMapping("/client/publicity_date_list")
	public R<List<PublicityDate>> getPublicityDateList(PublicityDate publicityDate) {
		LambdaQueryWrapper<PublicityDate> queryWrapper = Wrappers.lambdaQuery();
		// StrUtil.isNotEmpty skips null and "", but a blank " " still becomes a filter.
		if (StrUtil.isNotEmpty(publicityDate.getSetType())) {
			// The cast gives an SFunction that MyBatis-Plus resolves to the column name.
			queryWrapper.eq((SFunction<PublicityDate, ?> & Serializable) PublicityDate::getSetType, publicityDate.getSetType());
		}
		if (Func.isNotEmpty(publicityDate.getBatchId())) {
			queryWrapper.eq((SFunction<PublicityDate, ?> & Serializable) PublicityDate::getBatchId, publicityDate.getBatchId());
		}
		if (Func.isNotEmpty(publicityDate.getItemId())) {
			queryWrapper.eq((SFunction<PublicityDate, ?> & Serializable) PublicityDate::getItemId, publicityDate.getItemId());
		}
		if (StrUtil.isNotEmpty(publicityDate.getRoleName())) {
			queryWrapper.eq((SFunction<PublicityDate, ?> & Serializable) PublicityDate::getRoleName, publicityDate.getRoleName());
		}
		List<PublicityDate> list = publicityDateService.list(queryWrapper);
		return R.data(list);
	}

}
