// Stand-in for the framework's system service: answers ISysClient from tables blade_dept, blade_role and blade_param.
package org.springblade.system.feign;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import lombok.AllArgsConstructor;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.api.ResultCode;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.ParamCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.entity.Param;
import org.springblade.system.entity.Role;
import org.springblade.system.mapper.DeptMapper;
import org.springblade.system.mapper.ParamMapper;
import org.springblade.system.mapper.RoleMapper;
import org.springframework.web.bind.annotation.RestController;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The framework writes null data as {} (or "" in string-typed fields): a missing department or
 * role is answered with a failure, a missing string with "".
 */
@RestController
@AllArgsConstructor
public class SysClient implements ISysClient {

	private final DeptMapper deptMapper;
	private final RoleMapper roleMapper;
	private final ParamMapper paramMapper;

	@Override
	public R<Dept> getDept(Long id) {
		Dept dept = deptMapper.selectById(id);
		// A missing department gives a failed result here, while SpringBlade's own SysClient wraps
		// the result of getById in R.data, so it answers success with null data.
		return dept == null ? R.fail(ResultCode.NOT_FOUND) : R.data(dept);
	}

	@Override
	public R<List<Dept>> getDeptChild(Long deptId) {
		// ancestors holds the comma-separated ids of every department above
		return R.data(deptMapper.selectList(Wrappers.<Dept>lambdaQuery().apply("find_in_set({0}, ancestors)", deptId).orderByAsc(Dept::getSort)));
	}

	@Override
	public R<List<Dept>> getDeptList(String deptCategory) {
		return R.data(deptMapper.selectList(Wrappers.<Dept>lambdaQuery().eq(Dept::getDeptCategory, deptCategory).orderByAsc(Dept::getSort)));
	}

	@Override
	public R<List<Dept>> getAllDept() {
		return R.data(deptMapper.selectList(Wrappers.<Dept>lambdaQuery().orderByAsc(Dept::getSort)));
	}

	@Override
	public R<Role> getRole(Long id) {
		Role role = roleMapper.selectById(id);
		return role == null ? R.fail(ResultCode.NOT_FOUND) : R.data(role);
	}

	@Override
	public R<String> getRoleAlias(Long id) {
		Role role = roleMapper.selectById(id);
		return R.data(role == null ? "" : role.getRoleAlias());
	}

	@Override
	public R<List<String>> getRoleAliases(String roleIds) {
		List<Long> ids = Func.toLongList(roleIds);
		return R.data(ids.isEmpty() ? new ArrayList<>() : roleMapper.selectBatchIds(ids).stream().map(Role::getRoleAlias).collect(Collectors.toList()));
	}

	@Override
	public R<String> getRoleIdByAlias(String roleAlias) {
		List<Role> roles = roleMapper.selectList(Wrappers.<Role>lambdaQuery().eq(Role::getRoleAlias, roleAlias).orderByAsc(Role::getId));
		return R.data(roles.isEmpty() ? "" : String.valueOf(roles.get(0).getId()));
	}

	@Override
	public R<String> getParamValue(String paramKey) {
		Param param = paramMapper.selectOne(Wrappers.<Param>lambdaQuery().eq(Param::getParamKey, paramKey).last("limit 1"));
		return R.data(param == null || param.getParamValue() == null ? "" : param.getParamValue());
	}

	@Override
	public R<Boolean> saveOrUpdateParam(Param param) {
		Param old = paramMapper.selectOne(Wrappers.<Param>lambdaQuery().eq(Param::getParamKey, param.getParamKey()).last("limit 1"));
		if (old == null) {
			paramMapper.insert(param);
		} else {
			param.setId(old.getId());
			paramMapper.updateById(param);
		}
		CacheUtil.clear(ParamCache.PARAM_CACHE);
		return R.data(true);
	}

	@Override
	public R<Boolean> saveOrUpdateParamBatch(List<Param> params) {
		params.forEach(this::saveOrUpdateParam);
		return R.data(true);
	}
}
