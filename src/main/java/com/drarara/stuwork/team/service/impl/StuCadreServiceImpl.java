/*
 * Manages student cadre records: queries that fill in dictionary display names, adding and
 * reassigning positions, switching tenure status, building an import template, bulk Excel import
 * and deletion. Every write path first changes the database and, only if that write succeeds,
 * calls addOrRemoveClassLeader. That method keeps the user role aliased "class_leader" in step
 * with records whose cadre code is "01". Tenure status "1" marks an active position and "0" a
 * finished one, and several methods rely on these two values.
 */
package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.excel.utils.ValidAndConvertUtils;
import com.drarara.stuwork.team.dto.StuCadreDTO;
import com.drarara.stuwork.team.entity.StuCadre;
import com.drarara.stuwork.team.excel.template.StuCadreTemplate;
import com.drarara.stuwork.team.mapper.StuCadreMapper;
import com.drarara.stuwork.team.service.IStuCadreService;
import com.drarara.stuwork.team.vo.StuCadreVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 学生干部 服务实现类
 */
@Slf4j
@Service
@AllArgsConstructor
public class StuCadreServiceImpl extends BasicServiceImpl<StuCadreMapper, StuCadre> implements IStuCadreService {
	private IUserClient userClient;

	@Override
	public IPage<StuCadreVO> selectStuCadrePage(IPage<StuCadreVO> page, StuCadreDTO stuCadre) {
		// Wraps the key in % for a LIKE match, writing it back into the caller's DTO, so "li"
		// becomes "%li%".
		if(StrUtil.isNotBlank(stuCadre.getQueryKey())){
			stuCadre.setQueryKey("%" + stuCadre.getQueryKey() + "%");
		}
		// The mapper fills the paging totals on page; the rows get their dictionary names before
		// being set as the page's records.
		List<StuCadreVO> stuCadreVOList = baseMapper.selectStuCadrePage(page,stuCadre);
		if(stuCadreVOList!=null&&!stuCadreVOList.isEmpty()){
			stuCadreVOList.forEach(this::setDictName);
		}
		return page.setRecords(stuCadreVOList);
	}

	@Override
	public List<StuCadreVO> getList(StuCadreVO stuCadre) {
		List<StuCadreVO> stuCadreVOList = baseMapper.selectStuCadreList(stuCadre);
		if(stuCadreVOList!=null&&!stuCadreVOList.isEmpty()){
			stuCadreVOList.forEach(this::setDictName);
		}
		return stuCadreVOList;
	}

	@Override
	public List<StuCadreVO> selectListByCondition(StuCadreDTO stuCadre) {
		if(StrUtil.isNotBlank(stuCadre.getQueryKey())){
			stuCadre.setQueryKey("%" + stuCadre.getQueryKey() + "%");
		}
		List<StuCadreVO> stuCadreVOS = baseMapper.selectListByCondition(stuCadre);
		if(stuCadreVOS!=null&&!stuCadreVOS.isEmpty()){
			stuCadreVOS.forEach(this::setDictName);
		}
		return stuCadreVOS;
	}

	/**
	 * Each code is looked up in its own dictionary ("yes_no", "student_cadre", "sex"); a blank
	 * code leaves its display name unset rather than looking up an empty key.
	 */
	private void setDictName(StuCadreVO entity) {
		if (entity == null) {
			return;
		}
		if (StrUtil.isNotBlank(entity.getTenureStatus())) {
			entity.setTenureStatusName(DictCache.getValue("yes_no", entity.getTenureStatus()));
		}
		if (StrUtil.isNotBlank(entity.getCadreCode())) {
			entity.setCadreCodeName(DictCache.getValue("student_cadre", entity.getCadreCode()));
		}
		if (StrUtil.isNotBlank(entity.getSex())) {
			entity.setSexName(DictCache.getValue("sex", entity.getSex()));
		}
	}

