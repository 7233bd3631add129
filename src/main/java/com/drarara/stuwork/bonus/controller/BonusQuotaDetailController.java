/*
 * Serves quota-allocation detail records over HTTP. Plain CRUD and paging go straight to
 * MyBatis-Plus service methods and BonusQuotaDetailWrapper. queryQuotaInfo combines the current
 * user's role, the bonus type's settings and its quota scheme's dimension to pick one of six
 * service queries. No handler here catches exceptions, so service and validation failures
 * propagate to Spring's error handling. The three services are injected through the Lombok
 * constructor and hold no per-request state.
 */
package com.drarara.stuwork.bonus.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.bonus.entity.BonusQuotaDetail;
import com.drarara.stuwork.bonus.service.IBonusDetailService;
import com.drarara.stuwork.bonus.service.IBonusQuotaDetailService;
import com.drarara.stuwork.bonus.service.IBonusTypeService;
import com.drarara.stuwork.bonus.vo.BonusQuotaDetailVO;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;
import com.drarara.stuwork.bonus.wrapper.BonusQuotaDetailWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.apache.commons.lang.StringUtils;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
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
 * 名额分配详情 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/bonusquotadetail")
@PreAuth("permissionAll()")
@Api(value = "名额分配详情", tags = "名额分配详情接口")
public class BonusQuotaDetailController extends BladeController {

	private IBonusQuotaDetailService bonusQuotaDetailService;
	/**
	 * Used only by queryQuotaInfo. bonusTypeService loads the type together with its quota scheme,
	 * and bonusDetailService looks up department ids for a manager's user id.
	 */
	private IBonusTypeService bonusTypeService;
	private IBonusDetailService bonusDetailService;

