/*
 * Exposes CRUD endpoints for public opinion reports, each delegating to the MyBatis-Plus based
 * service and returning results in the R envelope. The detail and list endpoints bind query
 * parameters onto the entity, turn its fields into a query, and convert results to VOs through
 * PublicOpinionWrapper. The page endpoint passes a VO to a custom service query whose results are
 * already VOs. The write endpoints take a validated JSON body, and submit also fills in the
 * current user's id when the body lacks one.
 */
package com.drarara.stuwork.daily.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.daily.entity.PublicOpinion;
import com.drarara.stuwork.daily.service.IPublicOpinionService;
import com.drarara.stuwork.daily.vo.PublicOpinionVO;
import com.drarara.stuwork.daily.wrapper.PublicOpinionWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 舆情上报 控制器
 *
 */
@RestController
@RequestMapping("/publicopinion")
@PreAuth("permissionAll()")
@Api(value = "舆情上报", tags = "舆情上报接口")
public class PublicOpinionController extends BladeController {

	private IPublicOpinionService publicOpinionService;

	/**
	* 详情
	*/
	@ApiLog("详情 舆情上报")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入publicOpinion")
	public R<PublicOpinionVO> detail(PublicOpinion publicOpinion) {
		// Only the fields bound from the request become conditions. MyBatis-Plus getOne throws
		// when more than one row matches, so the parameters must narrow the result to a single
		// report.
		PublicOpinion detail = publicOpinionService.getOne(Condition.getQueryWrapper(publicOpinion));
		return R.data(PublicOpinionWrapper.build().entityVO(detail));
	}

	/**
	* 分页
	*/
	@ApiLog("分页 舆情上报")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入publicOpinion")
	public R<IPage<PublicOpinionVO>> list(PublicOpinion publicOpinion, Query query) {
		IPage<PublicOpinion> pages = publicOpinionService.page(Condition.getPage(query), Condition.getQueryWrapper(publicOpinion));
		return R.data(PublicOpinionWrapper.build().pageVO(pages));
	}

	/**
	* 自定义分页
	*/
	@ApiLog("自定义分页 舆情上报")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入publicOpinion")
	public R<IPage<PublicOpinionVO>> page(PublicOpinionVO publicOpinion, Query query) {
		// There is no wrapper step here, because the custom query already returns VOs.
		IPage<PublicOpinionVO> pages = publicOpinionService.selectPublicOpinionPage(Condition.getPage(query), publicOpinion);
		return R.data(pages);
	}

	/**
	* 新增
	*/
	@ApiLog("新增 舆情上报")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入publicOpinion")
	public R save(@Valid @RequestBody PublicOpinion publicOpinion) {
		return R.status(publicOpinionService.save(publicOpinion));
	}

	/**
	* 修改
	*/
	@ApiLog("修改 舆情上报")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入publicOpinion")
	public R update(@Valid @RequestBody PublicOpinion publicOpinion) {
		return R.status(publicOpinionService.updateById(publicOpinion));
	}

	/**
	* 新增或修改
	*/
	@ApiLog("新增或修改 舆情上报")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入publicOpinion")
	public R submit(@Valid @RequestBody PublicOpinion publicOpinion) {
		BladeUser user = getUser();
		// The caller's own id is only a default, so a userId sent in the body is kept.
		// saveOrUpdate then inserts when the id is null and otherwise updates the row with that
		// id.
		if (publicOpinion.getUserId() == null){
			publicOpinion.setUserId(user.getUserId());
		}
		return R.status(publicOpinionService.saveOrUpdate(publicOpinion));
	}

	/**
	* 删除
	*/
	@ApiLog("删除 舆情上报")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
    @ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string; for example, "3,7" becomes [3, 7]. deleteLogic flags
		// those rows as deleted instead of removing them.
		return R.status(publicOpinionService.deleteLogic(Func.toLongList(ids)));
	}

	public PublicOpinionController(final IPublicOpinionService publicOpinionService) {
		this.publicOpinionService = publicOpinionService;
	}

}
