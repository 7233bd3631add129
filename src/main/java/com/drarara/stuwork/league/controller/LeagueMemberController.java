/*
 * Serves the league member REST endpoints under /leaguemember, each open only to callers that pass
 * the class-level PreAuth check. Most handlers hand the bound request object to
 * ILeagueMemberService and wrap the outcome in R, either as data or as a success flag from
 * R.status. The /list page is built from the generic page query and turned into view objects by
 * LeagueMemberWrapper, while /page gets view objects straight from a service query. Members enter
 * with the transfer-out flag "0" through /save, and /transferOut later switches it to "1" and
 * records the remark, the updating user and the time.
 */
package com.drarara.stuwork.league.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.league.entity.LeagueMember;
import com.drarara.stuwork.league.excel.listener.LeagueMemberTemplateReadListener;
import com.drarara.stuwork.league.excel.template.LeagueMemberTemplate;
import com.drarara.stuwork.league.service.ILeagueMemberService;
import com.drarara.stuwork.league.vo.LeagueMemberVO;
import com.drarara.stuwork.league.wrapper.LeagueMemberWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Map;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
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
import org.springframework.web.multipart.MultipartFile;

/**
 * 团员管理 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/leaguemember")
@PreAuth("permissionAll()")
@Api(value = "团员管理", tags = "团员管理接口")
public class LeagueMemberController extends BladeController {

	/**
	 * Final field, so Lombok's AllArgsConstructor makes it a constructor argument and Spring
	 * injects the service there.
	 */
	private final ILeagueMemberService leagueMemberService;

	/**
	 * 详情
	 */
	@ApiLog("详情 团员管理")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入leagueMember")
	public R<LeagueMemberVO> detail(LeagueMemberVO leagueMember) {
		// The view object bound from the query string is the lookup criteria, and the service
		// decides which of its fields select the record.
		LeagueMemberVO detail = leagueMemberService.detail(leagueMember);
		return R.data(detail);
	}

	/**
	 * 分页  团员管理
	 */
	@ApiLog("分页 团员管理")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入leagueMember")
	public R<IPage<LeagueMemberVO>> list(LeagueMember leagueMember, Query query) {
		// The page number and size come from Query, and the filter conditions are built from the
		// fields bound into the LeagueMember entity.
		IPage<LeagueMember> pages = leagueMemberService.page(Condition.getPage(query), Condition.getQueryWrapper(leagueMember));
		// Converts the entity page into a view-object page, unlike /page, where the service query
		// already returns view objects.
		return R.data(LeagueMemberWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 团员管理
	 */
	@ApiLog("自定义分页 团员管理")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入leagueMember")
	public R<IPage<LeagueMemberVO>> page(LeagueMemberVO leagueMember, Query query) {
		IPage<LeagueMemberVO> pages = leagueMemberService.selectLeagueMemberPage(Condition.getPage(query), leagueMember);
		return R.data(pages);
	}

	/**
	 * 新增 团员管理
	 */
	@ApiLog("新增 团员管理")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入leagueMember")
	public R save(@Valid @RequestBody LeagueMember leagueMember) {
		// Overwrites whatever the client sent, so every member saved here starts as not
		// transferred out ("0"), the counterpart of the "1" set by transferOut.
		leagueMember.setIsTransferOut("0");
		return R.status(leagueMemberService.save(leagueMember));
	}

	/**
	 * 修改 团员管理
	 */
	@ApiLog("修改 团员管理")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入leagueMember")
	public R update(@Valid @RequestBody LeagueMember leagueMember) {
		// updateById matches on the entity's primary key, so the body must carry the id of an
		// existing record.
		return R.status(leagueMemberService.updateById(leagueMember));
	}

	/**
	 * 新增或修改 团员管理
	 */
	@ApiLog("新增或修改 团员管理")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入leagueMember")
	public R submit(@Valid @RequestBody LeagueMemberVO leagueMember) {
		// The insert-or-update choice is left to the service's own method, which takes the view
		// object rather than the bare entity.
		return R.status(leagueMemberService.saveOrUpdateLeagueMember(leagueMember));
	}

	/**
	 * 删除 团员管理
	 */
	@ApiLog("删除 团员管理")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Func.toLongList turns a comma-separated string such as "3,7,9" into [3, 7, 9]; the
		// service builds the R itself, so its message reaches the caller unchanged.
		return leagueMemberService.deleteByIds(Func.toLongList(ids));
	}

	/**
	 * 团员推优 团员管理
	 */
	@ApiLog("团员推优 团员管理")
	@PostMapping("/pushExcellent")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "团员推优", notes = "传入leagueMember")
	public R pushExcellent(@Valid @RequestBody LeagueMemberVO leagueMember) {
		return R.status(leagueMemberService.pushExcellent(leagueMember));
	}

	/**
	 * 团员信息导入
	 */
	@ApiLog("团员信息导入")
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "团员信息导入", notes = "传入ids")
	public R importExcel(@RequestParam("file") MultipartFile file) {
		// The current user is read here and handed to the listener, which receives the user
		// through its constructor along with the service.
		BladeUser user = SecureUtil.getUser();
		LeagueMemberTemplateReadListener leagueMemberTemplateReadListener = new LeagueMemberTemplateReadListener(user, leagueMemberService);
		// Parses the uploaded file against the LeagueMemberTemplate row layout and passes the rows
		// to the listener, which was given the service to work with.
		return ExcelImportUtils.importExcel(file, leagueMemberTemplateReadListener, new LeagueMemberTemplate());
	}

	/**
	 * 转出
	 */
	@ApiLog("转出")
	@PostMapping("/transferOut")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "转出提交", notes = "传入map,学生id, 转出说明")
	public R transferOut(@RequestBody Map<String, Object> map) {
		// Map values are untyped Objects, so presence is checked first and blankness after
		// toString; both null and "  " end here with a failure.
		if (map.get("studentId") == null || StrUtil.isBlank(map.get("studentId").toString())){
			return R.fail("学生Id不可为空");
		}
		// The id string is parsed with Long.valueOf, so a non-numeric value such as "abc" throws
		// NumberFormatException instead of returning an R.
		LeagueMember member = leagueMemberService.getOne(Wrappers.<LeagueMember>lambdaQuery().eq(LeagueMember::getStudentId,  Long.valueOf(map.get("studentId").toString())));
		// Stops before any update when the student has no member record.
		if (Func.isEmpty(member)){
			return R.fail("该生团员信息不存在");
		}
		// Updates every row with this student id, for example studentId "1024" gives isTransferOut
		// "1", the supplied transferOutRemark, the caller's id as update user and the current
		// time.
		return R.status(leagueMemberService.update(Wrappers.<LeagueMember>lambdaUpdate()
																								.eq(LeagueMember::getStudentId,  Long.valueOf(map.get("studentId").toString()))
																								.set(LeagueMember::getIsTransferOut,"1")
																								.set(LeagueMember::getTransferOutRemark,map.get("transferOutRemark").toString())
																								.set(LeagueMember::getUpdateUser, SecureUtil.getUserId())
																								.set(LeagueMember::getUpdateTime, DateUtil.now())));
	}


}
