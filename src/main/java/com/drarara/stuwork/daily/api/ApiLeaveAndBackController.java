/*
 * Serves the mobile endpoints for student leave requests and their closing (销假), and the
 * statistics, Excel exports and reminders built on them. Single-record endpoints check their id or
 * the logged-in user and then delegate to the leave service. The count endpoints follow a
 * two-query merge. First a named dataset query fills the base rows. Then a service query returns
 * per-leave-type counts, rows are joined on a key plus school year and term, and addTotal appends
 * a summary row. The export endpoints call those count methods directly and hand their rows to the
 * service for sheet conversion. sendMessage reads overdue records, builds one message per record
 * for students and one digest per teacher account, and sends them in one batch.
 */
package com.drarara.stuwork.daily.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.excel.EasyExcel;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.excel.handler.CustomCellWriteHandler;
import com.drarara.basedata.excel.utils.DataSetUtils;
import com.drarara.basedata.feign.IProvinceCityCountyClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.daily.dto.LeaveAndBackDTO;
import com.drarara.stuwork.daily.entity.LeaveAndBack;
import com.drarara.stuwork.daily.service.ILeaveAndBackService;
import com.drarara.stuwork.daily.service.ILocationCheckInService;
import com.drarara.stuwork.daily.vo.LeaveAndBackVO;
import com.drarara.stuwork.daily.vo.LocationCheckInVO;
import com.drarara.stuwork.daily.wrapper.LeaveAndBackWrapper;
import com.drarara.stuwork.team.feign.IDeptManagerClient;
import com.drarara.thirdpart.feign.ISendMessageClient;
import com.drarara.thirdpart.vo.MessageReceptionVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.user.cache.UserCache;
import org.springblade.system.user.entity.User;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 学生请销假 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/leaveAndBack")
@Api(value = "学生请销假移动端接口", tags = "学生请销假移动端Api")
public class ApiLeaveAndBackController {

	private static final Logger log = LoggerFactory.getLogger(ApiLeaveAndBackController.class);

	/**
	 * Lombok's generated constructor takes every non-static field, so Spring injects these
	 * services and Feign clients through it; the static logger is not part of it.
	 */
	private ILeaveAndBackService leaveAndBackService;
	private ILocationCheckInService locationCheckInService;
	private ISendMessageClient sendMessageClient;
	private IStudentClient studentClient;

	private IProvinceCityCountyClient provinceCityCountyClient;
	private IDeptManagerClient deptManagerClient;

