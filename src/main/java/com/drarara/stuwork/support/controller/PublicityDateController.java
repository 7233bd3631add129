/*
 * Manages publicity-date settings under /publicitydate, keyed by batch, set type, creating user,
 * role and optionally an item. The list query and submit fill gaps from the logged-in user through
 * AuthUtil. Submit finds the caller's row for the key, updates or inserts depending on whether the
 * body has an id, and records class or department ids from the service. Remove deletes ids one by
 * one and reports counts.
 */
package com.drarara.stuwork.support.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.entity.PublicityDate;
import com.drarara.stuwork.support.service.IPublicityDateService;
import com.drarara.stuwork.support.vo.PublicityDateVO;
import com.drarara.stuwork.support.wrapper.PublicityDateWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 公示日期设置表 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/publicitydate")
@PreAuth("permissionAllV2()")
@Api(value = "公示日期设置表", tags = "公示日期设置表接口")
public class PublicityDateController extends BladeController {

	/**
	 * Final, and set through the Lombok all-args constructor.
	 */
	private final IPublicityDateService publicityDateService;

	/**
	 * 详情
	 */
	@ApiLog("详情 公示日期设置表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入publicityDate")
	public R<PublicityDateVO> detail(PublicityDate publicityDate) {
		// Condition.getQueryWrapper builds its filter from the bound entity's fields, so the row
		// found depends on whichever parameters are sent, not only the id; the entity is then
		// converted to a VO.
		PublicityDate detail = publicityDateService.getOne(Condition.getQueryWrapper(publicityDate));
		return R.data(PublicityDateWrapper.build().entityVO(detail));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 公示日期设置表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入publicityDate")
	public R<IPage<PublicityDateVO>> page(PublicityDateVO publicityDate, Query query) {
		IPage<PublicityDateVO> pages = publicityDateService.selectPublicityDatePage(Condition.getPage(query), publicityDate);
		return R.data(pages);
	}

	/**
	 * 获取公示日期设置
	 */
	@ApiLog("获取公示日期设置")
	@GetMapping("/getPublicityDateList")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "", notes = "")
	public R getPublicityDateList(PublicityDateVO publicityDateVO) {
		// Batch id and set type are required, and item id is required for every set type except
		// "poverty". A request with setType "poverty" and no item id passes; any other type
		// without an item id is rejected.
		if(Func.isEmpty(publicityDateVO.getBatchId())){
			return R.fail("批次ID不可为空!");
		}
		if(StrUtil.isEmpty(publicityDateVO.getSetType())){
			return R.fail("设置类型不可为空!");
		}
		if(!"poverty".equals(publicityDateVO.getSetType()) && Func.isEmpty(publicityDateVO.getItemId())){
			return R.fail("项目ID不可为空!");
		}
		// Role name and creator are only filled in, never replaced. A caller that sends roleName
		// keeps it, and the creator falls back to the current user id only when neither
		// createAccount nor createUser is given.
		BladeUser user = AuthUtil.getUser();
		if(StrUtil.isEmpty(publicityDateVO.getRoleName())){
			publicityDateVO.setRoleName(user.getRoleName());
		}
		if(StrUtil.isEmpty(publicityDateVO.getCreateAccount()) && Func.isEmpty(publicityDateVO.getCreateUser())){
			publicityDateVO.setCreateUser(AuthUtil.getUserId());
		}
		List<PublicityDateVO> list = publicityDateService.getPublicityDateList(publicityDateVO);
		return R.data(list);
	}


	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 公示日期设置表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入publicityDate, 批次ID, 设置类型不可为空")
	public R submit(@Valid @RequestBody PublicityDate publicityDate) {
		// Same required checks as the list query, but here the item id is optional for every set
		// type.
		if(Func.isEmpty(publicityDate.getBatchId())){
			return R.fail("批次ID不可为空!");
		}
		if(StrUtil.isEmpty(publicityDate.getSetType())){
			return R.fail("设置类型不可为空!");
		}
		BladeUser user = AuthUtil.getUser();
		if(user == null){
			return R.fail("未获取到用户信息!");
		}

		// Only one of the two lists gets filled, depending on role, and an empty list leaves its
		// matching field unset below.
		List<Long> classIds = new ArrayList<>();
		List<Long> deptIds = new ArrayList<>();
		if(StrUtil.isNotEmpty(user.getRoleName()) && ("tutor".equals(user.getRoleName()) || "headmaster".equals(user.getRoleName()))){
			// Tutors map to role type "16" and headmasters to "18"; any other role, including an
			// empty name, takes the department branch with a null role type.
			String roleType = "tutor".equals(user.getRoleName())?"16":"18";
			classIds = publicityDateService.getDeptIdOrClassId(user.getUserId(),roleType,user.getRoleName());
		}else {
			deptIds = publicityDateService.getDeptIdOrClassId(user.getUserId(),null,user.getRoleName());
		}
		// The lookup key is batch, the current user as creator, the current role id and set type,
		// so only rows this user created under this role can match.
		LambdaQueryWrapper<PublicityDate> queryWrapper = Wrappers.lambdaQuery();
		queryWrapper.eq(PublicityDate::getBatchId, publicityDate.getBatchId());
		queryWrapper.eq(BasicEntity::getCreateUser, user.getUserId());
		queryWrapper.eq(PublicityDate::getRoleId, user.getRoleId());
		queryWrapper.eq(PublicityDate::getSetType, publicityDate.getSetType());
		// Item id becomes part of the key only when it is sent; without it, the match ignores
		// item.
		if(Func.isNotEmpty(publicityDate.getItemId())){
			//非贫困生默认评定
			queryWrapper.eq(PublicityDate::getItemId, publicityDate.getItemId());
		}
		PublicityDate entity = publicityDateService.getOne(queryWrapper);
		// An id in the body only chooses the update branch and is then replaced by the id of the
		// row found through the key. A body with id 5 whose key matches row 9 updates row 9.
		if(Func.isNotEmpty(publicityDate.getId())){
			if(entity == null){
				return R.fail("设置不存在或已删除!");
			}
			publicityDate.setId(entity.getId());
			if(CollectionUtil.isNotEmpty(classIds)){
				publicityDate.setClassIds(StringUtil.join(classIds,","));
			}
			if(CollectionUtil.isNotEmpty(deptIds)){
				publicityDate.setDeptIds(StringUtil.join(deptIds,","));
			}
			publicityDate.setUpdateTime(DateUtil.now());
			publicityDate.setUpdateUser(user.getUserId());
		}else{
			// Insert is refused when a row already exists for the key, so this endpoint cannot add
			// a second setting for the same batch, type, user, role and item.
			if(entity != null){
				return R.fail("已存在,不可新增");
			}
			// The session's role id string is parsed to Long. Role, account, creator, tenant and
			// an isDeleted of 0 all come from the session here rather than from the body.
			publicityDate.setRoleId(Long.valueOf(user.getRoleId()));
			publicityDate.setRoleName(user.getRoleName());
			publicityDate.setCreateAccount(user.getAccount());
			if(CollectionUtil.isNotEmpty(classIds)){
				publicityDate.setClassIds(StringUtil.join(classIds,","));
			}
			if(CollectionUtil.isNotEmpty(deptIds)){
				publicityDate.setDeptIds(StringUtil.join(deptIds,","));
			}
			publicityDate.setCreateUser(user.getUserId());
			publicityDate.setCreateTime(DateUtil.now());
			publicityDate.setIsDeleted(0);
			publicityDate.setTenantId(user.getTenantId());
		}
		return R.status(publicityDateService.saveOrUpdate(publicityDate));
	}

	/**
	 * 删除
	 */
	@ApiLog("删除 公示日期设置表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Each id is deleted separately, so one failure does not stop the rest. Ids "1,2,3" with
		// id 2 refused give 删除2条，失败1条.
		int cntSuccess = 0,cntFail = 0;
		List<Long> idList = Func.toLongList(ids);
		for(Long id : idList){
			boolean res = publicityDateService.deleteById(id);
			if(res){
				cntSuccess ++;
			}else {
				cntFail ++;
			}
		}
		// The response is always a success, even when every delete fails, and the same fixed
		// reason text is appended whatever caused the failures.
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})",
				cntSuccess,
				cntFail,
				"公示日期设置表数据已被使用，不可删除"));
	}

}