	@Override
	public List<StuCadreVO> getListStudent(String queryKey, Long classId) {
		// A comma-separated key becomes an exact-match list, for example "a,b" gives ["a","b"]
		// with no LIKE key. Any other key becomes a LIKE pattern such as "%ab%", and a blank key
		// is passed unchanged.
		String str = ValidAndConvertUtils.covertString(queryKey);
		List<StuCadreVO> stuCadreVOList = null;
		if (str.contains(",")) {
			String[] split = str.split(",");
			List<String> resultList = new ArrayList<>(split.length);
			Collections.addAll(resultList, split);
			// String.split drops trailing empties, so "a," yields ["a"]; a key of just "," yields
			// an empty array, the mapper is skipped and null is returned.
			if (!resultList.isEmpty()) {
				stuCadreVOList =  baseMapper.selectListByQueryKey(classId,null, resultList);
			}
		} else {
			if (StrUtil.isNotBlank(str)) {
				str = "%".concat(str).concat("%");
			}
			stuCadreVOList =  baseMapper.selectListByQueryKey(classId,str, null);
		}
		if(stuCadreVOList!=null&&!stuCadreVOList.isEmpty()){
			stuCadreVOList.forEach(this::setDictName);
		}
		return stuCadreVOList;
	}

	@Override
	public StuCadreVO getDetailById(Long id) {
		if (id == null) {
			return null;
		}
		StuCadreDTO stuCadreDTO = new StuCadreDTO();
		stuCadreDTO.setId(id);
		// Reuses the condition query with only the id set, so no query key is wrapped. Unlike the
		// list methods, the returned row gets no dictionary names. If nothing matches, the method
		// returns null.
		List<StuCadreVO> stuCadreVOList = baseMapper.selectListByCondition(stuCadreDTO);
		if (stuCadreVOList != null && !stuCadreVOList.isEmpty()) {
			return stuCadreVOList.get(0);
		}
		return null;
	}

	@Override
	public boolean saveOrUpdateStuCadre(StuCadre stuCadre) {
		// New records must not duplicate an active position for the same student and cadre code;
		// updates by id skip this check.
		if (stuCadre.getId() == null) {
			//校验同一学生同一干部只能有一个在任状态
			int count = this.count(Wrappers.<StuCadre>lambdaQuery().eq(StuCadre::getStudentId, stuCadre.getStudentId())
				.eq(StuCadre::getTenureStatus, "1")
				.eq(StuCadre::getCadreCode, stuCadre.getCadreCode())
			);
			if (count > 0) {
				throw new ServiceException("学生该职位已存在");
			}
			//入库时，如果当前是在任，如果是班长，添加班长角色
			boolean save = save(stuCadre);
			if (save) {
				addOrRemoveClassLeader(stuCadre);
			}
			return save;
		}
		boolean b = updateById(stuCadre);
		if (b) {
			addOrRemoveClassLeader(stuCadre);
		}
		return b;
	}

	@Override
	public Long setStudentCadre(StuCadreDTO stuCadreDTO) {
		// requireNonNull turns a null copy into a NullPointerException. Missing student or class
		// ids are only logged and answered with null.
		StuCadre stuCadre = Objects.requireNonNull(BeanUtil.copy(stuCadreDTO, StuCadre.class));
		if (stuCadre.getStudentId() == null) {
			log.error("学生id 不能为空");
			return null;
		}
		if (stuCadre.getClassId() == null) {
			log.error("班级id 不能为空");
			return null;
		}
		// Reassignment keeps history: the old row is closed with an end time and status "0", its
		// role is synced, and then a fresh row is inserted. An id with no stored row saves nothing
		// and returns null.
		if (stuCadre.getId() != null) {
			//先把原数据更新为离任
			StuCadre old = getById(stuCadre.getId());
			if(old != null) {
				//离任时间
				old.setEndTime(DateUtil.now());
				//非在任状态
				old.setTenureStatus("0");
				boolean b = updateById(old);
				//原数据离任后，如果是班长，移除班长角色
				if (b) {
					addOrRemoveClassLeader(old);
				}
				//重新入库
				stuCadre.setId(null);
				//到任时间
				stuCadre.setStartTime(DateUtil.now());
				//在任状态
				stuCadre.setTenureStatus("1");
				boolean save = save(stuCadre);
				//入库时，如果当前是在任，如果是班长，添加班长角色
				if (save) {
					addOrRemoveClassLeader(stuCadre);
					return stuCadre.getId();
				}
			}
		} else {
			//非修改，直接添加
			//到任时间
			stuCadre.setStartTime(DateUtil.now());
			//在任状态
			stuCadre.setTenureStatus("1");
			boolean save = save(stuCadre);
			//入库时，如果当前是在任，如果是班长，添加班长角色
			if (save) {
				addOrRemoveClassLeader(stuCadre);
				return stuCadre.getId();
			}
		}
		return null;
	}

