/*
 * Serves a workflow-driven discipline report, in two endpoints. The first resolves the logged-in
 * user to a teacher, then to that teacher's classes, and lists the students in those classes,
 * filtered by an optional keyword. The second takes the workflow's JSON body and looks up a
 * discipline record by process instance id. If a record exists, it updates it with the task, the
 * approval status and, when approved, the punishment details. If none exists, it creates a record
 * with the student, the evidence attachments and the workflow ids. Both save paths stamp the
 * reporting teacher's id and tenant.
 */
package com.drarara.stuwork.discipline.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.Class;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.feign.ITeacherClient;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.discipline.entity.Discipline;
import com.drarara.stuwork.discipline.service.IDisciplineService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang.StringUtils;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 违纪处分流程接口
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/v1/event/stuwork/discipline/flow/discipline")
@PreAuth("permissionAll()")
@Slf4j
@Api(value = "违纪处分流程接口", tags = "违纪处分流程接口")
public class ApiFlowDisciplineController {

	/**
	 * Lombok's all-args constructor fills these, so Spring injects them by constructor;
	 * disciplineService persists the records and the four clients fetch base data.
	 */
	private IDisciplineService disciplineService;
	private IStudentClient studentClient;
	private ITeacherClient teacherClient;
	private IClassTeacherClient classTeacherClient;
	private ISchoolCalendarClient schoolCalendarClient;
	/**
	 * 获取当前辅导员所带班级的学生
	 *
	 * @param queryKey
	 * @return
	 */
	@ApiLog("获取违纪上报学生")
	@GetMapping("/getDisciplineStudent")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取违纪上报学生", notes = "传入 queryKey")
	public R<List<StudentVO>> getDisciplineStudent(String queryKey) {
		Long userId = AuthUtil.getUserId();
		// Null and -1 are both treated as no logged-in user.
		if (userId == null || userId.longValue() == -1L) {
			return R.fail("未获取到登录用户信息");
		}
		// A null or blank queryKey becomes an empty string, so the student client never receives
		// null as the keyword.
		String keyword = "";
		if (StrUtil.isNotBlank(queryKey)) {
			keyword = queryKey;
		}
		// The logged-in user id is used as the teacher id; the teacher's own id then drives the
		// class lookup.
		R<Teacher> teacherResult = teacherClient.getTeacherById(userId.toString());
		Teacher teacher = teacherResult.getData();
		if (teacher == null) {
			return R.fail("未获取到辅导员信息！");
		}
		R<List<Class>> classResult = classTeacherClient.selectClassListByTeacherId(teacher.getId().toString());
		List<Class> classList = classResult.getData();
		if (classList == null || classList.isEmpty()) {
			return R.fail("该辅导员没有带班信息！");
		}
		// Collects every class id, e.g. classes 3 and 7 give [3, 7], which the student query
		// matches together with the keyword.
		List<Long> classIds = new ArrayList<>(classList.size());
		classList.forEach(vo -> {classIds.add(vo.getId());});
		R<List<StudentVO>> studentResult = studentClient.getStudentByTeacher(keyword,classIds);
		List<StudentVO> studentList = studentResult.getData();
		// Whatever the student client returns is passed through, including null data.
		return R.data(studentList);
	}
	@ApiLog("违纪上报")
	@PostMapping("/saveOrUpdate")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "违纪上报", notes = "")
	public R save(@RequestBody String params,String approvalStatus) {
		JSONObject json = JSONObject.parseObject(params);
		String flowId = json.getString("processInstanceId");//实例id
		String studentNo = json.getString("studentNo");//学号
		String teacherId = json.getString("teacherId");//上报人工号
		String ffid = json.getString("ffid");
		String fid = json.getString("fid");
		String taskid = json.getString("taskId");
		// All six values are required; taskId is not checked and may be stored as null.
		if (StrUtil.hasBlank(studentNo, teacherId, flowId, ffid, fid, approvalStatus)) {
			return R.fail("学号,上报人工号,流程id,ffid,fid,审批状态不能为空");
		}
		// The student and the reporting teacher must both resolve before anything is written; the
		// teacher's id and tenant are used in both save paths.
		R<StudentDTO> studentResult = studentClient.getStudentByNo(studentNo);
		if(studentResult.getData()==null){
			return R.fail("未获取到学生信息");
		}
		R<Teacher> teacherResult = teacherClient.getTeacherByNo(teacherId);
		if(teacherResult.getData()==null){
			return R.fail("未获取到上报人信息");
		}
		// The workflow instance id is the lookup key, so each process instance is expected to map
		// to one record.
		LambdaQueryWrapper<Discipline> lambdaQueryWrapper=Wrappers.<Discipline>lambdaQuery().eq(Discipline::getFlowId,flowId);
		Discipline query=disciplineService.getOne(lambdaQueryWrapper);
		// On update, task id, status and result are overwritten on every call; the punishment
		// fields change only when approvalStatus is "1".
		if (query!=null){
			query.setTaskId(taskid);
			query.setApprovalStatus(approvalStatus);
			query.setPunishmentResult(json.getString("punishmentResult"));
			if ("1".equals(approvalStatus)){
				// When xs_sfss and ssjg are both "2", only the name from xynclyj and isTerminate
				// "2" are written, and the other punishment fields are left unchanged.
				if ("2".equals(json.getString("xs_sfss"))&&"2".equals(json.getString("ssjg"))){
					query.setPunishmentName(json.getString("xynclyj"));
					query.setIsTerminate("2");
				}else{
					// The punishmentName value selects the key prefix: anything but "05",
					// including null, reads the xsc_ keys, while "05" reads the xx_ keys. The day
					// is set only when non-blank; the other four fields are overwritten even with
					// null.
					if (!"05".equals(json.getString("xsc_punishmentName"))){
						if (StringUtils.isNotBlank(json.getString("xsc_punishmentDay"))) {
							query.setPunishmentDay(DateUtil.parse(json.getString("xsc_punishmentDay"), DateUtil.PATTERN_DATE));
						}
						query.setPunishmentName(json.getString("xsc_punishmentName"));
						query.setPunishmentPeriod(json.getString("xsc_punishmentPeriod"));
						query.setObservationPeriod(json.getString("xsc_observationPeriod"));
						query.setPunishmentNumber(json.getString("xsc_punishmentNumber"));
					}else{
						if (StringUtils.isNotBlank(json.getString("xx_punishmentDay"))) {
							query.setPunishmentDay(DateUtil.parse(json.getString("xx_punishmentDay"), DateUtil.PATTERN_DATE));
						}
						query.setPunishmentName(json.getString("xx_punishmentName"));
						query.setPunishmentPeriod(json.getString("xx_punishmentPeriod"));
						query.setObservationPeriod(json.getString("xx_observationPeriod"));
						query.setPunishmentNumber(json.getString("xx_punishmentNumber"));
					}
					// Attachments are joined by position into parallel URL and name strings, with
					// a comma after every entry except the last. For example, {url a, name x} and
					// {url b, name y} give "a,b" and "x,y".
					if (StringUtils.isNotBlank(json.getString("punishmentNotification"))) {
						JSONArray applyAnnex = json.getJSONArray("punishmentNotification");
						StringBuilder annexUrlString = new StringBuilder();
						StringBuilder annexNameString = new StringBuilder();
						if (applyAnnex != null) {
							for (int i = 1; i <= applyAnnex.size(); i = i + 1) {
								String URL = applyAnnex.getJSONObject(i - 1).getString("url");
								String NAME = applyAnnex.getJSONObject(i - 1).getString("name");
								if (applyAnnex.size() == 1 || i == applyAnnex.size()) {
									annexUrlString.append(URL);
									annexNameString.append(NAME);
								} else {
									annexUrlString.append(URL).append(",");
									annexNameString.append(NAME).append(",");
								}
							}
						}
						query.setPunishmentNotification(annexUrlString.toString());
						query.setPunishmentNotificationName(annexNameString.toString());
					}
				}
			}
			// The existing entity keeps its id, so saveOrUpdate updates that row; the audit user
			// and tenant come from the reporter.
			query.setUpdateUser(teacherResult.getData().getId());
			query.setUpdateTime(DateUtil.now());
			query.setTenantId(teacherResult.getData().getTenantId());
			return R.status(disciplineService.saveOrUpdate(query));
		}
		// Creation path, reached only when no record carries this flow id.
		Discipline discipline=new Discipline();
		R<SchoolCalendar> schoolCalendarR = schoolCalendarClient.getNowSchoolTerm();
		SchoolCalendar schoolCalendar = schoolCalendarR.getData();
		// The school year is filled only when a current term is found; otherwise it stays unset.
		if (schoolCalendar != null) {
			discipline.setDisciplineYear(schoolCalendar.getSchoolYear());
		}
		discipline.setStudentId(studentResult.getData().getId());
		if (StringUtils.isNotBlank(json.getString("disciplineDay"))) {
			discipline.setDisciplineDay(DateUtil.parse(json.getString("disciplineDay"), DateUtil.PATTERN_DATE));
		}
		discipline.setDisciplineType(json.getString("disciplineType"));

		discipline.setDisciplineExplain(json.getString("disciplineExplain"));
		// The evidence attachments use the same comma join as the punishment notification, e.g.
		// one entry gives its bare URL and name with no comma.
		if (StringUtils.isNotBlank(json.getString("disciplineEvidence"))) {
			JSONArray applyAnnex = json.getJSONArray("disciplineEvidence");
			StringBuilder annexUrlString = new StringBuilder();
			StringBuilder annexNameString = new StringBuilder();
			if (applyAnnex != null) {
				for (int i = 1; i <= applyAnnex.size(); i = i + 1) {
					String URL = applyAnnex.getJSONObject(i - 1).getString("url");
					String NAME = applyAnnex.getJSONObject(i - 1).getString("name");
					if (applyAnnex.size() == 1 || i == applyAnnex.size()) {
						annexUrlString.append(URL);
						annexNameString.append(NAME);
					} else {
						annexUrlString.append(URL).append(",");
						annexNameString.append(NAME).append(",");
					}
				}
			}
			discipline.setDisciplineEvidence(annexUrlString.toString());
			discipline.setDisciplineEvidenceName(annexNameString.toString());
		}
		// Dates are parsed with DateUtil.PATTERN_DATE and only when the field is non-blank.
		if (StringUtils.isNotBlank(json.getString("punishmentDay"))) {
			discipline.setPunishmentDay(DateUtil.parse(json.getString("punishmentDay"), DateUtil.PATTERN_DATE));
		}
		// Storing the flow id sends later calls with the same processInstanceId down the update
		// path.
		discipline.setFlowId(flowId);
		discipline.setApprovalStatus(approvalStatus);
		discipline.setFfid(ffid);
		discipline.setFid(fid);
		discipline.setTaskId(taskid);
		discipline.setCreateUser(teacherResult.getData().getId());
		discipline.setCreateTime(DateUtil.now());
		discipline.setTenantId(teacherResult.getData().getTenantId());
		// R.status reports the boolean result of the save.
		return R.status(disciplineService.saveOrUpdate(discipline));
	}
}
