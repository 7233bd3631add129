/*
 * Serves student cadre (class officer) records. Reads take a DTO, wrap any search key in %
 * wildcards, run a mapper query and fill dictionary display names on each row. Writes check the
 * required ids, store the record and call addOrRemoveClassLeader, which grants or revokes the
 * class_leader role through the user client. Tenure status "1" means the post is held and "0"
 * means it has ended; the start and end times follow those changes.
 */
package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.excel.utils.ValidAndConvertUtils;
import com.drarara.stuwork.team.dto.StuCadreDTO;
import com.drarara.stuwork.team.entity.StuCadre;
import com.drarara.stuwork.team.mapper.StuCadreMapper;
import com.drarara.stuwork.team.service.IStuCadreService;
import com.drarara.stuwork.team.vo.StuCadreVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 学生干部服务实现类
 */
@Service
public class StuCadreServiceImpl extends BasicServiceImpl<StuCadreMapper, StuCadre> implements IStuCadreService {

	private static final Logger log = LoggerFactory.getLogger(StuCadreServiceImpl.class);

	/**
	 * Used only by addOrRemoveClassLeader to add or remove a role on the student's user account.
	 */
	@Autowired
	private IUserClient userClient;

	@Override
	public IPage<StuCadreVO> selectStuCadrePage(IPage<StuCadreVO> page, StuCadreDTO stuCadre) {
		// Changes the caller's DTO in place: "abc" becomes "%abc%", so passing the same DTO twice
		// wraps it twice.
		if (StrUtil.isNotBlank(stuCadre.getQueryKey())) {
			stuCadre.setQueryKey("%" + stuCadre.getQueryKey() + "%");
		}
		List<StuCadreVO> stuCadreVOList = baseMapper.selectStuCadrePage(page, stuCadre);
		if (stuCadreVOList != null && !stuCadreVOList.isEmpty()) {
			// An empty or null result skips the name filling and is set as the page records
			// unchanged.
			stuCadreVOList.forEach(this::setDictName);
		}
		return page.setRecords(stuCadreVOList);
	}

	@Override
	public List<StuCadreVO> selectListByCondition(StuCadreDTO stuCadre) {
		if (StrUtil.isNotBlank(stuCadre.getQueryKey())) {
			stuCadre.setQueryKey("%" + stuCadre.getQueryKey() + "%");
		}
		List<StuCadreVO> stuCadreVOS = baseMapper.selectListByCondition(stuCadre);
		if (stuCadreVOS != null && !stuCadreVOS.isEmpty()) {
			stuCadreVOS.forEach(this::setDictName);
		}
		return stuCadreVOS;
	}

	/**
	 * 设置字段名称
	 *
	 * @param entity 对象
	 */
	private void setDictName(StuCadreVO entity) {
		// Each code is looked up in its own dictionary ("yes_no", "student_cadre", "sex"); a blank
		// code leaves its display name unset.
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
		// A comma switches to exact-list mode: "a,b" is sent as the list ["a","b"] with a null
		// pattern; without a comma the single key is sent as a wildcard pattern.
		String str = ValidAndConvertUtils.covertString(queryKey);
		List<StuCadreVO> stuCadreVOList = null;
		if (str.contains(",")) {
			String[] split = str.split(",");
			List<String> resultList = new ArrayList<>(split.length);
			Collections.addAll(resultList, split);
			// A key of only "," splits to an empty array, so no query runs and the method returns
			// null.
			if (!resultList.isEmpty()) {
				stuCadreVOList = baseMapper.selectListByQueryKey(classId, null, resultList);
			}
		} else {
			if (StrUtil.isNotBlank(str)) {
				str = "%".concat(str).concat("%");
			}
			stuCadreVOList = baseMapper.selectListByQueryKey(classId, str, null);
		}
		if (stuCadreVOList != null && !stuCadreVOList.isEmpty()) {
			stuCadreVOList.forEach(this::setDictName);
		}
		return stuCadreVOList;
	}

	@Override
	public StuCadreVO getDetailById(Long id) {
		// A null id returns null without querying.
		if (id == null) {
			return null;
		}
		StuCadreDTO stuCadreDTO = new StuCadreDTO();
		stuCadreDTO.setId(id);
		// Reuses the condition query filtered by id alone and returns its first row; dictionary
		// names are not filled here, unlike the list methods.
		List<StuCadreVO> stuCadreVOList = baseMapper.selectListByCondition(stuCadreDTO);
		if (stuCadreVOList != null && !stuCadreVOList.isEmpty()) {
			return stuCadreVOList.get(0);
		}
		return null;
	}

	@Override
	public boolean saveOrUpdateStuCadre(StuCadreDTO stuCadreDTO) throws Exception {
		// The DTO is copied to the entity; a null copy throws NullPointerException.
		StuCadre stuCadre = Objects.requireNonNull(BeanUtil.copy(stuCadreDTO, StuCadre.class));
		// No id means insert: student id, class id and cadre code must all be present, otherwise
		// the method logs and returns false.
		if (stuCadre.getId() == null) {
			if (stuCadre.getStudentId() == null) {
				log.error("学生id 不能为空");
				return false;
			}
			if (stuCadre.getClassId() == null) {
				log.error("班级id 不能为空");
				return false;
			}
			if (stuCadre.getCadreCode() == null) {
				log.error("职位 不能为空");
				return false;
			}
			// 判断是否重复
			int count = count(Wrappers.<StuCadre>lambdaQuery()
				.eq(StuCadre::getStudentId, stuCadre.getStudentId())
				.eq(StuCadre::getTenureStatus, "1")
				.eq(StuCadre::getCadreCode, stuCadre.getCadreCode()));
			// Counts serving ("1") rows with the same student and cadre code, whatever the class;
			// any match throws instead of returning false.
			if (count > 0) {
				log.error("学生该职位已存在");
				throw new Exception("学生该职位已存在");
			}
			boolean save = save(stuCadre);
			// save writes the generated id back into the entity, so it can be logged and used by
			// the role sync.
			log.info("id======={}", stuCadre.getId());
			if (save) {
				addOrRemoveClassLeader(stuCadre);
			}
			return save;
		}
		// With an id the record is updated directly, with no field checks or duplicate check.
		boolean b = updateById(stuCadre);
		if (b) {
			addOrRemoveClassLeader(stuCadre);
		}
		return b;
	}