	@Override
	public boolean updateTenureStatus(String ids, String tenureStatus) {
		// "5,6" selects several rows by id. Any string without a comma is treated as a single id.
		if (ids.contains(",")) {
			//多选
			String[] split = ids.split(",");
			List<StuCadre> list = this.list(Wrappers.<StuCadre>lambdaQuery().in(BasicEntity::getId, split));
			if (list == null||list.isEmpty()) {
				return false;
			}
			List<StuCadre> updateList = new ArrayList<>(list.size());
			list.forEach(stuCadre -> {
				// Rows already at the target status are skipped. If none change, the method
				// returns false, while the single-id path returns true in that case.
				if (!StrUtil.equals(stuCadre.getTenureStatus(), tenureStatus)) {
					stuCadre.setTenureStatus(tenureStatus);
					stuCadre.setUpdateUser(AuthUtil.getUserId());
					stuCadre.setUpdateTime(DateUtil.now());
					//更新到任离任时间
					if (StrUtil.equals(tenureStatus, "0")) {
						//离任时间
						stuCadre.setEndTime(DateUtil.now());
					}else{
						//到任时间
						stuCadre.setStartTime(DateUtil.now());
						//离任时间
						stuCadre.setEndTime(null);
						//按实体更新时空值不会写入，这里用sql语句单独把结束时间置空
						this.update(Wrappers.<StuCadre>lambdaUpdate()
							.setSql("end_time =''")
							.eq(BasicEntity::getId, stuCadre.getId()));
					}
					//如果是班干部，在任状态，如果是班长，添加班长角色
					addOrRemoveClassLeader(stuCadre);
					updateList.add(stuCadre);
				}
			});
			// Role changes for each row have already been sent before this batch write, whatever
			// its outcome.
			if (!updateList.isEmpty()) {
				return this.updateBatchById(updateList);
			}
			return false;
		} else {
			// 单选
			StuCadre stuCadre = this.getById(ids);
			// An unchanged status needs no write, so the method goes straight to returning true.
			if (!StrUtil.equals(stuCadre.getTenureStatus(), tenureStatus)) {
				stuCadre.setTenureStatus(tenureStatus);
				if (StrUtil.equals(tenureStatus, "0")) {
					//离任时间
					stuCadre.setEndTime(DateUtil.now());
				}else{
					//到任时间
					stuCadre.setStartTime(DateUtil.now());
					//离任时间
					stuCadre.setEndTime(null);
					//按实体更新时空值不会写入，这里用sql语句单独把结束时间置空
					this.update(Wrappers.<StuCadre>lambdaUpdate()
						.setSql("end_time =''")
						.eq(BasicEntity::getId, stuCadre.getId()));
				}
				boolean b = updateById(stuCadre);
				if (b) {
					//如果是班干部，在任状态，如果是班长，添加班长角色
					addOrRemoveClassLeader(stuCadre);
				}
				return b;
			}
			return true;
		}
	}

	/**
	 * Only code "01" touches the role. Status "1" grants it; any other value, including null,
	 * revokes it. The role id is looked up again on each call.
	 */
	private void addOrRemoveClassLeader(StuCadre stuCadre) {
		String roleIdByAlias = SysCache.getRoleIdByAlias("class_leader");
		if (StrUtil.equals(stuCadre.getCadreCode(), "01")) {
			if (StrUtil.equals(stuCadre.getTenureStatus(), "1")) {
				//如果是班长，并且在任状态添加班长角色
				userClient.addRoleIdByUserId(roleIdByAlias, stuCadre.getStudentId());
			} else {
				//如果是班长，并且不为在任状态移除班长角色
				userClient.removeRoleIdByUserId(roleIdByAlias, stuCadre.getStudentId());
			}
		}
	}

