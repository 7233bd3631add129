/*
 * Serves the student leave-and-return endpoints: paging, return reminders, statistics by class,
 * major and department, parameter configuration, single returns and the lookup of one unreturned
 * record. The three statistics tables share one pattern: load a population dataset by name, copy
 * startTime/endTime into startTimeStr/endTimeStr, fetch per-leave-type counts from the service,
 * merge count rows into the dataset rows with the same key, then append a summary row through
 * addTotal. The request map is changed in place, so each call sees the keys added by earlier
 * steps. isDeptRole runs before the dataset query, so its deptIdStr reaches both queries, while
 * the time aliases reach only the service.
 */
package com.drarara.stuwork.daily.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.DataSetUtils;
import com.drarara.stuwork.daily.dto.LeaveExtendDTO;
import com.drarara.stuwork.daily.entity.LeaveAndBack;
import com.drarara.stuwork.daily.service.ILeaveAndBackPropService;
import com.drarara.stuwork.daily.service.ILeaveExtendService;
import com.drarara.stuwork.daily.vo.LeaveAndBackPropVO;
import com.drarara.stuwork.daily.vo.LeaveAndBackVO;
import com.drarara.stuwork.daily.vo.LeaveExtendVO;
import com.drarara.stuwork.team.feign.IDeptManagerClient;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;

import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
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
 * 请销假及续请接口
 */
@RestController
@AllArgsConstructor
@RequestMapping("/leaveExtend")
@Api(value = "请销假及续请接口", tags = "请销假及续请接口")
public class LeaveExtendController {
	/**
	 * All three collaborators are injected through the Lombok constructor that takes every field.
	 */
	private ILeaveExtendService leaveExtendService;
	private IDeptManagerClient deptManagerClient;
	private ILeaveAndBackPropService leaveAndBackPropService;


	/**
	 * 分页
	 */
	@ApiLog("自定义分页 请销假及续请管理")
	@GetMapping("/page")
	@ApiOperationSupport(order =3)
	@ApiOperation(value = "分页", notes = "传入leaveAndBack")
	public R<IPage<LeaveExtendVO>> page(LeaveExtendDTO leaveAndBackLzsh, Query query) {
		// Condition.getPage turns the paging parameters in query into the page object the service
		// fills and returns.
		IPage<LeaveExtendVO> pages = leaveExtendService.selectLeaveAndBackPage(Condition.getPage(query), leaveAndBackLzsh);
		return R.data(pages);
	}

	/**
	 * 销假提醒-进行消息推送
	 */
	@ApiLog("销假提醒-进行消息推送")
	@GetMapping("/leaveAndNoCancleNotice")
	@ApiOperationSupport(order =4)
	@ApiOperation(value = "分页", notes = "传入leaveAndBack")
	public R leaveAndNoCancleNotice() {
		// Delegates to the same service call as backNotice and passes its response object through
		// unchanged.
		return leaveExtendService.backNotice();
	}