	/**
	 * 详情
	 */
	@ApiLog("详情 名额分配详情")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入bonusQuotaDetail")
	public R<BonusQuotaDetailVO> detail(BonusQuotaDetail bonusQuotaDetail) {
		// Condition.getQueryWrapper builds equality conditions from the bound entity's non-null
		// fields, so the request parameters act as the filter, and getOne expects at most one
		// matching row.
		BonusQuotaDetail detail = bonusQuotaDetailService.getOne(Condition.getQueryWrapper(bonusQuotaDetail));
		return R.data(BonusQuotaDetailWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 名额分配详情
	 */
	@ApiLog("分页 名额分配详情")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入bonusQuotaDetail")
	public R<IPage<BonusQuotaDetailVO>> list(BonusQuotaDetail bonusQuotaDetail, Query query) {
		// Applies the same field-equality filter as detail, but to a page, and pageVO converts
		// each entity row to a VO.
		IPage<BonusQuotaDetail> pages = bonusQuotaDetailService.page(Condition.getPage(query), Condition.getQueryWrapper(bonusQuotaDetail));
		return R.data(BonusQuotaDetailWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 名额分配详情
	 */
	@ApiLog("自定义分页 名额分配详情")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入bonusQuotaDetail")
	public R<IPage<BonusQuotaDetailVO>> page(BonusQuotaDetailVO bonusQuotaDetail, Query query) {
		// Unlike list, the filtering here is done by the service's custom query using the VO's
		// fields.
		IPage<BonusQuotaDetailVO> pages = bonusQuotaDetailService.selectBonusQuotaDetailPage(Condition.getPage(query), bonusQuotaDetail);
		return R.data(pages);
	}

	/**
	 * 新增 名额分配详情
	 */
	@ApiLog("新增 名额分配详情")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入bonusQuotaDetail")
	public R save(@Valid @RequestBody BonusQuotaDetail bonusQuotaDetail) {
		return R.status(bonusQuotaDetailService.save(bonusQuotaDetail));
	}

	/**
	 * 修改 名额分配详情
	 */
	@ApiLog("修改 名额分配详情")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入bonusQuotaDetail")
	public R update(@Valid @RequestBody BonusQuotaDetail bonusQuotaDetail) {
		return R.status(bonusQuotaDetailService.updateById(bonusQuotaDetail));
	}

	/**
	 * 新增或修改 名额分配详情
	 */
	@ApiLog("新增或修改 名额分配详情")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入bonusQuotaDetail")
	public R submit(@Valid @RequestBody BonusQuotaDetail bonusQuotaDetail) {
		// saveOrUpdate inserts when the body has no id; otherwise it looks the id up and then
		// updates or inserts.
		return R.status(bonusQuotaDetailService.saveOrUpdate(bonusQuotaDetail));
	}

	/**
	 * 删除 名额分配详情
	 */
	@ApiLog("删除 名额分配详情")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// deleteLogic receives ids parsed from a comma-separated string, so "5,9" becomes [5, 9].
		return R.status(bonusQuotaDetailService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * 按照奖学金类型查看名额分配信息 名额分配详情
	 */
	@ApiLog("按照奖学金类型查看名额分配信息 名额分配详情")
	@GetMapping("/queryQuotaInfo")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "按照奖学金类型查看名额分配信息", notes = "传入bonusTypeVO")
	public R<List<TreeMap<Object, Object>>> queryQuotaInfo(
			@ApiParam(value = "奖学金类型ID", required = true) @RequestParam Long typeId,
			@ApiParam(value = "当前学年", required = true) @RequestParam String schoolYear,
			@ApiParam(value = "当前学年", required = false) @RequestParam(required = false) String deptId
	) {
		// The current user's role name decides visibility, and deptIds stays null for every role
		// except dept_manager.
		BladeUser user = AuthUtil.getUser();
		List<String> deptIds = null;
		if(user.getRoleName().equalsIgnoreCase("dept_manager")) {
			// A department manager is limited to the departments found for their user id, and an
			// empty result means they see nothing.
			deptIds = bonusDetailService.getStuworkDeptManager(String.valueOf(user.getUserId()));
		}

		// only student workers, or department managers with managed departments, may see quota info
		if(!user.getRoleName().equalsIgnoreCase("student_worker") &&
				!(user.getRoleName().equalsIgnoreCase("dept_manager") && deptIds != null && deptIds.size()>0)) {
			// Users who fail the role check get an empty list with a success status rather than an
			// error.
			return R.data(new ArrayList<>());
		}


		BonusTypeVO bonusTypeVO = new BonusTypeVO();
		bonusTypeVO.setId(typeId);
		// The loaded VO replaces the one built from typeId, so its isQuota, isRank and quota
		// scheme fields drive the branches below.
		bonusTypeVO = bonusTypeService.detail(bonusTypeVO);
		List<TreeMap<Object, Object>> data = new ArrayList<>();
		// Types whose isQuota is not 1 return the empty list. So does any dimension other than
		// "1", "2" or "3", because data is only replaced inside those branches.
		if(bonusTypeVO.getIsQuota() == 1) {
			// Dimension "1" uses the Dept queries, "2" the Major queries and "3" the Grade
			// queries, each in its ByRank variant when isRank is 1. For example, dimension "2"
			// with isRank 0 calls getDetail4Major.
			if(bonusTypeVO.getBonusQuotaScheme().getQuotaDimension().equals("1")) {
				if(bonusTypeVO.getIsRank() == 1) {
					// A blank deptId, such as an empty or whitespace-only parameter, is passed as
					// null. deptIds is null for student workers and holds the manager's department
					// list otherwise.
					data = bonusQuotaDetailService.getDetail4DeptByRank(bonusTypeVO,deptIds,schoolYear,StringUtils.isBlank(deptId) ? null :deptId);
				}else {
					data = bonusQuotaDetailService.getDetail4Dept(bonusTypeVO,deptIds,schoolYear,StringUtils.isBlank(deptId) ? null :deptId);
				}
			}
			if(bonusTypeVO.getBonusQuotaScheme().getQuotaDimension().equals("2")) {
				if(bonusTypeVO.getIsRank() == 1) {
					data = bonusQuotaDetailService.getDetail4MajorByRank(bonusTypeVO,deptIds,schoolYear,StringUtils.isBlank(deptId) ? null :deptId);
				}else {
					data = bonusQuotaDetailService.getDetail4Major(bonusTypeVO,deptIds,schoolYear,StringUtils.isBlank(deptId) ? null :deptId);
				}
			}
			if(bonusTypeVO.getBonusQuotaScheme().getQuotaDimension().equals("3")) {
				if(bonusTypeVO.getIsRank() == 1) {
					data = bonusQuotaDetailService.getDetail4GradeByRank(bonusTypeVO,deptIds,schoolYear,StringUtils.isBlank(deptId) ? null :deptId);
				}else {
					data = bonusQuotaDetailService.getDetail4Grade(bonusTypeVO,deptIds,schoolYear,StringUtils.isBlank(deptId) ? null :deptId);
				}
			}
		}
		return R.data(data);
	}

}
