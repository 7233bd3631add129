/*
 * Validates each row of an Excel import that assigns a teacher or a student as a manager of a
 * class, and passes rows to the service's importExcelForUpdate. The constructor fills lookup maps
 * from the given class list and the tenant's teacher and student caches, and asks the service
 * whether the user's role may choose student managers. verifyHandler then checks each row against
 * those maps, against earlier rows of the same file through two sets, and against existing
 * assignments in the database. On success it fills the class and user ids and turns the type label
 * into its stored code.
 */
package com.drarara.stuwork.team.excel.listener;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Class;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;

/**
 * 导入读取excel
 *
 */
public class ClassManagerUpdateReadListener extends ExcelTemplateReadListenerV1<ClassManagerTemplate> {


	private static final Logger log = LoggerFactory.getLogger(ClassManagerUpdateReadListener.class);
	private IClassManagerService classManagerService;
	private Map<String,StudentCache> stuMap = new HashMap<>();//学生信息;
	private Map<String,TeacherCache> teacherMap = new HashMap<>();//教师信息;
	private List<Class> classList;//班级信息;
	private Map<String, Long> classMap = new HashMap<>();//班级Map信息;
	/**
	 * Key is class name, personnel number and type label joined without a separator; it is
	 * recorded only for rows that passed every earlier check.
	 */
	private Set<String> classManagerRemoveSet = new HashSet<>();//班级带班信息去重;
	/**
	 * Key is class name plus type label, so within one file each class can have only one manager
	 * of each type.
	 */
	private Set<String> classRemoveSet = new HashSet<>();//班级带班信息去重;
	/**
	 * Stays true when the user has no role id, so both roles are then accepted.
	 */
	private boolean isChooseRole = true;



	/**
	 * afterInit runs last because it reads classList, user and classManagerService.
	 */
	public ClassManagerUpdateReadListener(BladeUser user, IClassManagerService classManagerService, List<Class> classList) {
		super(user);
		this.classManagerService = classManagerService;
		this.classList = classList;
		afterInit();
	}


	/**
	 * Scopes the cached import data to the current user's id.
	 */
	public String getRedisKeyPrefix() {
		return "stuworkteam:classmanager:" + user.getUserId();
	}

	/**
	 * 初始化班级、教工、学生信息及带班角色权限
	 */
	public void afterInit() {
		// If two classes share a name, the later one in the list wins because put overwrites.
		if (classList!=null && !classList.isEmpty()){
			classList.forEach(cla->{
				Long l = classMap.put(cla.getClassName(), cla.getId());
			});
		}

		Map<String, TeacherCache> teacherMapNoToTeacher = BaseCache.getTeacherMapNoToTeacher(user.getTenantId());
		// With no cache, teacherMap keeps its empty initial value, so every teacher row fails
		// lookup.
		if (teacherMapNoToTeacher == null || teacherMapNoToTeacher.isEmpty()) {
			log.info("未获取到教工信息");
		} else {
			teacherMap = teacherMapNoToTeacher;
		}
		Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());
		if (studentMap.isEmpty()) {
			log.info("未获取到学生信息");
		} else {
			stuMap = studentMap;
		}