	/**
	 * 统计查询请销假总人次情况分析 班级维度
	 */
	@ApiLog("统计查询请销假总人次情况分析-班级维度")
	@GetMapping("/countByClass")
	@ApiOperationSupport(order =9)
	@ApiOperation(value = "统计查询请销假总人次情况分析 班级维度", notes = "统计查询请销假总人次情况分析")
	public R countByClass(@RequestParam Map<String, String> map) {
		// Holds only dataset rows that found a matching count row; dataset rows with no match are
		// left out of the response.
		List<Map<String, Object>> resultData = new ArrayList<Map<String, Object>>();

		//如果是二级学院角色，只查询对应的学院情况（学生工作）
		isDeptRole(map);

		//班级人数数据源
		List<Map<String, Object>> data = DataSetUtils.getData("stuwork_dy_leave_and_back_class_count_lzsh", map);

		//获取请假各类型的人数
		if(map.containsKey("startTime")){
			// Copied after the dataset query, so only the service query sees startTimeStr; the
			// dataset received only the original keys.
			map.put("startTimeStr",map.get("startTime"));
		}
		if(map.containsKey("endTime")){
			map.put("endTimeStr",map.get("endTime"));
		}

		// Each row is matched below against dataset rows by CLASS_CODE, SCHOOL_YEAR_NAME and
		// SCHOOL_TERM_NAME.
		List<Map<String, Object>> leaveTypeClassCountList = leaveExtendService.getLeaveTypeClassCount(map);


		// If either list is null or empty, resultData stays empty, addTotal adds nothing, and the
		// response is an empty list.
		if(CollectionUtil.isNotEmpty(data) && CollectionUtil.isNotEmpty(leaveTypeClassCountList)){
			data.forEach(classMap ->{
				String classCode = (String) classMap.get("CLASS_CODE");
				String schoolYear = (String) classMap.get("SCHOOL_YEAR_NAME");
				String schoolTerm = (String) classMap.get("SCHOOL_TERM_NAME");

				// A dataset row missing any of the three keys is skipped; this also keeps the
				// equals calls below from running on null.
				if(StringUtils.isNotBlank(classCode) && StringUtils.isNotBlank(schoolYear)
					&& StringUtils.isNotBlank(schoolTerm)){

					for(Map<String, Object> leaveTypeMap : leaveTypeClassCountList){
						String classCodeType = (String) leaveTypeMap.get("CLASS_CODE");
						String schoolYearType = (String) leaveTypeMap.get("SCHOOL_YEAR_NAME");
						String schoolTermType = (String) leaveTypeMap.get("SCHOOL_TERM_NAME");
						if(StringUtils.isNotBlank(classCodeType) && StringUtils.isNotBlank(schoolYearType)
							&& StringUtils.isNotBlank(schoolTermType)) {

							// All three values must be equal, e.g. a dataset row with class A1,
							// year Y and term T joins only the count row with A1, Y and T.
							if (classCode.equals(classCodeType) && schoolYear.equals(schoolYearType)
								&& schoolTerm.equals(schoolTermType)){
								// Since the matched count row holds the same three keys with equal
								// values, putAll puts them back, so the merged row still carries
								// them.
								classMap.remove("CLASS_CODE");
								classMap.remove("SCHOOL_YEAR_NAME");
								classMap.remove("SCHOOL_TERM_NAME");
								// Count columns overwrite same-named dataset columns; the dataset
								// row itself is changed and added to resultData.
								classMap.putAll(leaveTypeMap);
								resultData.add(classMap);
							 // Only the first matching count row is merged, so each dataset row is
							 // added at most once.
							 break;
							}
						}

					}
				}
			});
		}
		// addTotal parses the type columns, WXJ, YXJ and QJZRS from every merged row; a missing
		// column throws NullPointerException and a non-integer value NumberFormatException.
		addTotal(resultData,"CLASS_NAME");

		return R.data(resultData);
	}