	@PreAuth("permissionAllV2()")
	@ApiLog(value = "查看自己请销假记录列表")
	@GetMapping("/myList")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "查看自己请销假记录列表 分页", notes = "传入leaveAndBack")
	public R<IPage<LeaveAndBackVO>> page(LeaveAndBackDTO leaveAndBack, Query query) {
		// A null id or -1 counts as "no logged-in user" here and in the other checks of this
		// class.
		Long userId = AuthUtil.getUserId();
		if (userId != null && userId != -1) {
			// Overwrites any studentId sent by the client, so the page only ever holds the
			// logged-in user's own records.
			leaveAndBack.setStudentId(userId);
			IPage<LeaveAndBackVO> pages = leaveAndBackService.selectLeaveAndBackPage(Condition.getPage(query), leaveAndBack);
			return R.data(pages);
		} else {
			return R.fail("未获取到当前用户id");
		}
	}

	@PreAuth("permissionAllV2()")
	@ApiLog(value = "辅导员查看自己所带学生的请销假记录列表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "辅导员查看自己所带学生的请销假记录列表 分页", notes = "传入leaveAndBack")
	public R<IPage<LeaveAndBackVO>> list(LeaveAndBackDTO leaveAndBack, Query query) {
		// The DTO's filters go to the service exactly as the client sent them; no user-based
		// filter is added in this method.
		IPage<LeaveAndBackVO> pages = leaveAndBackService.selectLeaveAndBackPage(Condition.getPage(query), leaveAndBack);
		return R.data(pages);
	}

	@PreAuth("permissionAllV2()")
	@ApiLog(value = "获取销假定位地点")
	@GetMapping("/getLocationCheckIn")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取销假定位地点", notes = "获取销假定位地点")
	public R<IPage<LocationCheckInVO>> getLocationCheckIn(LocationCheckInVO locationCheckIn, Query query) {
		// Forces the service type to "21", replacing any value the client supplied.
		locationCheckIn.setServiceType("21");
		IPage<LocationCheckInVO> pages = locationCheckInService.selectLocationCheckInPage(Condition.getPage(query), locationCheckIn);
		return R.data(pages);
	}

	@PreAuth("permissionAllV2()")
	@ApiLog(value = "单个销假")
	@PostMapping("/back")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "单个销假", notes = "单个销假")
	public R back(@RequestBody LeaveAndBack leaveAndBack) {
		// An id of -1 is rejected the same way as a missing id; the service's boolean result
		// becomes the response status.
		if (leaveAndBack != null && leaveAndBack.getId() != null && leaveAndBack.getId() != -1) {
			return R.status(leaveAndBackService.back(leaveAndBack));
		} else {
			return R.fail("参数id不能为空");
		}
	}

	@PreAuth("permissionAllV2()")
	@ApiLog(value = "查询请假详情")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "查询请假详情", notes = "查询请假详情")
	public R<LeaveAndBackVO> detail(Long id) {
		if (id != null && id != -1) {
			LeaveAndBack detail = leaveAndBackService.getById(id);
			return R.data(LeaveAndBackWrapper.build().entityVO(detail));
		} else {
			return R.fail("参数id不能为空");
		}
	}

	@PreAuth("permissionAllV2()")
	@ApiLog(value = "获取学生请假记录")
	@GetMapping("/getStuLeaveAndBack")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "获取学生请假记录", notes = "请假记录id")
	public R getStuLeaveAndBack(Long id) {

		// Func.isEmpty covers the null id; the record id and the user id must both be present
		// before anything is queried.
		if (Func.isEmpty(id)) {
			return R.fail("未获取到id，请检查");
		}

		Long userId = SecureUtil.getUserId();
		if (Func.isEmpty(userId)) {
			return R.fail("未获取到学生信息，请检查");
		}

		// The Feign client is called with the user id as text; a null response, null data or a
		// student without an id all end in the failure at the bottom.
		R<Student> r = studentClient.getBaseStudentById(userId.toString());
		if (r != null && r.getData() != null && !Func.isEmpty(r.getData().getId())) {
			Student student = r.getData();
			// Matching on both the record id and the current user's studentId means a record of
			// another student is not found. In that case the empty VO created next is returned
			// with a success status rather than an error.
			LeaveAndBack leaveAndBack = leaveAndBackService.getOne(Wrappers.<LeaveAndBack>lambdaQuery()
				.eq(LeaveAndBack::getId, id).eq(LeaveAndBack::getStudentId, userId));
			LeaveAndBackVO leaveAndBackVO = new LeaveAndBackVO();
			if (Func.isNotEmpty(leaveAndBack)) {
				leaveAndBackVO = LeaveAndBackWrapper.build().entityVO(leaveAndBack);

				// The type code is turned into a display name through the business dictionary
				// "student_leave_type".
				if (StrUtil.isNotBlank(leaveAndBackVO.getLeaveType())) {
					//根据请假类型编码获取类型名称
					leaveAndBackVO.setLeaveTypeName(DictBizCache.getValue("student_leave_type", leaveAndBackVO.getLeaveType()));
				}


				//根据请假去向编码获取去向名称
				if (StrUtil.isNotBlank(leaveAndBackVO.getLeaveGo())) {
					// The destination codes are resolved to region names remotely; the name is set
					// only when the call succeeds, otherwise leaveGoName stays unset.
					R<String> leaveGo = provinceCityCountyClient.getNamesByCodes(leaveAndBackVO.getLeaveGo());
					if (leaveGo.isSuccess()) {
						leaveAndBackVO.setLeaveGoName(leaveGo.getData());
					}
				}

				// Number and name come from the student record fetched above, not from the leave
				// record.
				leaveAndBackVO.setStudentNo(student.getStudentNo());
				leaveAndBackVO.setStudentName(student.getStudentName());
			}
			return R.data(leaveAndBackVO);
		} else {
			return R.fail("未获取到学生信息，请检查");
		}

	}

	@ApiLog(value = "查询学生一条未销假记录")
	@GetMapping("/getOneLeaveAndBack")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "查询学生一条未销假记录", notes = "查询学生未销假记录")
	public R<LeaveAndBack> getOneLeaveAndBack(String studentNo) {
		// Returns the service's single open record for a user. With no studentNo that is the
		// caller; with one, the user found in UserCache under the current tenant and that number
		// replaces the caller's id.
		Long userId = AuthUtil.getUserId();
		if (userId != null && userId != -1) {
			if (StrUtil.isNotBlank(studentNo)) {
				User user = UserCache.getUser(AuthUtil.getTenantId(), studentNo);
				if (user == null || user.getId() == null || user.getId() == -1) {
					return R.fail("未查询到用户id");
				}
				userId = user.getId();
			}
			LeaveAndBack detail = leaveAndBackService.getOneLeaveAndBack(userId);
			return R.data(detail);
		} else {
			return R.fail("未获取到当前用户id");
		}
	}

	@PreAuth("permissionAllV2()")
	@ApiLog(value = "汇总到未销假的学生-进行消息推送")
	@GetMapping("/noBackSendMessage")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "汇总到未销假的学生-进行消息推送", notes = "汇总到未销假的学生，进行消息推送")
	public R sendMessage() {
		// Each row of this dataset is one record still open, carrying its ID, CLASS_NAME,
		// STUDENT_NAME, STUDENT_NO, LEAVE_TYPE and the teacher ACCOUNT; an empty or null result
		// sends nothing.
		List<Map<String, Object>> data = DataSetUtils.getData("stuwork_dy_leave_no_back", null);
		if (data != null && !data.isEmpty()) {
			// idSet collects record IDs already given a student message. teaMap maps a teacher
			// account to class name to a comma-terminated list of student names.
			Set<String> idSet = new HashSet<>();
			Map<String, Map<String, String>> teaMap = new HashMap<>();

			List<MessageReceptionVO> messageList = new ArrayList<>();
			//教师消息模板配置
			String teacherMessageTemplate = DictBizCache.getValue("thirdpart_message_template", "xjtx_js");
			//学生消息模板配置
			String studentMessageTemplate = DictBizCache.getValue("thirdpart_message_template", "xjtx_xs");

			// Falls back to built-in texts when the dictionary has no template; placeholders are
			// filled by plain string replacement below.
			if(StrUtil.isBlank(teacherMessageTemplate)){
				teacherMessageTemplate = "你所带的学生有{count}条未销假记录:{content}";
			}

			if(StrUtil.isBlank(studentMessageTemplate)){
				studentMessageTemplate = "你有一条{leaveType}未销，请及时销假";
			}

			// Copied into an effectively final local so the lambda below can read it.
			String finalStudentMessageTemplate = studentMessageTemplate;
			data.forEach(map -> {
				// Concatenating with "" turns a missing column into the text "null" instead of
				// null, so the later string calls never see null.
				String id = map.get("ID") + "";
				String className = map.get("CLASS_NAME") + "";
				String studentName = map.get("STUDENT_NAME") + "";
				String studentNo = map.get("STUDENT_NO") + "";
				String leaveType = map.get("LEAVE_TYPE") + "";
				String account = map.get("ACCOUNT") + "";

				//学生
				if (!idSet.contains(id)) {
					MessageReceptionVO message = new MessageReceptionVO();
					// Student messages get an empty sendType; teacher messages below leave
					// sendType unset.
					message.setSendType("");
					message.setTitle("销假提醒");
					String s = finalStudentMessageTemplate.replace("{leaveType}", leaveType);
					message.setContent(s);
					message.setPersonNo(studentNo);
					message.setClassify("drarara-stuwork-daily");
					message.setName("销假提醒");
					idSet.add(id);
					messageList.add(message);
				}

				//老师
				if (StrUtil.isNotBlank(account)) {
					if (teaMap.containsKey(account)) {
						Map<String, String> classCountMap = teaMap.get(account);
						if (classCountMap.containsKey(className)) {
							String s = classCountMap.get(className) + studentName + ",";
							classCountMap.put(className, s);
						} else {
							classCountMap.put(className, studentName + ",");
						}
					} else {
						Map<String, String> classCountMap = new HashMap<>();
						classCountMap.put(className, studentName + ",");
						teaMap.put(account, classCountMap);
					}
				}

			});

			if (!teaMap.isEmpty()) {
				String finalTeacherMessageTemplate = teacherMessageTemplate;
				teaMap.forEach((account, stringStringMap) -> {
					// Lambdas cannot reassign locals, so the running text and count live in atomic
					// holders.
					AtomicReference<String> content = new AtomicReference<>("");
					AtomicInteger count = new AtomicInteger();
					stringStringMap.forEach((className, studentNos) -> {
						// The count is the number of commas, i.e. one per appended name, so
						// "Li,Wang," adds 2.
						count.addAndGet(StrUtil.count(studentNos, ","));
						// Appends "[class]:names" per class. HashMap iteration gives no fixed
						// class order, e.g. "[A]:Li,Wang,[B]:Zhao,".
						content.set(content + "[" + className + "]:" + studentNos);
					});
					// Cuts at the last comma to drop the trailing one: "[A]:Li,Wang,[B]:Zhao,"
					// becomes "[A]:Li,Wang,[B]:Zhao" with count 3.
					String contentStr = StrUtil.subBefore(content + "", ",", true);
					MessageReceptionVO message = new MessageReceptionVO();
					message.setTitle("销假提醒");

					String replace = finalTeacherMessageTemplate.replace("{count}", count.toString());
					// Both {contentStr} and {content} are replaced, so a template using either
					// placeholder gets the class list.
					replace = replace.replace("{contentStr}", contentStr);
					replace = replace.replace("{content}", contentStr);

					message.setContent(replace);
					message.setName("销假提醒");
					// The teacher's account is used as the receiver number.
					message.setPersonNo(account);
					message.setClassify("drarara-stuwork-daily");
					messageList.add(message);
				});
			}

			// All student and teacher messages go out in one batch call, and its result is
			// returned to the caller unchanged.
			return sendMessageClient.sendMessageList(messageList);
		} else {
			return R.success("没有要推送的消息");
		}
	}

	@PreAuth("permissionAllV2()")
	@ApiLog(value = "统计查询请销假总人次情况分析-班级维度")
	@GetMapping("/countByClass")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "统计查询请销假总人次情况分析 班级维度", notes = "统计查询请销假总人次情况分析")
	public R countByClass(@RequestParam Map<String, String> map) {
		List<Map<String, Object>> resultData = new ArrayList<>();
		// Must run before the dataset query, because it may add deptIdStr to the request map that
		// both queries receive.
		isDeptRole(map);
		List<Map<String, Object>> data = DataSetUtils.getData("stuwork_dy_leave_and_back_class_count", map);

		// The dataset query above has already run, so only the service query below receives these
		// startTimeStr and endTimeStr copies of the time filters.
		if (map.containsKey("startTime")) {
			map.put("startTimeStr", map.get("startTime"));
		}

		if (map.containsKey("endTime")) {
			map.put("endTimeStr", map.get("endTime"));
		}
		List<Map<String, Object>> leaveTypeClassCountList = leaveAndBackService.getLeaveTypeClassCount(map);
		// Rows are merged only when both lists are non-empty; otherwise resultData stays empty and
		// addTotal appends nothing.
		if (CollectionUtil.isNotEmpty(data) && CollectionUtil.isNotEmpty(leaveTypeClassCountList)) {
			data.forEach(map1 -> {
				// The casts assume these columns come back as strings; a base row missing any of
				// the three keys is left out of the result.
				String classCode = (String) map1.get("CLASS_CODE");
				String schoolYear = (String) map1.get("SCHOOL_YEAR_NAME");
				String schoolTerm = (String) map1.get("SCHOOL_TERM_NAME");
				if (StringUtils.isNotBlank(classCode) && StringUtils.isNotBlank(schoolYear) && StringUtils.isNotBlank(schoolTerm)) {
					for (Map<String, Object> map2 : leaveTypeClassCountList) {
						String classCodeType = (String) map2.get("CLASS_CODE");
						String schoolYearType = (String) map2.get("SCHOOL_YEAR_NAME");
						String schoolTermType = (String) map2.get("SCHOOL_TERM_NAME");
						if (StringUtils.isNotBlank(classCodeType) && StringUtils.isNotBlank(schoolYearType) && StringUtils.isNotBlank(schoolTermType)) {
							// The first count row with the same class code, school year and term
							// is merged. Its values overwrite same-named keys in the base row
							// after the three join keys are removed. The return then ends this
							// row's lambda call, so later matches are ignored, and base rows
							// without a match are dropped.
							if (classCode.equals(classCodeType) && schoolYear.equals(schoolYearType) && schoolTerm.equals(schoolTermType)) {
								map1.remove("CLASS_CODE");
								map1.remove("SCHOOL_YEAR_NAME");
								map1.remove("SCHOOL_TERM_NAME");
								map1.putAll(map2);
								resultData.add(map1);
								return;
							}
						}
					}
				}
			});
		}
		// Appends the summary row labelled under CLASS_NAME after all merged rows.
		addTotal(resultData, "CLASS_NAME");
		return R.data(resultData);
	}

	@PreAuth("permissionAllV2()")
	@ApiLog(value = "统计查询请销假总人次情况分析 专业维度")
	@GetMapping("/countByMajor")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "统计查询请销假总人次情况分析 专业维度", notes = "统计查询请销假总人次情况分析")
	public R countByMajor(@RequestParam Map<String, String> map) {
		List<Map<String, Object>> resultData = new ArrayList<>();
		// Same flow as countByClass, joined on MAJOR_CODE plus school year and term.
		isDeptRole(map);
		List<Map<String, Object>> data = DataSetUtils.getData("stuwork_dy_leave_and_back_major_count", map);

		if (map.containsKey("startTime")) {
			map.put("startTimeStr", map.get("startTime"));
		}

		if (map.containsKey("endTime")) {
			map.put("endTimeStr", map.get("endTime"));
		}
		List<Map<String, Object>> leaveTypeMajorCountList = leaveAndBackService.getLeaveTypeMajorCount(map);
		if (CollectionUtil.isNotEmpty(data) && CollectionUtil.isNotEmpty(leaveTypeMajorCountList)) {
			data.forEach(map1 -> {
				String majorCode = (String) map1.get("MAJOR_CODE");
				String schoolYear = (String) map1.get("SCHOOL_YEAR_NAME");
				String schoolTerm = (String) map1.get("SCHOOL_TERM_NAME");
				if (StringUtils.isNotBlank(majorCode) && StringUtils.isNotBlank(schoolYear) && StringUtils.isNotBlank(schoolTerm)) {
					for (Map<String, Object> map2 : leaveTypeMajorCountList) {
						String majorCodeType = (String) map2.get("MAJOR_CODE");
						String schoolYearType = (String) map2.get("SCHOOL_YEAR_NAME");
						String schoolTermType = (String) map2.get("SCHOOL_TERM_NAME");
						if (StringUtils.isNotBlank(majorCodeType) && StringUtils.isNotBlank(schoolYearType) && StringUtils.isNotBlank(schoolTermType)) {
							if (majorCode.equals(majorCodeType) && schoolYear.equals(schoolYearType) && schoolTerm.equals(schoolTermType)) {
								map1.remove("MAJOR_CODE");
								map1.remove("SCHOOL_YEAR_NAME");
								map1.remove("SCHOOL_TERM_NAME");
								map1.putAll(map2);
								resultData.add(map1);
								return;
							}
						}
					}
				}
			});
		}
		// The summary row is labelled under MAJOR_NAME.
		addTotal(resultData, "MAJOR_NAME");
		return R.data(resultData);
	}

	/**
	 * The request map is changed in place. Only the "dept_manager" role is affected, and only when
	 * the Feign call returns at least one department; otherwise the map is left unchanged.
	 */
	private void isDeptRole(@RequestParam Map<String, String> map) {
		//院系管理员角色只统计其所管理的院系
		String userRole = SecureUtil.getUserRole();
		if ("dept_manager".equals(userRole)) {
			// Ids are joined with a trailing comma that deleteCharAt then removes, so departments
			// 3 and 7 give "3,7". The non-empty check above ensures the buffer is never empty at
			// that point.
			StringBuffer deptId = new StringBuffer();
			R<List<Dept>> deptManger = deptManagerClient.getDeptByDeptManger();
			if (deptManger != null && deptManger.getData() != null && CollectionUtil.isNotEmpty(deptManger.getData())) {
				deptManger.getData().forEach(vo -> {
					deptId.append(vo.getId()).append(",");
				});
				deptId.deleteCharAt(deptId.length() - 1);
				map.put("deptIdStr", deptId.toString());
			}

		}
	}

	@PreAuth("permissionAllV2()")
	@ApiLog(value = "统计查询请销假总人次情况分析 院系维度")
	@GetMapping("/countByDept")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "统计查询请销假总人次情况分析 院系维度", notes = "统计查询请销假总人次情况分析")
	public R countByDept(@RequestParam Map<String, String> map) {
		// Unlike the class and major views this does not call isDeptRole, and it joins on
		// DEPT_NAME rather than a code.
		List<Map<String, Object>> resultData = new ArrayList<>();
		List<Map<String, Object>> data = DataSetUtils.getData("stuwork_dy_leave_and_back_dept_count", map);
		if (map.containsKey("startTime")) {
			map.put("startTimeStr", map.get("startTime"));
		}

		if (map.containsKey("endTime")) {
			map.put("endTimeStr", map.get("endTime"));
		}
		List<Map<String, Object>> leaveTypeDeptCountList = leaveAndBackService.getLeaveTypeDeptCount(map);
		if (CollectionUtil.isNotEmpty(data) && CollectionUtil.isNotEmpty(leaveTypeDeptCountList)) {
			data.forEach(map1 -> {
				String deptName = (String) map1.get("DEPT_NAME");
				String schoolYear = (String) map1.get("SCHOOL_YEAR_NAME");
				String schoolTerm = (String) map1.get("SCHOOL_TERM_NAME");
				if (StringUtils.isNotBlank(deptName) && StringUtils.isNotBlank(schoolYear) && StringUtils.isNotBlank(schoolTerm)) {
					for (Map<String, Object> map2 : leaveTypeDeptCountList) {
						String deptNameType = (String) map2.get("DEPT_NAME");
						String schoolYearType = (String) map2.get("SCHOOL_YEAR_NAME");
						String schoolTermType = (String) map2.get("SCHOOL_TERM_NAME");
						if (StringUtils.isNotBlank(deptNameType) && StringUtils.isNotBlank(schoolYearType) && StringUtils.isNotBlank(schoolTermType)) {
							if (deptName.equals(deptNameType) && schoolYear.equals(schoolYearType) && schoolTerm.equals(schoolTermType)) {
								map1.remove("DEPT_NAME");
								map1.remove("SCHOOL_YEAR_NAME");
								map1.remove("SCHOOL_TERM_NAME");
								map1.putAll(map2);
								resultData.add(map1);
								return;
							}
						}
					}
				}
			});
		}
		addTotal(resultData, "DEPT_NAME");
		return R.data(resultData);
	}

	/**
	 * Every row must hold the keys '01' to '10', WXJ, YXJ and QJZRS, with values whose text parses
	 * as an int. A missing key or non-numeric value throws and no row is appended.
	 */
	private void addTotal(List<Map<String, Object>> data, String headTitle) {
		// An empty list gets no summary row.
		if (data.size() > 0) {
			int type01 = 0, type02 = 0, type03 = 0, type04 = 0, type05 = 0, type06 = 0, type07 = 0, type08 = 0, type09 = 0, type10 = 0, wxj = 0, yxj = 0, qjzrs = 0;
			for (int i = 0; i < data.size(); i++) {
				// Each column is summed across all rows; for example '01' values "2" and "3" give
				// 5.
				type01 += Integer.parseInt(data.get(i).get("'01'").toString());
				type02 += Integer.parseInt(data.get(i).get("'02'").toString());
				type03 += Integer.parseInt(data.get(i).get("'03'").toString());
				type04 += Integer.parseInt(data.get(i).get("'04'").toString());
				type05 += Integer.parseInt(data.get(i).get("'05'").toString());
				type06 += Integer.parseInt(data.get(i).get("'06'").toString());
				type07 += Integer.parseInt(data.get(i).get("'07'").toString());
				type08 += Integer.parseInt(data.get(i).get("'08'").toString());
				type09 += Integer.parseInt(data.get(i).get("'09'").toString());
				type10 += Integer.parseInt(data.get(i).get("'10'").toString());
				wxj += Integer.parseInt(data.get(i).get("WXJ").toString());
				yxj += Integer.parseInt(data.get(i).get("YXJ").toString());
				qjzrs += Integer.parseInt(data.get(i).get("QJZRS").toString());
			}
			// The summary row holds only headTitle set to "汇总" and the summed columns, stored as
			// strings like the query values.
			Map<String, Object> cMap = new HashMap<>();
			cMap.put(headTitle, "汇总");
			cMap.put("'01'", String.valueOf(type01));
			cMap.put("'02'", String.valueOf(type02));
			cMap.put("'03'", String.valueOf(type03));
			cMap.put("'04'", String.valueOf(type04));
			cMap.put("'05'", String.valueOf(type05));
			cMap.put("'06'", String.valueOf(type06));
			cMap.put("'07'", String.valueOf(type07));
			cMap.put("'08'", String.valueOf(type08));
			cMap.put("'09'", String.valueOf(type09));
			cMap.put("'10'", String.valueOf(type10));
			cMap.put("WXJ", String.valueOf(wxj));
			cMap.put("YXJ", String.valueOf(yxj));
			cMap.put("QJZRS", String.valueOf(qjzrs));
			data.add(cMap);
		}
	}

	@PreAuth("permissionAllV2()")
	@ApiLog(value = "统计查询请销假总人次情况分析 楼宇维度")
	@GetMapping("/countByBuilding")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "统计查询请销假总人次情况分析 楼宇维度", notes = "统计查询请销假总人次情况分析")
	public R countByBuilding(@RequestParam Map map) {
		// A missing key yields the text "null", which is treated the same as a blank value.
		String currentSchoolYear = map.get("schoolYear") + "";
		if (StrUtil.isBlank(currentSchoolYear) || "null".equals(currentSchoolYear)) {
			// With no school year given, the current term's school year is used, or failing that
			// the current calendar year; the value is written back into the map for the dataset
			// query.
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
			if (nowSchoolTerm != null) {
				currentSchoolYear = nowSchoolTerm.getSchoolYear();
			} else {
				currentSchoolYear = LocalDate.now().getYear() + "";
			}
			map.put("schoolYear", currentSchoolYear);
		}
		List<Map<String, Object>> data = DataSetUtils.getData("stuwork_dy_leave_and_back_building_count", map);
		return R.data(data);
	}

	@PreAuth("permissionAllV2()")
	@ApiLog(value = "统计汇总请销假总人次情况分析--院系维度 饼状图")
	@GetMapping("/collectByDept")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "统计汇总请销假总人次情况分析 院系维度 饼状图", notes = "统计汇总请销假总人次情况分析")
	public R collectByDept(@RequestParam Map map) {
		// Same two-step pattern as the count views, but without a join. The service's first row of
		// counts is copied into the dataset's first row, and any further rows of either list are
		// ignored.
		List<Map<String, Object>> data = DataSetUtils.getData("stuwork_dy_leave_and_back_dept_collect", map);

		if (map.containsKey("startTime")) {
			map.put("startTimeStr", map.get("startTime"));
		}

		if (map.containsKey("endTime")) {
			map.put("endTimeStr", map.get("endTime"));
		}
		List<Map<String, Object>> leaveTypeCountList = leaveAndBackService.getLeaveTypeCount(map);

		if (CollectionUtil.isNotEmpty(data) && CollectionUtil.isNotEmpty(leaveTypeCountList)) {
			data.get(0).putAll(leaveTypeCountList.get(0));
		}
		return R.data(data);
	}

	@PreAuth("permissionAllV2()")
	@ApiLog(value = "统计导出请销假总人次情况分析 院系维度")
	@PostMapping("/exportCountByDept")
	@ApiOperationSupport(order = 14)
	@ApiOperation(value = "统计导出请销假总人次情况分析 院系维度", notes = "统计导出请销假总人次情况分析")
	public void exportCountByDept(HttpServletResponse response, HttpServletRequest request, @RequestParam Map map) throws IOException {
		// The timestamp keeps file names distinct. URL encoding lets the Chinese name pass through
		// the Content-Disposition header, and the suffix is appended after encoding.
		String date = DateUtil.format(DateUtil.now(), "yyyy-MM-dd-HH-mm-ss");
		String exportName = URLEncoder.encode("请销假统计-院系" + date, "UTF-8") + ".xlsx";
		response.setCharacterEncoding("UTF-8");
		response.setHeader("content-Type", "application/vnd.ms-excel");
		response.setHeader("Content-Disposition", "attachment;filename=" + exportName);

		List<List<String>> headList = leaveAndBackService.getExportCountByDeptHead();
		// Reuses the query method directly, so the export has the same rows as the screen view,
		// including the summary row from addTotal.
		R<List<Map<String, Object>>> r = countByDept(map);
		List<List<Object>> dataList = new ArrayList<>();
		if (r.isSuccess()) {
			List<Map<String, Object>> countDataList = r.getData();
			// With a failed or empty result dataList stays empty, and the workbook is still
			// written with only the header row.
			if (countDataList.size() > 0) {
				dataList = leaveAndBackService.getExportCountByDeptData(countDataList);
			}
		}

		// The sheet name carries the row count. Writing goes straight to the response stream, so
		// the headers above must be set before this call.
		EasyExcel.write(response.getOutputStream()).registerWriteHandler(new CustomCellWriteHandler()).head(headList).sheet("共【" + dataList.size() + "】条数据").doWrite(dataList);


	}

	@PreAuth("permissionAllV2()")
	@ApiLog(value = "统计导出请销假总人次情况分析 专业维度")
	@PostMapping("/exportCountByMajor")
	@ApiOperationSupport(order = 14)
	@ApiOperation(value = "统计导出请销假总人次情况分析 专业维度", notes = "统计导出请销假总人次情况分析")
	public void exportCountByMajor(HttpServletResponse response, HttpServletRequest request, @RequestParam Map map) throws IOException {
		String date = DateUtil.format(DateUtil.now(), "yyyy-MM-dd-HH-mm-ss");
		// Same steps as exportCountByDept, using the major head, data conversion and countByMajor.
		String exportName = URLEncoder.encode("请销假统计-专业" + date, "UTF-8") + ".xlsx";
		response.setCharacterEncoding("UTF-8");
		response.setHeader("content-Type", "application/vnd.ms-excel");
		response.setHeader("Content-Disposition", "attachment;filename=" + exportName);

		List<List<String>> headList = leaveAndBackService.getExportCountByMajorHead();
		// The raw request map is passed where a Map of strings is declared; the values still come
		// from request parameters.
		R<List<Map<String, Object>>> r = countByMajor(map);
		List<List<Object>> dataList = new ArrayList<>();
		if (r.isSuccess()) {
			List<Map<String, Object>> countDataList = r.getData();
			if (countDataList.size() > 0) {
				dataList = leaveAndBackService.getExportCountByMajorData(countDataList);
			}
		}

		EasyExcel.write(response.getOutputStream()).registerWriteHandler(new CustomCellWriteHandler()).head(headList).sheet("共【" + dataList.size() + "】条数据").doWrite(dataList);


	}

	@PreAuth("permissionAllV2()")
	@ApiLog(value = "统计导出请销假总人次情况分析 班级维度")
	@PostMapping("/exportCountByClass")
	@ApiOperationSupport(order = 14)
	@ApiOperation(value = "统计导出请销假总人次情况分析 班级维度", notes = "统计导出请销假总人次情况分析")
	public void exportCountByClass(HttpServletResponse response, HttpServletRequest request, @RequestParam Map map) throws IOException {
		String date = DateUtil.format(DateUtil.now(), "yyyy-MM-dd-HH-mm-ss");
		// Same steps as exportCountByDept, using the class head, data conversion and countByClass.
		String exportName = URLEncoder.encode("请销假统计-班级" + date, "UTF-8") + ".xlsx";
		response.setCharacterEncoding("UTF-8");
		response.setHeader("content-Type", "application/vnd.ms-excel");
		response.setHeader("Content-Disposition", "attachment;filename=" + exportName);

		List<List<String>> headList = leaveAndBackService.getExportCountByClassHead();
		// countByClass applies the department-manager filter, so the export follows the same
		// scope.
		R<List<Map<String, Object>>> r = countByClass(map);
		List<List<Object>> dataList = new ArrayList<>();
		if (r.isSuccess()) {
			List<Map<String, Object>> countDataList = r.getData();
			if (countDataList.size() > 0) {
				dataList = leaveAndBackService.getExportCountByClassData(countDataList);
			}
		}

		EasyExcel.write(response.getOutputStream()).registerWriteHandler(new CustomCellWriteHandler()).head(headList).sheet("共【" + dataList.size() + "】条数据").doWrite(dataList);


	}

	@PreAuth("permissionAllV2()")
	@ApiLog(value = "班级请销假统计-辅导员")
	@GetMapping("/collectByTutor")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "班级请销假统计-辅导员", notes = "班级请销假统计-辅导员")
	public R collectByTutor(LeaveAndBackVO leaveAndBackVO) {
		// Per-class totals are computed entirely by the service from the filter fields of the VO.
		List<Map<String, Object>> collectByTutorList = leaveAndBackService.collectByTutor(leaveAndBackVO);
		return R.data(collectByTutorList);
	}

	@PreAuth("permissionAllV2()")
	@ApiLog(value = "班级请销假统计总计-辅导员")
	@GetMapping("/collectTotalByTutor")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "班级请销假统计总计-辅导员", notes = "班级请销假统计总计-辅导员")
	public R collectTotalByTutor(LeaveAndBackVO leaveAndBackVO) {
		// Returns a single map of overall totals for the same filters as collectByTutor.
		Map<String, Object> collectByTutor = leaveAndBackService.collectTotalByTutor(leaveAndBackVO);
		return R.data(collectByTutor);
	}

	@PreAuth("permissionAllV2()")
	@ApiLog(value = "未销假学生-辅导员")
	@GetMapping("/notBackByTutor")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "未销假学生-辅导员", notes = "未销假学生-辅导员")
	public R<IPage<LeaveAndBackVO>> notBackByTutor(LeaveAndBackVO leaveAndBackVO, Query query) {
		// Paged list of open records for the tutor view; paging comes from the Query parameters.
		IPage<LeaveAndBackVO> notBackByTutorList = leaveAndBackService.notBackByTutor(Condition.getPage(query), leaveAndBackVO);
		return R.data(notBackByTutorList);
	}
}
