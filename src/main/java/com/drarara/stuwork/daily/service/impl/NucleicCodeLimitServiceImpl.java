/*
 * Manages the list of people restricted for a sign code. Rows are added from student or teacher
 * spreadsheet imports or from a condition search, and removed by row id. Searches first turn
 * selected organisation ids into the filters the mapper expects: `getParamList` for students, and
 * quoted IN-lists plus role patterns for teachers. `selectByCondition` then either clears the
 * code's rows or hands the found ids to `selectByIds`. Person type "1" marks students and "2"
 * marks teachers in both imports and `limitedValid`, whose names and numbers come from the
 * injected remote clients.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.entity.TeacherCache;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.feign.ITeacherClient;
import com.drarara.basedata.vo.PersonnelSetVO;
import com.drarara.basedata.vo.PersonnelVO;
import com.drarara.stuwork.daily.entity.NucleicCodeLimit;
import com.drarara.stuwork.daily.excel.template.NucleicSignLimitStudentTemplate;
import com.drarara.stuwork.daily.excel.template.NucleicSignLimitTeacherTemplate;
import com.drarara.stuwork.daily.mapper.NucleicCodeLimitMapper;
import com.drarara.stuwork.daily.service.INucleicCodeLimitService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.SysCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class NucleicCodeLimitServiceImpl extends BasicServiceImpl<NucleicCodeLimitMapper, NucleicCodeLimit> implements INucleicCodeLimitService {
	/**
	 * These remote clients are used only by `limitedValid`, to fetch the name and number shown in
	 * its message.
	 */
	private IStudentClient studentClient;
	private ITeacherClient teacherClient;

	public NucleicCodeLimitServiceImpl(IStudentClient studentClient, ITeacherClient teacherClient) {
		this.studentClient = studentClient;
		this.teacherClient = teacherClient;
	}

	/**
	 * Resolves mixed organisation ids into filter rows with keys `deptId`, `majorId` and
	 * `classId`, finest level first. Ids matched as classes yield full triples. Ids then matched
	 * as majors yield rows with a null `classId`. Whatever is left is looked up as departments,
	 * with null major and class.
	 */
	public List<Map<String, Long>> getParamList(List<Long> deptIdlist) {
		List<Map<String, Long>> paramList = new ArrayList();
		// Ids are joined with commas, for example [10, 20] becomes "10,20", because the mapper
		// lookups take a single string.
		String deptIdStr = CollUtil.join(deptIdlist, ",");
		List<com.drarara.basedata.entity.Class> classList = this.baseMapper.getClassList(deptIdStr);
		int i;
		if (classList.size() > 0) {
			for (i = 0; i < classList.size(); ++i) {
				Long classId = ((com.drarara.basedata.entity.Class)classList.get(i)).getId();
				Long majorId = ((com.drarara.basedata.entity.Class)classList.get(i)).getMajorId();
				Long deptId = ((com.drarara.basedata.entity.Class)classList.get(i)).getDeptId();
				// The class's own id and its major and department ids are erased from the string,
				// so later lookups only see ids not yet covered. The separating commas stay
				// behind.
				deptIdStr = deptIdStr.replace(deptId.toString(), "").replace(majorId.toString(), "").replace(classId.toString(), "");
				Map<String, Long> classMap = new HashMap();
				classMap.put("deptId", deptId);
				classMap.put("majorId", majorId);
				classMap.put("classId", classId);
				paramList.add(classMap);
			}
		}

		// The major lookup runs only while the string is non-empty.
		if (deptIdStr.length() > 0) {
			List<Major> majorList = this.baseMapper.getMajorList(deptIdStr);
			if (majorList.size() > 0) {
				for (i = 0; i < majorList.size(); ++i) {
					Long majorIda = ((Major)majorList.get(i)).getId();
					Long deptIda = ((Major)majorList.get(i)).getDeptId();
					// Matched major and department ids are erased in the same way before the
					// department lookup.
					deptIdStr = deptIdStr.replace(majorIda.toString(), "").replace(deptIda.toString(), "");
					Map<String, Long> majorMap = new HashMap();
					majorMap.put("deptId", deptIda);
					majorMap.put("majorId", majorIda);
					majorMap.put("classId", null);
					paramList.add(majorMap);
				}
			}
		}

		if (deptIdStr.length() > 0) {
			// Ids still left are treated as departments, each giving a row with only `deptId` set.
			List<Long> deptList = this.baseMapper.getDeptList(deptIdStr);
			if (deptList.size() > 0) {
				for (i = 0; i < deptList.size(); ++i) {
					Map<String, Long> deptMap = new HashMap();
					deptMap.put("deptId", (Long)deptList.get(i));
					deptMap.put("majorId", null);
					deptMap.put("classId", null);
					paramList.add(deptMap);
				}
			}
		}

		return paramList;
	}

	@Override
	public boolean importStuExcel(List<NucleicSignLimitStudentTemplate> successList, BladeUser user, Map<String, Long> allStudentNoAndId, Long signCodeId) {
		// Each imported row becomes a student limit of type "1". The person id comes from the
		// student-number map, so a number missing from it gives a null person id.
		List<NucleicCodeLimit> limits = new ArrayList<>();
		for (NucleicSignLimitStudentTemplate limitStuTemplate : successList) {
			NucleicCodeLimit limit = new NucleicCodeLimit();
			limit.setPersonType("1");
			limit.setSignCodeId(signCodeId);
			limit.setPersonId(allStudentNoAndId.get(limitStuTemplate.getStudentNo()));
			limit.setCreateUser(user.getUserId());
			limit.setCreateTime(new Date());
			limit.setTenantId(user.getTenantId());
			limit.setIsDeleted(0);
			limits.add(limit);
		}
		// Rows are inserted in batches of 300.
		return this.saveBatch(limits, 300);
	}

	@Override
	public boolean importTchExcel(List<NucleicSignLimitTeacherTemplate> successList, BladeUser user, Map<String, TeacherCache> teacherNoAndId, Long signCodeId) {
		List<NucleicCodeLimit> limits = new ArrayList<>();
		for (NucleicSignLimitTeacherTemplate limitTchTemplate : successList) {
			// A teacher whose number is not in the cache map gets no row.
			TeacherCache teacherCache = teacherNoAndId.get(limitTchTemplate.getTeacherNo());
			if (teacherCache != null) {
				NucleicCodeLimit limit = new NucleicCodeLimit();
				teacherNoAndId.get(limitTchTemplate.getTeacherNo()).getId();
				limit.setPersonId(teacherCache.getId());
				limit.setPersonType("2");
				limit.setSignCodeId(signCodeId);
				limit.setCreateUser(user.getUserId());
				limit.setCreateTime(new Date());
				limit.setTenantId(user.getTenantId());
				limit.setIsDeleted(0);
				limits.add(limit);
			}
		}
		return this.saveBatch(limits, 300);
	}

	@Override
	public String limitedValid(Long singCodeId, Long personId, List<Long> limitedPersonIds, String type) {
		// A message is returned only if the person is already in the restricted list and the
		// remote lookup for type "1" or "2" finds someone. Every other case returns null.
		if(limitedPersonIds.contains(personId)) {
			if(type.equals("1")) {
				StudentDTO student = studentClient.getStudentById(personId.toString()).getData();
				if (student != null) {
					return "学生" + student.getStudentName() + "-" + student.getStudentNo() + "已经存在在限制列表内";
				}
			}
			if(type.equals("2")) {
				Teacher teacher = teacherClient.getTeacherById(personId.toString()).getData();
				if (teacher != null) {
					return "老师" + teacher.getTeacherName() +  "-" + teacher.getTeacherNo() + "已经存在在限制列表内";
				}
			}
		}
		return null;
	}

	@Override
	public List<Long> limitedPersonIdsByCodeIdAndPersonType(Long singCodeId, String personType){
		return baseMapper.limitedPersonIdsByCodeIdAndPersonType(singCodeId, personType);
	}

	@Override
	public IPage<PersonnelVO> getStudentPage(IPage<PersonnelVO> page, PersonnelSetVO personnelSetVO) {
		// The key is wrapped for a LIKE match, changing the caller's VO in place.
		if(StrUtil.isNotBlank(personnelSetVO.getQueryKey())) {
			personnelSetVO.setQueryKey("%" + personnelSetVO.getQueryKey() + "%");
		}
		List<Map<String, Long>> paramList = new ArrayList();
		// With no organisation filter, an empty parameter list goes to the mapper.
		if (CollUtil.isNotEmpty(personnelSetVO.getDeptIdList())) {
			paramList = this.getParamList(personnelSetVO.getDeptIdList());
		}
		return page.setRecords(baseMapper.getStudentPage(page, personnelSetVO, paramList));
	}

	@Override
	public IPage<PersonnelVO> getTeacherPage(IPage<PersonnelVO> page, PersonnelSetVO personnelSetVO) {
		if(StrUtil.isNotBlank(personnelSetVO.getQueryKey())) {
			personnelSetVO.setQueryKey("%" + personnelSetVO.getQueryKey() + "%");
		}
		if (CollUtil.isNotEmpty(personnelSetVO.getDeptIdList())) {
			// Builds a quoted list for SQL IN, for example [3, 5] becomes "('3', '5')".
			String deptIds = CollUtil.join(personnelSetVO.getDeptIdList(), "', '");
			deptIds = StrUtil.format("('{}')", new Object[]{deptIds});
			personnelSetVO.setDeptIds(deptIds);
		}
		if (CollUtil.isNotEmpty(personnelSetVO.getRoleList())) {
			// Each role alias is turned into its role id through `SysCache` and wrapped as "%id%"
			// for a LIKE match.
			List<String> roleList = (List<String>)personnelSetVO.getRoleList().stream().map((role) -> {
				return StrUtil.format("%{}%", new Object[]{SysCache.getRoleIdByAlias(role)});
			}).collect(Collectors.toList());
			personnelSetVO.setRoleIdList(roleList);
		}

		return page.setRecords(baseMapper.getTeacherPage(page, personnelSetVO));
	}

	@Override
	@Transactional
	public R selectByCondition(PersonnelSetVO personnelSet) {
		String selectType = personnelSet.getSelectType();
		// The flag sent to the queries is the opposite of the select type: "1" gives "0", and
		// anything else gives "1".
		String isSelect = "1".equals(personnelSet.getSelectType()) ? "0" : "1";
		personnelSet.setIsSelect(isSelect);

		List<PersonnelVO> resList = new ArrayList();

		// A set type other than "tea" or "stu" leaves the result empty, which ends in the failure
		// below.
		if ("tea".equals(personnelSet.getSetType())) {
			if (CollUtil.isNotEmpty(personnelSet.getDeptIdList())) {
				String deptIds = CollUtil.join(personnelSet.getDeptIdList(), "', '");
				deptIds = StrUtil.format("('{}')", new Object[]{deptIds});
				personnelSet.setDeptIds(deptIds);
			}
			if (CollUtil.isNotEmpty(personnelSet.getRoleList())) {
				List<String> roleList = (List<String>)personnelSet.getRoleList().stream().map((role) -> {
					return StrUtil.format("%{}%", new Object[]{SysCache.getRoleIdByAlias(role)});
				}).collect(Collectors.toList());
				personnelSet.setRoleIdList(roleList);
			}
			// Passing a null page fetches every match rather than one page.
			resList = baseMapper.getTeacherPage((IPage)null, personnelSet);
		} else if ("stu".equals(personnelSet.getSetType())) {
			List<Map<String, Long>> paramList = new ArrayList();
			if (CollUtil.isNotEmpty(personnelSet.getDeptIdList())) {
				paramList = this.getParamList(personnelSet.getDeptIdList());
			}

			resList = baseMapper.getStudentPage((IPage)null, personnelSet, paramList);
		}

		List<Long> idList = (List<Long>)resList.stream().map((personnel) -> {
			return personnel.getId();
		}).collect(Collectors.toList());
		// Nothing is inserted or deleted when no one matches.
		if(CollUtil.isEmpty(idList)){
			return R.fail("无符合指定条件人员信息");
		}
		personnelSet.setPersonnelIdList(idList);
		// Select type "0" calls the mapper with only the code id and category, so the matched id
		// list is not used there, and returns the code id. Any other value goes to `selectByIds`,
		// which inserts for "1" and rejects the rest.
		if (selectType.equals("0")){
			baseMapper.deleteAllBySignCodeId(personnelSet.getId(), personnelSet.getSetCategory());
			return R.data(personnelSet.getId());
		}else {
			return selectByIds(personnelSet);
		}

	}

	@Override
	public R selectByIds(PersonnelSetVO personnelSet) {
		// The current user supplies the creator and tenant for inserted rows.
		BladeUser user = SecureUtil.getUser();
		if ("1".equals(personnelSet.getSelectType())) {
			List<NucleicCodeLimit> limitList = new ArrayList();
			List<Long> userIds = personnelSet.getPersonnelIdList();
			// One row is built per person id, using the category as person type and the VO id as
			// the sign code.
			userIds.forEach((userId) -> {
				NucleicCodeLimit limit = new NucleicCodeLimit();
				limit.setPersonId(userId);
				limit.setPersonType(personnelSet.getSetCategory());
				limit.setSignCodeId(personnelSet.getId());
				limit.setCreateUser(user.getUserId());
				limit.setCreateTime(DateUtil.now());
				limit.setIsDeleted(0);
				limit.setTenantId(user.getTenantId());
				limitList.add(limit);
			});

			return R.status(this.saveBatch(limitList));
		} else if ("0".equals(personnelSet.getSelectType())) {
			// Hutool's `Assert` throws `IllegalArgumentException` when the code id is null.
			Assert.notNull(personnelSet.getId(), "任务id不能为空", new Object[0]);
			List<Long> userIds = personnelSet.getPersonnelIdList();
			List<Long> ids = new ArrayList();
			// Loads every row of this code and category once, then keeps the row ids whose person
			// is in the given list. For people [7, 9] against rows for persons 7 (id 101) and 8
			// (id 102), this collects [101].
			List<NucleicCodeLimit> cancelLimitList = this.list(Wrappers.<NucleicCodeLimit>lambdaQuery().eq(NucleicCodeLimit::getSignCodeId, personnelSet.getId()).eq(NucleicCodeLimit::getPersonType, personnelSet.getSetCategory()));

			for(int i = 0; i < userIds.size(); ++i) {
				Long userId = (Long)userIds.get(i);
				List<NucleicCodeLimit> exitList = (List<NucleicCodeLimit>)cancelLimitList.stream().filter((obj) -> {
					return obj.getPersonId().equals(userId);
				}).collect(Collectors.toList());
				if (exitList.size() > 0) {
					for(int j = 0; j < exitList.size(); ++j) {
						ids.add(((NucleicCodeLimit)exitList.get(j)).getId());
					}
				}
			}

			// Returns the counts message, for example one cancelled and none failed for the case
			// above.
			return this.deleteByIds(ids);
		} else {
			return R.fail("是否选择参数不合法");
		}
	}

	@Override
	public Integer getCountByPerson(Long userId, String personType, Long signCodeId) {
		return baseMapper.getCountByPerson(userId, personType, signCodeId);
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		// Each id is removed on its own. The response is a success even when every removal fails,
		// and its message ends with a fixed reason text.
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
		return R.success(StrUtil.format("操作成功，取消{}条，失败{}条 ({})", cntSuccess, cntFail, "核酸签到码限制人员表已被使用，不可删除"));
	}

	@Transactional
	boolean deleteById(Long id) {
		return this.removeById(id);
	}
}