	/**
	 * 统计查询请销假总人次情况分析 专业维度
	 */
	@ApiLog("统计查询请销假总人次情况分析 专业维度")
	@GetMapping("/countByMajor")
	@ApiOperationSupport(order =10)
	@ApiOperation(value = "统计查询请销假总人次情况分析 专业维度", notes = "统计查询请销假总人次情况分析")
	public R countByMajor(@RequestParam Map<String, String> map) {
		// Same merge as countByClass, keyed by MAJOR_CODE instead of CLASS_CODE.
		List<Map<String, Object>> resultData = new ArrayList<Map<String, Object>>();
		//如果是二级学院角色，只查询对应的学院情况（学生工作）
		isDeptRole(map);

		//专业人数数据源
		List<Map<String, Object>> data = DataSetUtils.getData("stuwork_dy_leave_and_back_major_count_lzsh", map);

		//获取请假各类型的人数
		if(map.containsKey("startTime")){
			map.put("startTimeStr",map.get("startTime"));
		}
		if(map.containsKey("endTime")){
			map.put("endTimeStr",map.get("endTime"));
		}
		List<Map<String, Object>> leaveTypeMajorCountList = leaveExtendService.getLeaveTypeMajorCount(map);
		// Empty or null inputs give an empty result with no summary row.
		if(CollectionUtil.isNotEmpty(data) && CollectionUtil.isNotEmpty(leaveTypeMajorCountList)){
			data.forEach(majorMap ->{
				String majorCode = (String) majorMap.get("MAJOR_CODE");
				String schoolYear = (String) majorMap.get("SCHOOL_YEAR_NAME");
				String schoolTerm = (String) majorMap.get("SCHOOL_TERM_NAME");

				if(StringUtils.isNotBlank(majorCode) && StringUtils.isNotBlank(schoolYear)
					&& StringUtils.isNotBlank(schoolTerm)){

					for(Map<String, Object> leaveTypeMap : leaveTypeMajorCountList){
						String majorCodeType = (String) leaveTypeMap.get("MAJOR_CODE");
						String schoolYearType = (String) leaveTypeMap.get("SCHOOL_YEAR_NAME");
						String schoolTermType = (String) leaveTypeMap.get("SCHOOL_TERM_NAME");
						if(StringUtils.isNotBlank(majorCodeType) && StringUtils.isNotBlank(schoolYearType)
							&& StringUtils.isNotBlank(schoolTermType)) {

							// Major code, school year and school term must all be equal for a
							// merge.
							if (majorCode.equals(majorCodeType) && schoolYear.equals(schoolYearType)
								&& schoolTerm.equals(schoolTermType)){
								majorMap.remove("MAJOR_CODE");
								majorMap.remove("SCHOOL_YEAR_NAME");
								majorMap.remove("SCHOOL_TERM_NAME");
								majorMap.putAll(leaveTypeMap);
								resultData.add(majorMap);
								// Stops at the first matching count row, so a major row is not
								// added twice.
								break;
							}
						}

					}
				}
			});
		}
		// The summary row is labelled in the MAJOR_NAME column.
		addTotal(resultData,"MAJOR_NAME");

		return R.data(resultData);
	}

	/**
	 * Only a role string exactly equal to dept_manager restricts the query: the ids of the
	 * departments that user manages are joined with commas into deptIdStr, e.g. ids 3 and 7 give
	 * "3,7". Other roles, or a null or empty client result, leave the map unchanged.
	 */
	private void isDeptRole(@RequestParam Map<String, String> map) {
		String userRole = SecureUtil.getUserRole();
		if("dept_manager".equals(userRole)){
			StringBuffer deptId = new StringBuffer();
			R<List<Dept>> deptManger = deptManagerClient.getDeptByDeptManger();
			if (deptManger != null && deptManger.getData() != null && CollectionUtil.isNotEmpty(deptManger.getData())) {
				deptManger.getData().forEach(vo -> deptId.append(vo.getId()).append(","));
				// The non-empty check above guarantees at least one id was appended, so there is
				// always a trailing comma to drop.
				deptId.deleteCharAt(deptId.length() - 1);
				map.put("deptIdStr", deptId.toString());
			}
		}
	}

