/*
 * Lookup and callback endpoints for the student leave workflow. getStuLeaveList resolves a student
 * number to an id and lists that student's leave records with approval status 1, 11 or 12, newest
 * start time first, swapping stored codes for display labels from caches. saveOrUpdate maps flow
 * form fields onto a LeaveAndBack entity, gets duration and day counts from the service, and
 * inserts or updates the record keyed by the process instance id. updateById records the return
 * (销假) approval on an existing record found by leaveBackId. Both write endpoints log any failure
 * and rethrow a generic ServiceException.
 */
package com.drarara.stuwork.daily.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.daily.entity.LeaveAndBack;
import com.drarara.stuwork.daily.service.ILeaveAndBackService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 请假
 */
@RestController
@RequestMapping("/v1/event/stuwork/daily/flow/laveAndBack")
@Api(value = "flow流程接口-学生请假", tags = "flow流程接口-学生请假")
@PreAuth("permissionAll()")
@AllArgsConstructor
public class ApiFlowLeaveAndBackController {

	private static final Logger log = LoggerFactory.getLogger(ApiFlowLeaveAndBackController.class);

	private ILeaveAndBackService leaveAndBackService;

	private IStudentClient studentClient;

	@GetMapping("/getStuLeaveList")
	@ApiLog("获取学生请假记录")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取学生请假记录", notes = "传入studentNo")
	public R getStuLeaveList(String studentNo){
		if(StrUtil.hasBlank(studentNo)){
			return R.fail("studentNo不能为空");
		}
		R<StudentDTO> r = studentClient.getStudentByNo(studentNo);
		// The student must resolve to a non-empty id, because records are matched on studentId
		// rather than on the student number.
		if(r != null && r.getData() != null && !Func.isEmpty(r.getData().getId())){
			List<LeaveAndBack> list = leaveAndBackService.list(Wrappers.<LeaveAndBack>lambdaQuery()
				.eq(LeaveAndBack::getStudentId, r.getData().getId())
				.in(LeaveAndBack::getApprovalStatus, 1, 11, 12)
				.orderByDesc(LeaveAndBack::getStartTime));
			if(CollectionUtil.isNotEmpty(list)){
				// Entities are modified in place, so the returned fields hold display labels
				// instead of codes and must not be saved back.
				list.forEach(vo -> {
					//学年
					if(StrUtil.isNotBlank(vo.getSchoolYear())){
						// The school-year map is read for tenant "000000" once per record; a year
						// code missing from the map sets the field to null.
						Map<String, String> yearMap = BaseCache.getSchoolYearMap("000000");
						vo.setSchoolYear(yearMap.get(vo.getSchoolYear()));
					}
					//学期
					if(StrUtil.isNotBlank(vo.getSchoolTerm())){
						vo.setSchoolTerm(DictCache.getValue("school_term", vo.getSchoolTerm()));
					}
					//请假类型
					if(StrUtil.isNotBlank(vo.getLeaveType())){
						// Leave type and leave days come from the business dictionary
						// (DictBizCache), while term and yes/no come from the system dictionary
						// (DictCache).
						vo.setLeaveType(DictBizCache.getValue("student_leave_type", vo.getLeaveType()));
					}
					//请假天数
					if(StrUtil.isNotBlank(vo.getLeaveDays())){
						vo.setLeaveDays(DictBizCache.getValue("leave_days", vo.getLeaveDays()));
					}
					//是否离校
					if(StrUtil.isNotBlank(vo.getIsLeaveSchool())){
						vo.setIsLeaveSchool(DictCache.getValue("yes_no", vo.getIsLeaveSchool()));
					}
				});
			}
			return R.data(list);
		}else {
			return R.fail("未获取到学生信息，请检查" + studentNo);
		}
	}