	@Override
	public List<StuCadreTemplate> exportTemplate() {
		List<StuCadreTemplate> list = new ArrayList<>();
		List<String> studentCadre = DictCache.getValueList("student_cadre");
		List<String> yesNo = DictCache.getValueList("yes_no");
		// There is one template row per entry of the longer dictionary list. For example, 5 cadre
		// labels and 2 yes/no labels give 5 rows, and rows 2–4 have no tenure value.
		int size = studentCadre.size() > yesNo.size() ? studentCadre.size() : yesNo.size();
		for (int i = 0; i < size; i++) {
			StuCadreTemplate template = new StuCadreTemplate();
			if (i < studentCadre.size()) {
				template.setCadreCodeName(studentCadre.get(i));
			}
			if (i < yesNo.size()) {
				template.setTenureStatus(yesNo.get(i));
			}
			// Only the first row carries the date format hint for the start time column.
			if (i == 0) {
				template.setStartTime("日期格式为[yyyy-MM-dd],如2022-07-08");
			}
			list.add(template);
		}
		return list;
	}

	@Override
	@Transactional
	public boolean importExcel(List<StuCadreTemplate> list, BladeUser user) {
		//是否在任
		Map<String, String> yesNoMap = DictCache.getValueKeyMap("yes_no");
		//干部编码
		Map<String, String> studentCadreMap = DictCache.getValueKeyMap("student_cadre");
		List<StuCadre> stuCadreList = list.stream().map(m -> {
			StuCadre stuCadre = new StuCadre();
			stuCadre.setStudentId(m.getStudentId());
			//干部编码
			stuCadre.setCadreCode(studentCadreMap.get(m.getCadreCodeName()));
			stuCadre.setClassId(m.getClassId());
			//是否在任
			stuCadre.setTenureStatus(yesNoMap.get(m.getTenureStatus()));
			//上任时间
			stuCadre.setStartTime(DateUtil.parse(m.getStartTime().replace("/", "-"), "yyyy-MM-dd"));
			//离任时间
			if (StrUtil.isNotBlank(m.getEndTime())) {
				stuCadre.setEndTime(DateUtil.parse(m.getEndTime().replace("/", "-"), "yyyy-MM-dd"));
			}
			stuCadre.setCreateUser(user.getUserId());
			stuCadre.setCreateTime(DateUtil.now());
			stuCadre.setIsDeleted(0);
			stuCadre.setTenantId(user.getTenantId());
			return stuCadre;
		}).collect(Collectors.toList());
		// The rows go in as one batch inside the method's transaction. Role sync runs only after
		// the whole batch saves.
		boolean saveBatch = this.saveBatch(stuCadreList);
		if (saveBatch) {
			stuCadreList.forEach(vo -> {
				//如果是班干部，在任状态，如果是班长，添加班长角色
				addOrRemoveClassLeader(vo);
			});
		}
		return saveBatch;
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		// Each id is deleted on its own, so one failure does not stop the rest. The reply always
		// reports success, with both counts and a fixed reason for failures.
		int cntSuccess = 0;
		int cntFail = 0;
		for (Long id : ids) {
			boolean res = deleteById(id);
			if (res) {
				cntSuccess++;
			} else {
				cntFail++;
			}
		}
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "学生干部已被使用，不可删除"));

	}

	/**
	 * 删除
	 */
	@Transactional
	boolean deleteById(Long id) {
		// The row is read before removal so its cadre code, status and student id are still
		// available for revoking the role.
		StuCadre stuCadre = this.getById(id);
		boolean remove = removeById(id);
		if (remove) {
			//删除记录为班长，并且是在任状态，要移除班长角色
			if (StrUtil.equals(stuCadre.getCadreCode(), "01") && StrUtil.equals(stuCadre.getTenureStatus(), "1")) {
				String roleIdByAlias = SysCache.getRoleIdByAlias("class_leader");
				userClient.removeRoleIdByUserId(roleIdByAlias, stuCadre.getStudentId());
			}
		}
		return remove;
	}
}
