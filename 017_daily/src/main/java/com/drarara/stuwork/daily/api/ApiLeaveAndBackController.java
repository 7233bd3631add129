/*
 * Mobile REST endpoints for student leave-and-return records. Paged list, detail, return and
 * single-record queries go to ILeaveAndBackService, and location check-ins go to
 * ILocationCheckInService. The reminder push and the statistics endpoints read named datasets
 * through DataSetUtils. The reminder push then builds student and counselor messages from those
 * rows and sends them in one batch through ISendMessageClient. Requests share no mutable state;
 * the only instance state is the injected collaborators.
 */
package com.drarara.stuwork.daily.api;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.excel.utils.DataSetUtils;
import com.drarara.stuwork.daily.dto.LeaveAndBackDTO;
import com.drarara.stuwork.daily.entity.LeaveAndBack;
import com.drarara.stuwork.daily.service.ILeaveAndBackService;
import com.drarara.stuwork.daily.service.ILocationCheckInService;
import com.drarara.stuwork.daily.vo.LeaveAndBackVO;
import com.drarara.stuwork.daily.vo.LocationCheckInVO;
import com.drarara.stuwork.daily.wrapper.LeaveAndBackWrapper;
import com.drarara.thirdpart.feign.ISendMessageClient;
import com.drarara.thirdpart.vo.MessageReceptionVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.DictBizCache;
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

	private ILeaveAndBackService leaveAndBackService;

	private ILocationCheckInService locationCheckInService;

	/**
	 * 第三方消息接口
	 */
	private ISendMessageClient sendMessageClient;

	/**
	 * 分页 学生请销假
	 */
	@ApiLog("查看自己请销假记录列表")
	@GetMapping("/myList")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "查看自己请销假记录列表 分页", notes = "传入leaveAndBack")
	public R<IPage<LeaveAndBackVO>> page(LeaveAndBackDTO leaveAndBack, Query query) {
		// A null id or -1 both count as no logged-in user, and the request fails before any query
		// runs.
		Long userId = AuthUtil.getUserId();
		if(userId == null || userId == -1) {
			return R.fail("未获取到当前用户id");
		}
		// Overwrites any studentId sent in the request, so this endpoint always pages the caller's
		// own records.
		leaveAndBack.setStudentId(userId);
		IPage<LeaveAndBackVO> pages = leaveAndBackService.selectLeaveAndBackPage(Condition.getPage(query), leaveAndBack);

		return R.data(pages);
	}

	@ApiLog("辅导员查看自己所带学生的请销假记录列表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "辅导员查看自己所带学生的请销假记录列表 分页", notes = "传入leaveAndBack")
	public R<IPage<LeaveAndBackVO>> list(LeaveAndBackDTO leaveAndBack, Query query) {
		// Unlike page, the DTO is passed on unchanged, so which records come back depends only on
		// the request fields and the service's query.
		IPage<LeaveAndBackVO> pages = leaveAndBackService.selectLeaveAndBackPage(Condition.getPage(query), leaveAndBack);
		return R.data(pages);
	}

	@ApiLog("获取销假定位地点")
	@GetMapping("/getLocationCheckIn")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取销假定位地点", notes = "获取销假定位地点")
	public R<IPage<LocationCheckInVO>> getLocationCheckIn(LocationCheckInVO locationCheckIn, Query query) {
		// Forces the service type to "21" and replaces whatever the client sent, so only check-ins
		// of that type are paged.
		locationCheckIn.setServiceType("21");
		IPage<LocationCheckInVO> pages = locationCheckInService.selectLocationCheckInPage(Condition.getPage(query), locationCheckIn);
		return R.data(pages);
	}


	@ApiLog("单个销假")
	@PostMapping("/back")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "单个销假", notes = "单个销假")
	public R back(@RequestBody LeaveAndBack leaveAndBack) {
		// The id must be present and not -1; R.status turns the service's boolean result into a
		// success or failure response.
		if(leaveAndBack != null && leaveAndBack.getId() != null && leaveAndBack.getId() != -1) {
			return R.status(leaveAndBackService.back(leaveAndBack));
		}
		return R.fail("参数id不能为空");
	}

	/**
	 * 详情 学生请销假
	 */
	@ApiLog("查询请假详情")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "查询请假详情", notes = "查询请假详情")
	public R<LeaveAndBackVO> detail(Long id) {
		// Ids that are null or -1 are rejected before the lookup; otherwise the entity is
		// converted to a VO by LeaveAndBackWrapper.
		if(id != null && id != -1) {
			LeaveAndBack detail = leaveAndBackService.getById(id);
			return R.data(LeaveAndBackWrapper.build().entityVO(detail));
		}
		return R.fail("参数id不能为空");
	}

	@ApiLog("查询学生一条未销假记录")
	@GetMapping("/getOneLeaveAndBack")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "查询学生一条未销假记录", notes = "查询学生未销假记录")
	public R<LeaveAndBack> getOneLeaveAndBack(String studentNo) {
		// The current-user check runs even when a studentNo is given, so an unauthenticated
		// request fails before any lookup.
		Long userId = AuthUtil.getUserId();
		if(userId == null || userId == -1) {
			return R.fail("未获取到当前用户id");
		}
		// A non-blank studentNo replaces the caller's id with the id of the user found by tenant
		// and that account; a blank one keeps the caller's own id.
		if (StrUtil.isNotBlank(studentNo)) {
			User user = UserCache.getUser(AuthUtil.getTenantId(), studentNo);
			if (user == null || user.getId() == null || user.getId() == -1) {
				return R.fail("未查询到用户id");
			}
			userId = user.getId();
		}
		LeaveAndBack detail = leaveAndBackService.getOneLeaveAndBack(userId);
		return R.data(detail);
	}

	@ApiLog("汇总到未销假的学生-进行消息推送")
	@GetMapping("/noBackSendMessage")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "汇总到未销假的学生-进行消息推送", notes = "汇总到未销假的学生，进行消息推送")
	public R sendMessage() {
		// Each row is expected to carry ID, CLASS_NAME, STUDENT_NAME, STUDENT_NO, LEAVE_TYPE and
		// ACCOUNT; with no rows, success is returned and nothing is sent.
		List<Map<String, Object>> data = DataSetUtils.getData("stuwork_dy_leave_no_back", null);
		if (data == null || data.isEmpty()) {
			return R.success("没有要推送的消息");
		}
		// idSet makes each record ID yield at most one student message, even when the dataset
		// returns that ID in several rows.
		Set<String> idSet = new HashSet<>();
		Map<String, Map<String, String>> teaMap = new HashMap<>(); //辅导员账号 -> (班级名称 -> 学生姓名列表)
		List<MessageReceptionVO> messageList = new ArrayList<>();
		// Templates come from the business dictionary; a blank value falls back to the built-in
		// text with {count}/{contentStr} or {leaveType} placeholders.
		String teacherMessageTemplate = DictBizCache.getValue("thirdpart_message_template", "xjtx_js");
		String studentMessageTemplate = DictBizCache.getValue("thirdpart_message_template", "xjtx_xs");
		if (StrUtil.isBlank(teacherMessageTemplate)) {
			teacherMessageTemplate = "你所带的学生有{count}条未销假记录:{contentStr}";
		}
		if (StrUtil.isBlank(studentMessageTemplate)) {
			studentMessageTemplate = "你有一条{leaveType}未销，请及时销假";
		}
		// The template is copied into a variable that is never reassigned so the lambda below can
		// capture it.
		String finalStudentMessageTemplate = studentMessageTemplate;
		data.forEach(map -> {
			// Appending "" turns a missing column into the text "null" instead of a null
			// reference.
			String id = map.get("ID") + "";
			String className = map.get("CLASS_NAME") + "";
			String studentName = map.get("STUDENT_NAME") + "";
			String studentNo = map.get("STUDENT_NO") + "";
			String leaveType = map.get("LEAVE_TYPE") + ""; //请假类型
			String account = map.get("ACCOUNT") + ""; //辅导员账号

			// Only the first row for a record ID adds a student message, but every row still
			// reaches the counselor grouping below.
			if (!idSet.contains(id)) {
				MessageReceptionVO message = new MessageReceptionVO();
				message.setSendType(""); //发送方式
				message.setTitle("销假提醒");
				String s = finalStudentMessageTemplate.replace("{leaveType}", leaveType);
				message.setContent(s);

				message.setPersonNo(studentNo);
				message.setClassify("drarara-stuwork-daily");
				message.setName("销假提醒");
				idSet.add(id);
				messageList.add(message);
			}
			// Names are grouped by counselor account, then by class, each followed by a comma;
			// rows X and Y for account A in class C1 give A → {C1 → "X,Y,"}.
			if (StrUtil.isNotBlank(account)) {
				if (teaMap.containsKey(account)) {
					Map<String, String> obj1 = teaMap.get(account);
					if (obj1.containsKey(className)) {
						String s = obj1.get(className) + studentName + ",";
						obj1.put(className, s);
					} else {
						obj1.put(className, studentName + ",");
					}
				} else {
					Map<String, String> obj1 = new HashMap<>();
					obj1.put(className, studentName + ",");
					teaMap.put(account, obj1);
				}
			}
		});
		if (!teaMap.isEmpty()) {
			//组装老师消息
			String finalTeacherMessageTemplate1 = teacherMessageTemplate;
			teaMap.forEach((account, stringStringMap) -> {
				// Atomic holders serve only as mutable boxes that the nested lambda can update;
				// there is no concurrency here.
				AtomicReference<String> content = new AtomicReference<>("");
				AtomicInteger count = new AtomicInteger();
				stringStringMap.forEach((className, studentNos) -> {
					// Each name ends with one comma, so counting commas counts the names: "X,Y,"
					// adds 2.
					count.addAndGet(StrUtil.count(studentNos, ","));
					// Classes are concatenated in map iteration order, for example
					// "[C1]:X,Y,[C2]:Z,".
					content.set(content + "[" + className + "]:" + studentNos);
				});
				// Cutting before the last comma drops only the final trailing one:
				// "[C1]:X,Y,[C2]:Z,".becomes "[C1]:X,Y,[C2]:Z", while count stays 3.
				String contentStr = StrUtil.subBefore(content + "", ",", true);

				MessageReceptionVO message = new MessageReceptionVO();
				message.setTitle("销假提醒");
				String replace = finalTeacherMessageTemplate1.replace("{count}", count.toString());
				replace = replace.replace("{contentStr}", contentStr);
				message.setContent(replace);
				message.setName("销假提醒");
				message.setPersonNo(account);
				message.setClassify("drarara-stuwork-daily");
				messageList.add(message);
			});
		}
		// Student and counselor messages go out in a single call, and the client's response is
		// returned as is.
		return sendMessageClient.sendMessageList(messageList);
	}

	@ApiLog("统计查询请销假总人次情况分析-班级维度")
	@GetMapping("/countByClass")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "统计查询请销假总人次情况分析 班级维度", notes = "统计查询请销假总人次情况分析")
	public R countByClass(@RequestParam Map map) {
		// A missing parameter becomes the text "null", which is why the check below tests for
		// "null" as well as for blank.
		String currentSchoolYear = map.get("schoolYear") + "";
		String nowSchoolYear;

		if (StrUtil.isBlank(currentSchoolYear) || "null".equals(currentSchoolYear)) {
			// Falls back to the current term's school year, or to the calendar year if no term is
			// cached, and writes it back into the map so the dataset query receives it.
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
			if (nowSchoolTerm != null) {
				nowSchoolYear = nowSchoolTerm.getSchoolYear();
			} else {
				nowSchoolYear = LocalDate.now().getYear() + "";
			}
			currentSchoolYear = nowSchoolYear;
			map.put("schoolYear", currentSchoolYear);
		}
		// Query parameters are passed whole to the class-level count dataset, and its rows are
		// returned unchanged.
		List<Map<String, Object>> data = DataSetUtils.getData("stuwork_dy_leave_and_back_class_count", map);
		return R.data(data);
	}

	@ApiLog("统计查询请销假总人次情况分析 专业维度")
	@GetMapping("/countByMajor")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "统计查询请销假总人次情况分析 专业维度", notes = "统计查询请销假总人次情况分析")
	public R countByMajor(@RequestParam Map map) {
		// Same school-year default as countByClass, using the "schoolYear" key.
		String currentSchoolYear = map.get("schoolYear") + "";
		String nowSchoolYear;

		if (StrUtil.isBlank(currentSchoolYear) || "null".equals(currentSchoolYear)) {
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
			if (nowSchoolTerm != null) {
				nowSchoolYear = nowSchoolTerm.getSchoolYear();
			} else {
				nowSchoolYear = LocalDate.now().getYear() + "";
			}
			currentSchoolYear = nowSchoolYear;
			map.put("schoolYear", currentSchoolYear);
		}
		// Only the dataset name differs from countByClass; it returns the major-level counts.
		List<Map<String, Object>> data = DataSetUtils.getData("stuwork_dy_leave_and_back_major_count", map);
		return R.data(data);
	}

	@ApiLog("统计查询请销假总人次情况分析 院系维度")
	@GetMapping("/countByDept")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "统计查询请销假总人次情况分析 院系维度", notes = "统计查询请销假总人次情况分析")
	public R countByDept(@RequestParam Map map) {
		// Same school-year default as countByClass, written back under "schoolYear".
		String currentSchoolYear = map.get("schoolYear") + "";
		String nowSchoolYear;

		if (StrUtil.isBlank(currentSchoolYear) || "null".equals(currentSchoolYear)) {
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
			if (nowSchoolTerm != null) {
				nowSchoolYear = nowSchoolTerm.getSchoolYear();
			} else {
				nowSchoolYear = LocalDate.now().getYear() + "";
			}
			currentSchoolYear = nowSchoolYear;
			map.put("schoolYear", currentSchoolYear);
		}
		// Returns the department-level count rows from the dataset unchanged.
		List<Map<String, Object>> data = DataSetUtils.getData("stuwork_dy_leave_and_back_dept_count", map);
		return R.data(data);
	}

	@ApiLog("统计汇总请销假总人次情况分析--院系维度 饼状图")
	@GetMapping("/collectByDept")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "统计汇总请销假总人次情况分析 院系维度 饼状图", notes = "统计汇总请销假总人次情况分析")
	public R collectByDept(@RequestParam Map map) {
		// Reads and defaults "currentSchoolYear" instead of "schoolYear", so callers must send
		// that key for this pie-chart summary.
		String currentSchoolYear = map.get("currentSchoolYear") + "";
		String nowSchoolYear;

		if (StrUtil.isBlank(currentSchoolYear) || "null".equals(currentSchoolYear)) {
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
			if (nowSchoolTerm != null) {
				nowSchoolYear = nowSchoolTerm.getSchoolYear();
			} else {
				nowSchoolYear = LocalDate.now().getYear() + "";
			}
			currentSchoolYear = nowSchoolYear;
			map.put("currentSchoolYear", currentSchoolYear);
		}
		// The defaulted year reaches the department summary dataset under the "currentSchoolYear"
		// key.
		List<Map<String, Object>> data = DataSetUtils.getData("stuwork_dy_leave_and_back_dept_collect", map);
		return R.data(data);
	}

}
