/*
 * Serves CRUD endpoints for travel fare subsidy rows, one row per destination. On a paged read,
 * when the table is empty, it first fills the table with one row per province from the base-data
 * client, stamped with the current user and tenant, and then queries. Batch submit stamps updater,
 * time and tenant from the current user on every row before saving. Removal is logical, by id
 * list.
 */
package com.drarara.stuwork.support.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.feign.IProvinceCityCountyClient;
import com.drarara.stuwork.support.entity.AllowanceFare;
import com.drarara.stuwork.support.service.IAllowanceFareService;
import com.drarara.stuwork.support.vo.AllowanceFareVO;
import com.drarara.stuwork.support.wrapper.AllowanceFareWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 困难补助路费补贴 控制器
 *
 */
@RestController
@RequestMapping("/allowancefare")
@Api(value = "困难补助路费补贴", tags = "困难补助路费补贴接口")
public class AllowanceFareController extends BladeController {

	/**
	 * Owns the fare rows; used for counting, seeding, querying and saving.
	 */
	private final IAllowanceFareService allowanceFareService;
	/**
	 * Remote base-data client, used only to get province names for seeding.
	 */
	private final IProvinceCityCountyClient provinceCityCountyClient;

	/**
	 * 详情
	 */
	@ApiLog("详情 困难补助路费补贴")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入allowanceFare")
	public R<AllowanceFareVO> detail(AllowanceFare allowanceFare) {
		AllowanceFare detail = allowanceFareService.getOne(Condition.getQueryWrapper(allowanceFare));
		return R.data(AllowanceFareWrapper.build().entityVO(detail));
	}

	/**
	 * 列表
	 */
	@ApiLog("分页 困难补助路费补贴")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入allowanceFare")
	public R<List<AllowanceFareVO>> list(AllowanceFareVO allowanceFare) {
		// Filtering is done by the service's own list query rather than by a generic wrapper.
		List<AllowanceFareVO> allowanceFareList = allowanceFareService.getList(allowanceFare);
		return R.data(allowanceFareList);
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 困难补助路费补贴")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入allowanceFare")
	public R<IPage<AllowanceFareVO>> page(AllowanceFareVO allowanceFare, Query query) {

		// The current user is read up front because seeded rows take their creator and tenant from
		// it.
		BladeUser user = SecureUtil.getUser();
		// 判断当前表数据是否为0，如果为0，则查出所有省份插入表内
		long count = allowanceFareService.count();
		// Seeding runs only while the count is zero, so after one successful fill later page calls
		// go straight to the query. For example, a map of 34 provinces inserts 34 rows.
		if(count==0){
			// 查询所有省份、直辖市名
			Map<String, String> map = provinceCityCountyClient.getProvinceValKeyMap().getData();
			List<AllowanceFare> allowanceFareList = new ArrayList<>();
			// When the map is empty nothing is inserted, so the next page call tries to seed
			// again.
			if(!map.isEmpty()){
				for(String m : map.values()){
					AllowanceFare entity = new AllowanceFare();
					entity.setDestination(m);
					entity.setCreateUser(user.getUserId());
					entity.setCreateTime(DateUtil.now());
					entity.setTenantId(user.getTenantId());
					// Marks each seeded row as not deleted so the normal queries see it.
					entity.setIsDeleted(0);
					allowanceFareList.add(entity);
				}
				// Inserts all the seeded rows in a single batch call.
				allowanceFareService.saveBatch(allowanceFareList);
			}
		}
		// Runs after any seeding, so the first page request already returns the seeded
		// destinations.
		IPage<AllowanceFareVO> pages = allowanceFareService.selectAllowanceFarePage(Condition.getPage(query), allowanceFare);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 困难补助路费补贴")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入allowanceFare")
	public R save(@Valid @RequestBody AllowanceFare allowanceFare) {
		// Saves the body as given, without stamping the user or tenant.
		return R.status(allowanceFareService.save(allowanceFare));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 困难补助路费补贴")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入allowanceFare")
	public R update(@Valid @RequestBody AllowanceFare allowanceFare) {
		// Updates by the primary key carried in the body.
		return R.status(allowanceFareService.updateById(allowanceFare));
	}

	/**
	 * 设置路费补贴
	 */
	@ApiLog("设置路费补贴 困难补助路费补贴")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "设置路费补贴", notes = "传入allowanceFareList")
	public R submit(@Valid @RequestBody List<AllowanceFare> allowanceFareList) {
		// Overwrites whatever updater, time and tenant the client sent with values from the
		// current user, one row at a time.
		allowanceFareList.forEach(vo -> {
			vo.setUpdateUser(SecureUtil.getUser().getUserId());
			vo.setUpdateTime(DateUtil.now());
			vo.setTenantId(SecureUtil.getUser().getTenantId());
		});
		// MyBatis-Plus decides insert or update for each row by its primary key. The status
		// reflects the batch as a whole.
		return R.status(allowanceFareService.saveOrUpdateBatch(allowanceFareList));
	}

	/**
	 * 删除
	 */
	@ApiLog("删除 困难补助路费补贴")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Ids are parsed from a comma-separated string, and the rows are marked deleted rather
		// than physically removed.
		return R.status(allowanceFareService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * Constructor injection supplies the service and the remote client.
	 */
	public AllowanceFareController(IAllowanceFareService allowanceFareService, IProvinceCityCountyClient provinceCityCountyClient) {
		this.allowanceFareService = allowanceFareService;
		this.provinceCityCountyClient = provinceCityCountyClient;
	}
}
