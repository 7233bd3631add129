/*
 * Serves HTTP endpoints under /tutorscienceitem for TutorScienceItem records: a single lookup, a
 * paged list, create, update, batch delete, and a paged summary and a statistics list for the
 * management side. Each handler binds request data, hands it to the injected service and wraps the
 * result in an R reply; the only shared state is that service reference. Update is the one handler
 * with checks of its own: it requires an id and an existing record before it stamps the current
 * user and writes. Create and update fill the audit user from the login, never from the body.
 */
package com.drarara.stuwork.team.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.team.entity.TutorScienceItem;
import com.drarara.stuwork.team.log.UpdateRecordLog;
import com.drarara.stuwork.team.service.ITutorScienceItemService;
import com.drarara.stuwork.team.vo.TutorScienceItemVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 辅导员科研项目表 控制器
 *
 */
@RestController
@RequestMapping("/tutorscienceitem")
@PreAuth("permissionAllV2()")
@Api(value = "辅导员科研项目表", tags = "辅导员科研项目表接口")
public class TutorScienceItemController extends BladeController {

	/**
	 * Assigned only by the constructor, which Spring uses to inject the service bean; all handlers
	 * delegate to it.
	 */
	private ITutorScienceItemService tutorScienceItemService;

	/**
	 * 详情
	 */
	@ApiLog("详情 辅导员科研项目表")
	@GetMapping("/detail")
    @ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入tutorScienceItem")
	public R<TutorScienceItem> detail(TutorScienceItem tutorScienceItem) {
		// The request parameters bound into the entity form the filter of the wrapper, so the
		// caller picks the record through the fields it sends.
		TutorScienceItem detail = tutorScienceItemService.getOne(Condition.getQueryWrapper(tutorScienceItem));
		return R.data(detail);
	}

	/**
	 * 分页 辅导员科研项目表
	 */
	@ApiLog("分页 辅导员科研项目表")
	@GetMapping("/list")
    @ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入tutorScienceItem")
	public R<IPage<TutorScienceItem>> list(TutorScienceItem tutorScienceItem, Query query) {
		// The paging values in Query become the page object, and the bound entity supplies the
		// filter for the rows counted and returned.
		IPage<TutorScienceItem> pages = tutorScienceItemService.page(Condition.getPage(query), Condition.getQueryWrapper(tutorScienceItem));
		return R.data(pages);
	}


	/**
	 * 新增 辅导员科研项目表
	 */
	@ApiLog("新增 辅导员科研项目表")
	@PostMapping("/save")
    @ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入tutorScienceItem")
	public R save(@Valid @RequestBody TutorScienceItem tutorScienceItem) {
		Long userId = AuthUtil.getUserId();
		// The creator comes from the logged-in user and replaces any createUser sent in the body.
		tutorScienceItem.setCreateUser(userId);
		return R.status(tutorScienceItemService.save(tutorScienceItem));
	}

	/**
	 * 修改 辅导员科研项目表
	 */
	@ApiLog("修改 辅导员科研项目表")
	@PostMapping("/update")
    @ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入tutorScienceItem")
	@UpdateRecordLog(opName = "修改日志",desc = "辅导员科研项目")
	public R update(@Valid @RequestBody TutorScienceItem tutorScienceItem) {
		// The id is checked first because both the existence lookup and updateById locate the row
		// by it.
		Long id = tutorScienceItem.getId();
		if (id == null) {
			throw new ServiceException("入参主键id不能为空！");
		}
		// Reading the row first means an unknown id ends in a ServiceException with a clear
		// message instead of a false status from updateById.
		TutorScienceItem tutorScienceItem1 = tutorScienceItemService.getById(id);	//校验记录是否存在
		if (tutorScienceItem1 == null) {
			throw new ServiceException("辅导员科研项目信息不存在，无法修改！");
		}
		Long userId = AuthUtil.getUserId();
		// The updater is stamped only after both checks pass, and it overrides any updateUser sent
		// by the client.
		tutorScienceItem.setUpdateUser(userId);
		// R.status maps the boolean result of updateById to a success or failure reply.
		return R.status(tutorScienceItemService.updateById(tutorScienceItem));
	}

	/**
	 * 删除 辅导员科研项目表
	 */
	@ApiLog("删除 辅导员科研项目表")
	@PostMapping("/remove")
    @ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The comma-separated ids string becomes a list of Long values, so "4,5" removes records 4
		// and 5 in a single deleteLogic call.
		List<Long> idList = Func.toLongList(ids);
		tutorScienceItemService.deleteLogic(idList);
		// The success message is fixed here and does not depend on what the delete call reports.
		return R.success("删除成功");
	}

	/**
	 * 辅导员科研项目管理端汇总页-分页
	 */
	@ApiLog("分页 辅导员科研项目管理端汇总页")
	@GetMapping("/queryScienceItemList")
    @ApiOperationSupport(order = 8)
	@ApiOperation(value = "分页", notes = "传入vo")
	public R<IPage<TutorScienceItemVO>> queryScienceItemList(TutorScienceItemVO vo, Query query) {
		// The service builds the summary query from the VO itself, while Query supplies only the
		// page number and size.
		IPage<TutorScienceItemVO> pages = tutorScienceItemService.queryScienceItemList(Condition.getPage(query), vo);
		return R.data(pages);
	}

	/**
	 * 辅导员科研项目管理端汇总页-统计
	 */
	@ApiLog("统计 辅导员科研项目管理端汇总页")
	@GetMapping("/staticScienceItemInfo")
    @ApiOperationSupport(order = 9)
	@ApiOperation(value = "分页", notes = "传入vo")
	public R<List<Map>> staticScienceItemInfo(TutorScienceItemVO vo) {
		// The statistics are returned as generic maps with no paging, passed through unchanged.
		List<Map> list = tutorScienceItemService.staticScienceItemInfo(vo);
		return R.data(list);
	}

	/**
	 * The single constructor lets Spring inject the service, so the field is set before any
	 * request is handled.
	 */
	public TutorScienceItemController(final ITutorScienceItemService tutorScienceItemService) {
		this.tutorScienceItemService = tutorScienceItemService;
	}
}
