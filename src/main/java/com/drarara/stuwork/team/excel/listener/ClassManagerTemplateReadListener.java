/*
 * Validates rows of an imported class manager sheet before they are saved. The constructor builds
 * the lookups first: class name to class id from the supplied list, and staff or student number to
 * cached person from the tenant caches. verifyHandler then checks each row's class, role, number
 * and type, and resolves the ids. It rejects rows repeated in the same file and pairings already
 * stored, then rewrites the type text to its stored code. Rows that pass are handed to the service
 * through saveDataBase.
 */
package com.drarara.stuwork.team.excel.listener;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.ClassTeacher;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.entity.TeacherCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.team.excel.template.ClassManagerTemplate;
import com.drarara.stuwork.team.service.IClassManagerService;
import com.drarara.stuwork.team.vo.ClassManagerVO;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.extern.slf4j.Slf4j;
import org.springblade.core.secure.BladeUser;

@Slf4j
public class ClassManagerTemplateReadListener extends ExcelTemplateReadListenerV1<ClassManagerTemplate> {
	/**
	 * 带班信息服务类
	 */
	private IClassManagerService classManagerService;
	
	/**
	 * Keyed by student number; stays empty when the tenant cache is empty, so every student-role
	 * row then fails the number check.
	 */
	private Map<String, StudentCache> stuMap = new HashMap<String, StudentCache>();

	private Map<String, TeacherCache> teacherMap = new HashMap<String, TeacherCache>();
	
	private List<com.drarara.basedata.entity.Class> classList;
	
	/**
	 * Class name to id; if two classes share a name, the later one in classList wins.
	 */
	private Map<String, Long> classMap = new HashMap<String, Long>();
	
	/**
	 * Shared across all rows of one import, so only the first row with a given class, number and
	 * type combination passes.
	 */
	private Set<String> classManagerRemoveSet = new HashSet<String>();
	
	/**
	 * 带班信息导入监听器
	 *
	 * @param user                用户信息
	 * @param classManagerService 带班信息服务类
	 * @param classList           班级列表
	 */
	public ClassManagerTemplateReadListener(BladeUser user, IClassManagerService classManagerService,List<com.drarara.basedata.entity.Class> classList) {
		super(user);
		this.classManagerService = classManagerService;
		this.classList = classList;
			// Must run here because verifyHandler reads the maps built by afterInit.
			this.afterInit();
	}
	
	/**
	 * getRedisKeyPrefix：获取redis分组key
	 *
	 * @return java.lang.String
	 */
	public String getRedisKeyPrefix() {
		// Scoped to the importing user so that parallel imports by different users use separate
		// keys.
		return "stuworkteam:classmanager:" + user.getUserId();
	}
	
	public void afterInit() {
		if (classList != null && !classList.isEmpty()) {
			classList.forEach(cla -> {
				classMap.put(cla.getClassName(), cla.getId());
			});
		}
		Map<String, TeacherCache> teacherMapNoToTeacher = BaseCache.getTeacherMapNoToTeacher(user.getTenantId());
		// A null or empty cache keeps the empty map, so every teacher-role row is then rejected.
		if(teacherMapNoToTeacher != null && !teacherMapNoToTeacher.isEmpty()) {
			teacherMap = teacherMapNoToTeacher;
		} else {
			log.info("未获取到教工信息");
		}
		Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());
		if(studentMap.isEmpty()) {
			log.info("未获取到学生信息");
		} else {
			stuMap = studentMap;
		}
		
	}

	public void importEnd() {

	}

	/**
	 * Receives only the rows that verifyHandler accepted, with ids filled in and type already
	 * converted to its code.
	 */
	public boolean saveDataBase(List<ClassManagerTemplate> successList, BladeUser user) {
		return classManagerService.importExcel(successList, user);
	}

	@Override
	public boolean verifyHandler(ClassManagerTemplate entity) {
		// 检验是否合法
		boolean isSuccess = true;
		if (StrUtil.isBlank(entity.getClassName())) {
			setErrorMessage(entity, "[班级]不能为空");
			isSuccess = false;
		} else if(!classMap.containsKey(entity.getClassName())) {
			setErrorMessage(entity, "[班级]:验证不通过;");
			isSuccess = false;
		} else {
			entity.setClassId(classMap.get(entity.getClassName()));
		}
		if(StrUtil.isBlank(entity.getRole())) {
			setErrorMessage(entity, "[带班角色]不能为空");
			isSuccess = false;
		} else if(!(entity.getRole().equals("教师") || entity.getRole().equals("学生"))) {
			setErrorMessage(entity, "[带班角色]:验证不通过;");
			isSuccess = false;
		}
		// The number is checked only after class and role pass, because the role decides which map
		// to search; a blank number on a row with a bad class goes unreported.
		if(isSuccess) {
			if(StrUtil.isBlank(entity.getTeacherNo())) {
				setErrorMessage(entity, "[带班人员工号]不能为空");
				isSuccess = false;
			} else {
				if(entity.getRole().equals("教师")) {
					if(!teacherMap.containsKey(entity.getTeacherNo())) {
						setErrorMessage(entity, "[带班人员工号]:验证不通过;");
						isSuccess = false;
					} else {
						entity.setUserId(teacherMap.get(entity.getTeacherNo()).getId());
					}
				} else if(entity.getRole().equals("学生")) {
					if(!stuMap.containsKey(entity.getTeacherNo())) {
						setErrorMessage(entity, "[带班人员工号]:验证不通过;");
						isSuccess = false;
					} else {
						entity.setUserId(stuMap.get(entity.getTeacherNo()).getId());
					}
				}
			}
		}
		if(StrUtil.isBlank(entity.getType())) {
			setErrorMessage(entity, "[带班类型]不能为空");
			isSuccess = false;
		} else if(!(entity.getType().equals("辅导员带班") || entity.getType().equals("班主任带班"))) {
			setErrorMessage(entity, "[带班类型]:验证不通过;");
			isSuccess = false;
		}
		if(isSuccess) {
			// The key is plain concatenation, e.g. "ClassA" + "1001" + "班主任带班"; failed rows never
			// reserve a key because this block is skipped for them.
			if(classManagerRemoveSet.contains(entity.getClassName() + entity.getTeacherNo() + entity.getType())) {
				setErrorMessage(entity, "[班级,工号,带班类型]对应的数据有重复;");
				isSuccess = false;
			}
			classManagerRemoveSet.add(entity.getClassName() + entity.getTeacherNo() + entity.getType());
		}
		if(isSuccess) {
			List<ClassTeacher> sqlClassId;
			
				// The stored type is a code, so the text is mapped for the query, e.g. "班主任带班"
				// becomes "18".
				ClassManagerVO query = new ClassManagerVO();
				query.setTeacherId(entity.getUserId());
				query.setClassId(entity.getClassId());
				if(entity.getType().equals("辅导员带班")) {
					query.setType("16");
				} else if(entity.getType().equals("班主任带班")) {
					query.setType("18");
				}
				sqlClassId = classManagerService.selectClassTeacher(query);
				// Any existing record for this person, class and type rejects the row.
				if (CollUtil.isNotEmpty(sqlClassId)) {
					setErrorMessage(entity, "同一班级同一带班类型下不能重复带班");
					isSuccess = false;
				}
			
		}
		// The conversion happens only on success, so rows with errors keep the original type text.
		if(isSuccess) {
			if(entity.getType().equals("辅导员带班")) {
				entity.setType("16");
			} else if(entity.getType().equals("班主任带班")) {
				entity.setType("18");
			}
		}
		return isSuccess;
	}
}