	@Override
	public Long setStudentCadre(StuCadreDTO stuCadreDTO) {
		StuCadre stuCadre = Objects.requireNonNull(BeanUtil.copy(stuCadreDTO, StuCadre.class));
		if (stuCadre.getStudentId() == null) {
			log.error("学生id 不能为空");
			return null;
		}
		if (stuCadre.getClassId() == null) {
			log.error("班级id 不能为空");
			return null;
		}
		// With an id the old row is closed (end time now, status "0") and a new serving row is
		// inserted, so the old term stays as history; an id with no stored row returns null and
		// saves nothing.
		if (stuCadre.getId() != null) {
			StuCadre old = getById(stuCadre.getId());
			if (old != null) {
				old.setEndTime(DateUtil.now());
				old.setTenureStatus("0");
				boolean b = updateById(old);
				if (b) {
					addOrRemoveClassLeader(old);
				}
				// Clearing the id makes save insert a new row instead of overwriting the old one;
				// the insert runs even if closing the old row failed.
				stuCadre.setId(null);
				stuCadre.setStartTime(DateUtil.now());
				stuCadre.setTenureStatus("1");
				boolean save = save(stuCadre);
				if (save) {
					addOrRemoveClassLeader(stuCadre);
					return stuCadre.getId();
				}
				return null;
			} else {
				return null;
			}
		}

		stuCadre.setStartTime(DateUtil.now());
		stuCadre.setTenureStatus("1");
		boolean save = save(stuCadre);
		if (save) {
			addOrRemoveClassLeader(stuCadre);
			return stuCadre.getId();
		} else {
			return null;
		}
	}

	@Override
	public boolean updateTenureStatus(String ids, String tenureStatus) {
		// A comma selects the batch branch, so "5," is handled as a batch and "5" as a single id.
		if (ids.contains(",")) {
			String[] split = ids.split(",");
			List<StuCadre> list = list(Wrappers.<StuCadre>lambdaQuery().in(StuCadre::getId, (Object[]) split));
			if (list != null && !list.isEmpty()) {
				List<StuCadre> updateList = new ArrayList<>(list.size());
				list.forEach(stuCadre -> {
					// Rows already at the target status are skipped; if all are skipped the method
					// ends at the final return false.
					if (!StrUtil.equals(stuCadre.getTenureStatus(), tenureStatus)) {
						stuCadre.setTenureStatus(tenureStatus);
						stuCadre.setUpdateUser(AuthUtil.getUserId());
						stuCadre.setUpdateTime(DateUtil.now());
						// Status "0" stamps the end time; any other value restarts the term and
						// clears the end time.
						if (StrUtil.equals(tenureStatus, "0")) {
							stuCadre.setEndTime(DateUtil.now());
						} else {
							stuCadre.setStartTime(DateUtil.now());
							stuCadre.setEndTime(null);
							// A null endTime is not written by updateById under MyBatis-Plus's
							// default not-null field strategy, so this statement sets end_time to
							// an empty string at once.
							update(Wrappers.<StuCadre>lambdaUpdate().setSql("end_time =''").eq(StuCadre::getId, stuCadre.getId()));
						}
						// The role sync runs before the batch update, so roles change even if
						// updateBatchById returns false.
						addOrRemoveClassLeader(stuCadre);
						updateList.add(stuCadre);
					}
				});
				if (!updateList.isEmpty()) {
					return updateBatchById(updateList);
				}
			} else {
				return false;
			}
		} else {
			StuCadre stuCadre = getById(ids);
			if (!StrUtil.equals(stuCadre.getTenureStatus(), tenureStatus)) {
				stuCadre.setTenureStatus(tenureStatus);
				if (StrUtil.equals(tenureStatus, "0")) {
					stuCadre.setEndTime(DateUtil.now());
				} else {
					stuCadre.setStartTime(DateUtil.now());
					stuCadre.setEndTime(null);
					update(Wrappers.<StuCadre>lambdaUpdate().setSql("end_time =''").eq(StuCadre::getId, stuCadre.getId()));
				}
				boolean b = updateById(stuCadre);
				if (b) {
					addOrRemoveClassLeader(stuCadre);
				}
				return b;
			} else {
				// Unlike the batch branch, an unchanged single record counts as success.
				return true;
			}
		}
		return false;
	}

	/**
	 * 处理是否班级干部
	 *
	 * @param stuCadre
	 */
	private void addOrRemoveClassLeader(StuCadre stuCadre) {
		// The role id is looked up on every call, even when the cadre code is not "01".
		String roleIdByAlias = SysCache.getRoleIdByAlias("class_leader");
		// Only cadre code "01" carries the class_leader role; other codes never change roles.
		if (StrUtil.equals(stuCadre.getCadreCode(), "01")) {
			// 任职中添加班级干部角色，否则移除
			if (StrUtil.equals(stuCadre.getTenureStatus(), "1")) {
				userClient.addRoleIdByUserId(roleIdByAlias, stuCadre.getStudentId());
			} else {
				userClient.removeRoleIdByUserId(roleIdByAlias, stuCadre.getStudentId());
			}
		}
	}

}