		// Long.valueOf throws NumberFormatException if the role id is not numeric.
		if (StrUtil.isNotBlank(user.getRoleId())){
			// 查询是否选择班级带班角色
			isChooseRole = classManagerService.getMenuCountByRoleId(Long.valueOf(user.getRoleId()),
				"stuwork_classManager_chooserole");
		}

	}

	/**
	 * 导入结束被调方法
	 */
	public void importEnd() {

	}

	/**
	 * 持久层执行方法
	 *
	 * @param successList 成功数据集合
	 * @param user        BladeUser 用户信息
	 * @return boolean 是否成功
	 */
	public boolean saveDataBase(List<ClassManagerTemplate> successList, BladeUser user) {
		return classManagerService.importExcelForUpdate(successList, user);
	}

	/**
	 * 校验模板中的数据
	 *
	 * @param entity
	 * @return 是否成功标识
	 */
	@Override
	public boolean verifyHandler(ClassManagerTemplate entity) {
		// Checks do not return early, so one row can collect several error messages.
		boolean isSuccess = true;

		//校验班级
		if (StrUtil.isBlank(entity.getClassName())){
			//班级不能为空
			setErrorMessage(entity, "[班级]" +"不能为空");
			isSuccess = false;
		}else if (!classMap.containsKey(entity.getClassName())){
			setErrorMessage(entity, "[班级]" +":验证不通过;");
			isSuccess = false;
		}else {
			entity.setClassId(classMap.get(entity.getClassName()));
		}

		if (StrUtil.isBlank(entity.getRole())){
			setErrorMessage(entity, "[带班角色]" +"不能为空");
			isSuccess = false;
		} else if(isChooseRole) {
			// With choice allowed, the role must be 教师 or 学生; otherwise only 教师 passes.
			if(!entity.getRole().equals("教师") && !entity.getRole().equals("学生")) {
				setErrorMessage(entity, "[带班角色]" +":验证不通过;");
				isSuccess = false;
			}
		} else if(!entity.getRole().equals("教师")) {
			setErrorMessage(entity, "[带班角色]" +":验证不通过;");
			isSuccess = false;
		}

		// Runs only when class and role passed, so the role here is one of the two accepted
		// labels.
		if (isSuccess) {
			//校验带班人员工号
			if (StrUtil.isBlank(entity.getTeacherNo())){
				//带班人员工号不能为空
				setErrorMessage(entity, "[带班人员工号]" +"不能为空");
				isSuccess = false;
			}else if (entity.getRole().equals("教师")){
				if (!teacherMap.containsKey(entity.getTeacherNo())){
					//此教工号不存在
					setErrorMessage(entity, "[带班人员工号]" +":验证不通过;");
					isSuccess = false;
				}else {
					entity.setUserId(teacherMap.get(entity.getTeacherNo()).getId());
				}
			} else if (entity.getRole().equals("学生")) {
				// Student numbers come from the same column as teacher numbers.
				if (!stuMap.containsKey(entity.getTeacherNo())){
					//此学号不存在
					setErrorMessage(entity, "[带班人员工号]" +":验证不通过;");
					isSuccess = false;
				}else {
					entity.setUserId(stuMap.get(entity.getTeacherNo()).getId());
				}
			}
		}

		if (StrUtil.isBlank(entity.getType())){
			setErrorMessage(entity, "[带班类型]" +"不能为空");
			isSuccess = false;
		}else if (!(entity.getType().equals("辅导员带班") || entity.getType().equals("班主任带班"))){
			setErrorMessage(entity, "[带班类型]" +":验证不通过;");
			isSuccess = false;
		}

		//数据去重
		if (isSuccess){
			// Two rows "一班, T1, 辅导员带班" give the second row this error and also the class-plus-type
			// error below.
			if (classManagerRemoveSet.contains(entity.getClassName()+entity.getTeacherNo()+entity.getType())){
				setErrorMessage(entity, "[班级,工号,带班类型]" +"对应的数据有重复;");
				isSuccess = false;
			}
			classManagerRemoveSet.add(entity.getClassName()+entity.getTeacherNo()+entity.getType());

			// Rows "一班, T1, 辅导员带班" and "一班, T2, 辅导员带班" are rejected here for the second row,
			// although the numbers differ.
			if (classRemoveSet.contains(entity.getClassName()+entity.getType())){
				setErrorMessage(entity, "[班级,带班类型]" +"对应的数据有重复;");
				isSuccess = false;
			}
			classRemoveSet.add(entity.getClassName()+entity.getType());
		}

		//同一班级同一带班类型下不能重复带班
		if (isSuccess){
			// Looks up existing assignments by user id, class id and type code; any match rejects
			// the row.
			ClassManagerVO  query = new ClassManagerVO();
			query.setTeacherId(entity.getUserId());
			query.setClassId(entity.getClassId());
			if (entity.getType().equals("辅导员带班")){
				query.setType("16");
			}else if (entity.getType().equals("班主任带班")){
				query.setType("18");
			}
			List<ClassTeacher> sqlClassId = classManagerService.selectClassTeacher(query);
			if (CollUtil.isNotEmpty(sqlClassId)){
				setErrorMessage(entity, "同一班级同一带班类型下不能重复带班;");
				isSuccess = false;
			}
		}

		//验证通过后，转化字典
		if (isSuccess){
			// Conversion comes after the duplicate and database checks, so set keys use labels
			// while saved rows carry the code.
			if (entity.getType().equals("辅导员带班")){
				entity.setType("16");
			}else if (entity.getType().equals("班主任带班")){
				entity.setType("18");
			}
		}

		return isSuccess;
	}

}
