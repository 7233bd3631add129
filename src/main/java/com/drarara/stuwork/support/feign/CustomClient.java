/*
 * REST endpoints implementing ICustomClient under API_PREFIX, handing allowance batch and
 * allowance item calls to their services and wrapping each result in R. Saving and updating a
 * batch both go through the batch service's saveOrUpdate. Item lists and batch details are read
 * with query parameters bound onto a VO or an entity.
 */
package com.drarara.stuwork.support.feign;

import com.drarara.stuwork.support.entity.AllowanceBatch;
import com.drarara.stuwork.support.service.IAllowanceBatchService;
import com.drarara.stuwork.support.service.IAllowanceItemService;
import com.drarara.stuwork.support.vo.AllowanceBatchVO;
import com.drarara.stuwork.support.vo.AllowanceItemVO;
import com.drarara.stuwork.support.wrapper.AllowanceBatchWrapper;

import java.util.List;

import org.springblade.core.mp.support.Condition;
import org.springblade.core.tool.api.R;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 自定义远端调用（drarara-custom）的实现：补助批次与补助项目
 */
@ApiIgnore
@RestController
public class CustomClient implements ICustomClient {

	@Autowired
	private IAllowanceBatchService allowanceBatchService;

	@Autowired
	private IAllowanceItemService allowanceItemService;

	@Override
	@PostMapping(API_PREFIX + "/allowance/save")
	public R<Long> saveAllowance(@RequestBody AllowanceBatchVO allowanceBatchVO) {
		// Reads the id back off the same VO after saving, so a newly inserted batch returns
		// whatever id the save left on the object; a false save yields a failure R instead.
		return allowanceBatchService.saveOrUpdate(allowanceBatchVO) ? R.data(allowanceBatchVO.getId()) : R.fail("保存失败");
	}

	@Override
	@PostMapping(API_PREFIX + "/allowance/update")
	public R<Boolean> updateAllowance(@RequestBody AllowanceBatchVO allowanceBatchVO) {
		// Reports the raw boolean, so a failed save arrives as data false rather than as a failure
		// R.
		return R.data(allowanceBatchService.saveOrUpdate(allowanceBatchVO));
	}

	@Override
	@GetMapping(API_PREFIX + "/item/list")
	public R<List<AllowanceItemVO>> getApplyItems(AllowanceItemVO allowanceItemVO) {
		return R.data(allowanceItemService.getList(allowanceItemVO));
	}

	@Override
	@GetMapping(API_PREFIX + "/batch/detail")
	public R<AllowanceBatchVO> getAllowanceDetail(AllowanceBatch allowanceBatch) {
		// The entity's non-null fields become equality conditions; MyBatis-Plus getOne throws when
		// more than one row matches.
		AllowanceBatch detail = allowanceBatchService.getOne(Condition.getQueryWrapper(allowanceBatch));
		// No match returns a success R carrying null data, not a failure.
		return R.data(detail == null ? null : AllowanceBatchWrapper.build().entityVO(detail));
	}
}
