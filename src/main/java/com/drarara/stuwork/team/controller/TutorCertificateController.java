/*
 * Exposes HTTP endpoints under /tutorcertificate for tutor certificate records, and each endpoint
 * is a thin pass-through to ITutorCertificateService. Read endpoints bind request parameters into
 * an entity or VO, and Condition turns them into a MyBatis-Plus query wrapper and page. Write
 * endpoints take the current user from AuthUtil before saving or updating. Update first checks
 * that an id was given and that the row exists, and the two summary endpoints pass the VO to
 * service methods that build the summary page and the statistics.
 */
package com.drarara.stuwork.team.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.team.entity.TutorCertificate;
import com.drarara.stuwork.team.log.UpdateRecordLog;
import com.drarara.stuwork.team.service.ITutorCertificateService;
import com.drarara.stuwork.team.vo.TutorCertificateVO;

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
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/tutorcertificate")
@PreAuth("permissionAllV2()")
@Api(value = "辅导员职业资格表", tags = "辅导员职业资格表接口")
public class TutorCertificateController extends BladeController {

	/**
	 * Set once by the constructor, which is how Spring injects it; every endpoint goes through
	 * this service.
	 */
	private  ITutorCertificateService tutorCertificateService;

	@ApiLog("详情 辅导员职业资格表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入tutorCertificate")
	public R<TutorCertificateVO> detail(TutorCertificate tutorCertificate) {
		// Non-null fields of the bound object become query conditions, so the caller picks the row
		// by id or other fields; the result is copied into a VO for the response.
		TutorCertificate detail = tutorCertificateService.getOne(Condition.getQueryWrapper(tutorCertificate));
		return R.data(BeanUtil.copy(detail, TutorCertificateVO.class));
	}

    @ApiLog("分页 辅导员职业资格表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入tutorCertificate")
	public R<IPage<TutorCertificate>> list(TutorCertificateVO vo, Query query) {
		// Condition.getPage turns the paging values in Query into a MyBatis-Plus page, and the
		// VO's fields become the where conditions.
		IPage<TutorCertificate> pages = tutorCertificateService.page(Condition.getPage(query), Condition.getQueryWrapper(vo));
		return R.data(pages);
	}

	/**
	 * 新增 辅导员职业资格表
	 */
	@ApiLog("新增 辅导员职业资格表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入tutorCertificate")
	public R save(@Valid @RequestBody TutorCertificate tutorCertificate) {
		// createUser comes from the login session, so any value the client put in the body is
		// overwritten.
		Long userId = AuthUtil.getUserId();
		tutorCertificate.setCreateUser(userId);
		return R.status(tutorCertificateService.save(tutorCertificate));
	}

	/**
	 * 修改 辅导员职业资格表
	 */
	@ApiLog("修改 辅导员职业资格表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入tutorCertificate")
	@UpdateRecordLog(opName = "修改日志", desc = "辅导员职业资格")
	public R update(@Valid @RequestBody TutorCertificate tutorCertificate) {
		Long id = tutorCertificate.getId();
		// updateById matches on the id, so it is required; the ServiceException ends the request
		// before any write.
		if (id == null) {
			throw new ServiceException("入参主键id不能为空！");
		}
		// Loaded only to confirm the row exists; the incoming object, not this one, is what gets
		// written.
		TutorCertificate tutorCertificate1 = tutorCertificateService.getById(id);
		if (tutorCertificate1 == null) {
			throw new ServiceException("辅导员职业资格信息不存在，无法修改！");
		}
		Long userId = AuthUtil.getUserId();
		tutorCertificate.setUpdateUser(userId);
		return R.status(tutorCertificateService.updateById(tutorCertificate));
	}

	/**
	 * 删除 辅导员职业资格表
	 */
	@ApiLog("删除 辅导员职业资格表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string, so for example "3,7" becomes [3, 7].
		List<Long> idList = Func.toLongList(ids);
		tutorCertificateService.deleteLogic(idList);
		// The result of deleteLogic is not read, so the reply reports success unless the call
		// throws.
		return R.success("删除成功");
	}

    /**
     * 查询证书列表
     */
    @ApiLog("分页 辅导员职业资格 管理端汇总页")
    @GetMapping("/queryCertificateList")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "分页", notes = "传入tutorStudy")
    public R<IPage<TutorCertificateVO>> queryCertificateList(TutorCertificateVO vo, Query query) {
        // Unlike list, paging and filtering happen inside the service, which returns VOs rather
        // than entities.
        IPage<TutorCertificateVO> pages = tutorCertificateService.queryCertificateList(Condition.getPage(query),vo);
        return R.data(pages);
    }

    /**
     * 统计证书
     */
    @ApiLog("统计 辅导员职业资格 管理端汇总页")
    @GetMapping("/staticCertificateInfo")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "分页", notes = "传入tutorStudy")
    public R<List<Map>> staticCertificateInfo(TutorCertificateVO vo ) {
        // Each map is one row of statistics that the service builds from the VO filter, and the
        // service sets the keys.
        List<Map> list = tutorCertificateService.staticCertificateInfo(vo);
        return R.data(list);
    }

	public TutorCertificateController(final ITutorCertificateService tutorCertificateService) {
		this.tutorCertificateService = tutorCertificateService;
	}
}