	/**
	 * 统计查询请销假总人次情况分析 按照院系维度
	 */
	@ApiLog("统计查询请销假总人次情况分析 院系维度")
	@GetMapping("/countByDept")
	@ApiOperationSupport(order =11)
	@ApiOperation(value = "统计查询请销假总人次情况分析 院系维度", notes = "统计查询请销假总人次情况分析")
	public R countByDept(@RequestParam Map<String, String> map) {
		// Unlike the class and major tables, this one does not call isDeptRole, so no department
		// restriction is added.
		List<Map<String, Object>> resultData = new ArrayList<Map<String, Object>>();
		//院系人数数据源
		List<Map<String, Object>> data = DataSetUtils.getData("stuwork_dy_leave_and_back_dept_count_lzsh", map);

		//获取请假各类型的人数
		if(map.containsKey("startTime")){
			map.put("startTimeStr",map.get("startTime"));
		}
		if(map.containsKey("endTime")){
			map.put("endTimeStr",map.get("endTime"));
		}
		List<Map<String, Object>> leaveTypeDeptCountList = leaveExtendService.getLeaveTypeDeptCount(map);
		if(CollectionUtil.isNotEmpty(data) && CollectionUtil.isNotEmpty(leaveTypeDeptCountList)){
			data.forEach(deptMap ->{
				// Department rows are matched by DEPT_NAME, not by a code.
				String deptName = (String) deptMap.get("DEPT_NAME");
				String schoolYear = (String) deptMap.get("SCHOOL_YEAR_NAME");
				String schoolTerm = (String) deptMap.get("SCHOOL_TERM_NAME");

				if(StringUtils.isNotBlank(deptName) && StringUtils.isNotBlank(schoolYear)
					&& StringUtils.isNotBlank(schoolTerm)){

					for(Map<String, Object> leaveTypeMap : leaveTypeDeptCountList){
						String deptNameType = (String) leaveTypeMap.get("DEPT_NAME");
						String schoolYearType = (String) leaveTypeMap.get("SCHOOL_YEAR_NAME");
						String schoolTermType = (String) leaveTypeMap.get("SCHOOL_TERM_NAME");
						if(StringUtils.isNotBlank(deptNameType) && StringUtils.isNotBlank(schoolYearType)
							&& StringUtils.isNotBlank(schoolTermType)) {

							if (deptName.equals(deptNameType) && schoolYear.equals(schoolYearType)
								&& schoolTerm.equals(schoolTermType)){
								deptMap.remove("DEPT_NAME");
								deptMap.remove("SCHOOL_YEAR_NAME");
								deptMap.remove("SCHOOL_TERM_NAME");
								deptMap.putAll(leaveTypeMap);
								resultData.add(deptMap);
								break;
							}
						}

					}
				}
			});
		}
		// The summary row's label goes into DEPT_NAME, the same column that names each department
		// row.
		addTotal(resultData,"DEPT_NAME");
		return R.data(resultData);
	}

	/**
	 * 请销假参数配置查询
	 */
	@ApiLog("请销假参数配置查询")
	@GetMapping("/getPostApplyProp")
	@ApiOperationSupport(order =14)
	@ApiOperation(value = "请销假参数配置查询", notes = "请销假参数配置查询")
	public R getPostApplyProp() {
		// Returns whatever configuration the property service builds, wrapped in a success
		// response.
		LeaveAndBackPropVO vo = leaveAndBackPropService.getPostApplyProp();
		return R.data(vo);
	}


	/**
	 * 请销假参数配置保存
	 */
	@ApiLog("请销假参数配置保存")
	@PostMapping("/submitBaseProp")
	@ApiOperationSupport(order =15)
	@ApiOperation(value = "请销假参数配置保存", notes = "请销假参数配置保存")
	public R getPostApplyProp(@RequestBody LeaveAndBackPropVO vo) {
		// R.status turns the service's boolean into a success or failure response.
		boolean flag = leaveAndBackPropService.saveBaseProp(vo);
		return R.status(flag);
	}