	@PostMapping("/saveOrUpdate")
	@ApiLog("学生请假")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "学生请假", notes = "flow 学生请假回调接口")
	public R saveOrUpdate(@RequestBody String params,@RequestParam String approvalStatus){
		// Every exception, including the ServiceExceptions thrown for validation, is caught below
		// and replaced by "系统异常", so the caller never sees the specific message.
		try {
			JSONObject json = JSONObject.parseObject(params);
			String flowId = json.getString("processInstanceId");//流程id
			String ffid = json.getString("ffid");//ffid
			String fid = json.getString("fid");//fid
			String taskid = json.getString("taskId");//taskId
			String xh = json.getString("xh");//学号
			// Only xh, flowId and approvalStatus are required here; ffid, fid and taskId may be
			// null.
			if(StrUtil.hasBlank(xh,flowId,approvalStatus)){
				throw new ServiceException("xh,flowId,approvalStatus不能为空");
			}
			String qjlx = json.getString("qjlx");//请假类型
			String qjkssj = json.getString("qjkssj");//请假开始时间
			String qjjssj = json.getString("qjjssj");//请假结束时间
			String qjyy = json.getString("qjyy");//请假原因
			String qjqx = json.getString("qjqx");//请假去向
			String sflx = json.getString("sflx");//是否离校
			String jjlxr = json.getString("jjlxr");//紧急联系人
			String jjlxrdh = json.getString("jjlxrdh");//紧急联系人电话
			String dwkcjc = json.getString("dwkcjc");//累计课程节次
			String dwkc = json.getString("dwkc");//欠、耽误课程
			JSONArray fj = json.getJSONArray("fj");//附件
			String leaveGoAddress = json.getString("leaveGoAddress");//目的地
			String vehicle = json.getString("vehicle");//交通工具
			String vehicleNumber = json.getString("vehicleNumber");//车次/航班
			String isAccompany = json.getString("isAccompany");//是否有陪同人员
			String accompanyName = json.getString("accompanyName");//随行人员姓名
			String accompanyPhone = json.getString("accompanyPhone");//随行人员联系方式
			String outOvernight = json.getString("sfwcgy");//是否外出过夜
			String leaveDays = json.getString("leaveDays");//请假天数

			LeaveAndBack entity = new LeaveAndBack();

			// Attachment URLs are joined with commas: each one is prefixed with "," and the first
			// character is then dropped, e.g. urls a and b give ",a,b", which becomes "a,b". An
			// element without a url contributes "null".
			if(fj != null && fj.size() > 0){
				StringBuilder sb = new StringBuilder();
				for(int i = 0;i < fj.size();i++){
					JSONObject object = fj.getJSONObject(i);
					String url = object.getString("url");
					sb.append("," + url);
				}
				entity.setAttachmentUrl(sb.toString().substring(1));
			}
			if(StrUtil.isNotBlank(qjkssj)){
				// Start and end times use the format yyyy-MM-dd HH:mm; if either is blank it stays
				// null and is passed to the calculations as null.
				entity.setStartTime(DateUtil.parse(qjkssj, "yyyy-MM-dd HH:mm"));
			}
			if(StrUtil.isNotBlank(qjjssj)){
				entity.setEndTime(DateUtil.parse(qjjssj, "yyyy-MM-dd HH:mm"));
			}
			entity.setIsLeaveSchool(sflx);
			entity.setVehicle(vehicle);
			entity.setVehicleNumber(vehicleNumber);
			entity.setIsAccompany(isAccompany);
			entity.setAccompanyName(accompanyName);
			entity.setAccompanyPhone(accompanyPhone);
			entity.setEmergencyContact(jjlxr);
			entity.setEmergencyPhone(jjlxrdh);
			entity.setCoursesQuantity(dwkcjc);
			entity.setDelayedCourses(dwkc);
			entity.setLeaveGo(qjqx);
			entity.setLeaveGoAddress(leaveGoAddress);
			entity.setApprovalStatus(approvalStatus);
			// Records created by this callback are always tagged with data source "01".
			entity.setDataSources("01");
			entity.setFlowId(flowId);
			entity.setFfid(ffid);
			entity.setFid(fid);
			entity.setTaskId(taskid);
			// The leave duration is stored only when the service returns a non-blank result.
			String calculate = leaveAndBackService.calculate(entity.getStartTime(), entity.getEndTime());
			if(StrUtil.isNotBlank(calculate)){
				entity.setLeaveTimes(calculate);
			}
			if(StrUtil.isNotBlank(qjlx)){
				entity.setLeaveType(qjlx);
			}
			if(StrUtil.isNotBlank(qjyy)){
				entity.setLeaveReason(qjyy);
			}
			// The leaveDays sent in the body is overwritten by the service's day count from the
			// start and end times, so the client's value is never stored.
			leaveDays = leaveAndBackService.calculateDays(entity.getStartTime(), entity.getEndTime());
			if(StrUtil.isNotBlank(leaveDays)){
				entity.setLeaveDays(leaveDays);
			}

			if(StrUtil.isBlank(xh)){
				throw new ServiceException("学号为空，请检查" + xh);
			}
			// The student is resolved through the Feign client; a null DTO or a blank studentNo
			// aborts the save.
			R<StudentDTO> studentByNo = studentClient.getStudentByNo(xh);
			if(studentByNo.getData() == null || StrUtil.isBlank(studentByNo.getData().getStudentNo())){
				throw new ServiceException("未获取到学生信息，请检查" + xh);
			}
			if(StrUtil.isBlank(entity.getApprovalStatus())){
				throw new ServiceException("审批状态不能为空");
			}
			if(StrUtil.isBlank(entity.getFlowId())){
				throw new ServiceException("流程id不能为空");
			}
			StudentDTO data = studentByNo.getData();
			// The student's id also fills createUser and updateUser below, instead of the
			// logged-in user.
			entity.setStudentId(data.getId());
			entity.setOutOvernight(outOvernight);
			// The entity is a new object with only the id copied from the stored row, so every
			// field set here, including isBack "0", is written again on each callback.
			entity.setIsBack("0");
			entity.setTenantId(data.getTenantId());
			entity.setIsDeleted(0);

			// The first row with the same process instance id is the one updated; with no match, a
			// new row is inserted.
			List<LeaveAndBack> list = leaveAndBackService.list(Wrappers.<LeaveAndBack>lambdaQuery().eq(LeaveAndBack::getFlowId, entity.getFlowId()));
			if(list != null && list.size() > 0){
				entity.setId(list.get(0).getId());
				entity.setUpdateTime(DateUtil.now());
				entity.setUpdateUser(data.getId());
				// The pass date is stamped only on this update branch, when approvalStatus is "1".
				if("1".equals(approvalStatus)){
					entity.setLeavePassDate(DateUtil.now());
				}
				return R.status(leaveAndBackService.updateById(entity));
			}else {
				entity.setCreateUser(data.getId());
				entity.setCreateTime(DateUtil.now());
				// The school year and term are taken from the current term only on insert; if the
				// cache returns null they stay unset.
				SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
				if(nowSchoolTerm != null){
					entity.setSchoolYear(nowSchoolTerm.getSchoolYear());
					entity.setSchoolTerm(nowSchoolTerm.getSchoolTerm());
				}
				return R.status(leaveAndBackService.save(entity));
			}
		}catch (Exception e){
			log.info(e.getMessage());
			throw new ServiceException("系统异常");
		}
	}

	@PostMapping("/updateById")
	@ApiLog("学生销假--流程")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "学生销假", notes = "flow 学生销假回调接口")
	public R updateById(@RequestBody String params,@RequestParam String approvalStatus){
		try {
			JSONObject json = JSONObject.parseObject(params);
			String flowId = json.getString("processInstanceId");//流程id
			String ffid = json.getString("ffid");//ffid
			String fid = json.getString("fid");//fid
			String taskid = json.getString("taskId");//taskId
			// leaveBackId is the primary key of the LeaveAndBack record whose return is being
			// approved.
			String leaveBackId = json.getString("leaveBackId");
			String xjsm = json.getString("xjsm");//销假说明
			JSONArray tripAttachmentUrl = json.getJSONArray("tripAttachmentUrl");//附件
			if(StrUtil.isBlank(leaveBackId)){
				throw new ServiceException("未获取到leaveBackId");
			}
			if(StrUtil.isBlank(approvalStatus)){
				throw new ServiceException("approvalStatus不能为空");
			}
			LeaveAndBack leaveAndBack = leaveAndBackService.getById(leaveBackId);
			if(leaveAndBack == null || leaveAndBack.getId() == null){
				throw new ServiceException("未获取到销假记录");
			}
			// The return approval has its own status field; the original leave approvalStatus is
			// not changed.
			leaveAndBack.setBackApprovalStatus(approvalStatus);
			leaveAndBack.setUpdateTime(DateUtil.now());
			// The updater here comes from the auth context, unlike saveOrUpdate, which uses the
			// student id.
			leaveAndBack.setUpdateUser(AuthUtil.getUserId());
			if(StrUtil.isNotBlank(xjsm)){
				leaveAndBack.setBackContent(xjsm);
			}
			if(tripAttachmentUrl != null && tripAttachmentUrl.size() > 0){
				StringBuilder sb = new StringBuilder();
				for(int i = 0;i < tripAttachmentUrl.size();i++){
					JSONObject object = tripAttachmentUrl.getJSONObject(i);
					String url = object.getString("url");
					sb.append("," + url);
				}
				// Return attachments are joined in the same comma-separated way as the leave
				// attachments.
				leaveAndBack.setTripAttachmentUrl(sb.toString().substring(1));
			}
			// Only status "1" marks the student as returned and stamps backTime; other statuses
			// leave isBack as it was.
			if(StrUtil.equals(approvalStatus, "1")){
				leaveAndBack.setIsBack("1");
				leaveAndBack.setBackTime(DateUtil.now());
			}
			// The return flow ids go into separate back* fields so that the leave's own flowId,
			// ffid and fid are kept, but taskId is shared and is overwritten.
			leaveAndBack.setBackFlowId(flowId);
			leaveAndBack.setBackFfid(ffid);
			leaveAndBack.setBackFid(fid);
			leaveAndBack.setTaskId(taskid);
			return R.status(leaveAndBackService.updateById(leaveAndBack));
		}catch (Exception e){
			log.info(e.getMessage());
			throw new ServiceException("系统异常");
		}
	}
}