	/**
	 * 查询学生一条未销假记录
	 */
	@ApiLog("查询学生一条未销假记录")
	@GetMapping("/getOneLeaveAndBackNew")
	@ApiOperationSupport(order =16)
	@ApiOperation(value = "查询学生一条未销假记录", notes = "查询学生未销假记录")
	public R<LeaveAndBackVO> getOneLeaveAndBackNew(String studentNo) {
		// The logged-in user's id is the default; -1 is treated the same as no id.
		Long userId = AuthUtil.getUserId();
		if(userId == null || userId.longValue() == -1L ){
			return R.fail("未获取到当前用户id");
		}
		// When a student number is given, that student's record is looked up instead, so a caller
		// can query another user's record.
		if(StrUtil.isNotBlank(studentNo)){
			// The user cache is looked up by the current tenant and the student number.
			User user = UserCache.getUser(AuthUtil.getTenantId(), studentNo);
			if(user == null || user.getId() == null || user.getId().longValue() == -1L){
				return R.fail("未查询到用户id");
			}
			userId = user.getId();
		}

		// The service receives the chosen user's id and returns its unreturned record, which may
		// be null.
		LeaveAndBackVO detail = leaveExtendService.getOneLeaveAndBackNew(userId);
		return R.data(detail);
	}
	/**
	 * Sums each count column over all rows and appends one summary row whose headTitle column
	 * holds "汇总"; e.g. rows with '01' of "2" and 3 give a summary '01' of "5". An empty list gets
	 * no summary row.
	 */
	private void addTotal(List<Map<String, Object>> data,String headTitle) {
		if(data.size()>0){
			int type01 = 0;
			int type02 = 0;
			int type03 = 0;
			int type04 = 0;
			int type05 = 0;
			int type06 = 0;
			int type07 = 0;
			int type08 = 0;
			int type09 = 0;
			int type10 = 0;
			int wxj = 0;
			int yxj = 0;
			int qjzrs = 0;
			for(int i=0;i<data.size();i++){
				// toString followed by parseInt accepts Integer, Long or digit strings; a decimal
				// text such as "5.0" throws NumberFormatException.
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
			// The summary row stores every total as a string and holds only the label and the
			// count columns, none of the other dataset columns.
			Map<String, Object> cMap = new HashMap<String, Object>();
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

	/**
	 * 统计汇总请销假总人次情况分析--院系维度 饼状图
	 */
	@ApiLog("统计汇总请销假总人次情况分析--院系维度 饼状图")
	@GetMapping("/collectByDept")
	@ApiOperationSupport(order =13)
	@ApiOperation(value = "统计汇总请销假总人次情况分析 院系维度 饼状图", notes = "统计汇总请销假总人次情况分析")
	public R collectByDept(@RequestParam Map map) {
		//院系人数数据源
		List<Map<String, Object>> data = DataSetUtils.getData("stuwork_dy_leave_and_back_dept_collect_lzsh", map);

		//获取请假各类型的人数
		if(map.containsKey("startTime")){
			// As in the tables above, the aliases are added after the dataset query, so only the
			// service sees them.
			map.put("startTimeStr",map.get("startTime"));
		}
		if(map.containsKey("endTime")){
			map.put("endTimeStr",map.get("endTime"));
		}
		List<Map<String, Object>> leaveTypeCountList = leaveExtendService.getLeaveTypeCount(map);
		if(CollectionUtil.isNotEmpty(data) && CollectionUtil.isNotEmpty(leaveTypeCountList)){
			// Only the first dataset row is merged, with the first count row; any other rows are
			// returned unmerged.
			data.get(0).putAll(leaveTypeCountList.get(0));
		}
		return R.data(data);
	}

	/**
	 * 单个销假 请销假管理
	 */
	@ApiLog("单个销假 请销假管理")
	@PostMapping("/backNew")
	@ApiOperationSupport(order =9)
	@ApiOperation(value = "单个销假", notes = "传入id")
	public R backNew(@RequestBody LeaveAndBack leaveAndBack) {
		// A null id or -1 is rejected before the service is called.
		if(leaveAndBack.getId()  == null || leaveAndBack.getId().longValue() == -1L){
			return R.fail("主键id不能为空");
		}
		// R.status maps the service's boolean result to success or failure.
		return R.status(leaveExtendService.backNew(leaveAndBack));
	}

	/**
	 * 学生销假消息通知
	 */
	@ApiLog("学生销假消息通知")
	@PostMapping("/backNotice")
	@ApiOperation("学生销假消息通知")
	@ApiOperationSupport(order =10)
	public R backNotice() {
		// Same service call as leaveAndNoCancleNotice, exposed here through POST.
		return leaveExtendService.backNotice();
	}
}
