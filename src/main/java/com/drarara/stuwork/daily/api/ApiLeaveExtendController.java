/*
 * Handles extended-leave requests from an external approval flow, and lets the logged-in student
 * read their own extension records. saveOrUpdate parses a raw JSON callback into an ExtendLeave
 * and fills in missing duration and day counts through the service. It then resolves the student
 * by number and requires an existing leave to extend. The record is keyed by flowId: the first
 * callback for a flow inserts it and also writes delayed-course details onto the original leave,
 * while later callbacks update the same row. The two read endpoints replace the request's
 * studentId with the current user's id before querying.
 */
package com.drarara.stuwork.daily.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.daily.dto.LeaveExtendDTO;
import com.drarara.stuwork.daily.entity.ExtendLeave;
import com.drarara.stuwork.daily.entity.LeaveAndBack;
import com.drarara.stuwork.daily.service.ILeaveAndBackService;
import com.drarara.stuwork.daily.service.ILeaveExtendService;
import com.drarara.stuwork.daily.vo.LeaveAndBackVO;
import com.drarara.stuwork.daily.vo.LeaveExtendVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 请假续请接口
 */
@RestController
@RequestMapping("/v1/event/stuwork/leaveandback")
@AllArgsConstructor
@Api(value = "请假续请接口", tags = "请假续请接口-示例学院定制")
public class ApiLeaveExtendController {
	/**
	 * Used only in the catch block of saveOrUpdate to record the message of the caught exception.
	 */
	private static final Logger log = LoggerFactory.getLogger(ApiLeaveExtendController.class);
	private ILeaveExtendService leaveExtendService;

	private IStudentClient studentClient;

	private ILeaveAndBackService leaveAndBackService;

    /**
     * 学生续请流程回调接口
     */
	@ApiLog("学生续请")
	@PostMapping("/saveOrUpdate")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "学生续请", notes = "flow 学生续请回调接口")
	public R saveOrUpdate(@RequestBody String params,@RequestParam String extendLeaveStatus){
		try{
			// The body is parsed by hand, so a missing key gives null from getString instead of
			// failing binding.
			JSONObject json = JSONObject.parseObject(params);
			String flowId = json.getString("processInstanceId");
			String ffid = json.getString("ffid");
			String fid = json.getString("fid");
			String taskid = json.getString("taskId");
			String xh = json.getString("xh");
			// The message names the three values that must be non-blank. It is thrown inside the
			// try, so the caller receives the generic error from the catch block instead.
			if(StrUtil.hasBlank(xh,flowId,extendLeaveStatus)){
				throw new ServiceException("xh,flowId,extendLeaveStatus");
			}
			//续请结束时间
			String xqjssj = json.getString("xqjssj");
			// 续请时长
			String xqsc = json.getString("xqsc");
			// 续请原因
			String xqyy = json.getString("xqyy");
			// 原假结束时间
			String qjjssj = json.getString("qjjssj");
			//续请天数
			String leaveDays = json.getString("leaveDays");
			//原销假结束时间
			String lastxjjssj = json.getString("lastxjjssj");
			//延误课程节次
			String dwkcjc = json.getString("dwkcjc");
			//延误的课程
			String dwkc = json.getString("dwkc");

			ExtendLeave entity = new ExtendLeave();
			if(StrUtil.isNotBlank(xqjssj)){
				// Every time field in the callback must match "yyyy-MM-dd HH:mm".
				entity.setExtendLeaveEndTime(DateUtil.parse(xqjssj,"yyyy-MM-dd HH:mm"));
			}
			if(StrUtil.isNotBlank(qjjssj)){
				entity.setExtendLeaveStartTime(DateUtil.parse(qjjssj,"yyyy-MM-dd HH:mm"));
			}
			if(StrUtil.isNotBlank(lastxjjssj)){
				// When both qjjssj and lastxjjssj are present, lastxjjssj is applied last and
				// becomes the start time.
				entity.setExtendLeaveStartTime(DateUtil.parse(lastxjjssj,"yyyy-MM-dd HH:mm"));
			}
			entity.setExtendLeaveStatus(extendLeaveStatus);
			entity.setDataSources("01");
			entity.setFlowId(flowId);
			entity.setFfid(ffid);
			entity.setFid(fid);
			entity.setTaskId(taskid);
			entity.setIsDeleted(0);
			if(StrUtil.isBlank(xqsc)){
				// If the callback gives no duration, it is computed from the start and end times
				// set above. If the result is still blank, the duration field stays unset.
				xqsc = leaveExtendService.calculate(entity.getExtendLeaveStartTime(),entity.getExtendLeaveEndTime());
			}
			if(StrUtil.isNotBlank(xqsc)){
				entity.setExtendLeaveTimes(xqsc);
			}
			if(StrUtil.isNotBlank(xqyy)){
				entity.setExtendLeaveReason(xqyy);
			}
			// The leaveDays sent in the payload is always replaced by the value computed from the
			// start and end times.
			leaveDays = leaveExtendService.calculateDays(entity.getExtendLeaveStartTime(),entity.getExtendLeaveEndTime());
			if(StrUtil.isNotBlank(leaveDays)){
				entity.setExtendLeaveDays(leaveDays);
			}

			R<StudentDTO> studentByNo = studentClient.getStudentByNo(xh);
			// Rejects the request when the lookup returns no data or a student without a student
			// number.
			if(studentByNo.getData()==null || StrUtil.isBlank(studentByNo.getData().getStudentNo())){
				throw new ServiceException("未获取到学生信息，请检查"+xh);
			}
			StudentDTO data = studentByNo.getData();
			Long studentId = data.getId();
			entity.setIsDeleted(0);
			// An extension needs a current leave record for the student, and its id is later
			// stored as leaveId on a new extension.
			LeaveAndBackVO oneLeaveAndBackNew = leaveExtendService.getOneLeaveAndBackNew(studentId);
			if(oneLeaveAndBackNew==null){
				throw new ServiceException("未查询到可续请的请假信息，无法续请");
			}
			// The notice is sent only for status "1", and it is sent before the extension record
			// is written.
			if("1".equals(extendLeaveStatus)){
				leaveExtendService.leaveNotice(studentId,entity.getExtendLeaveStartTime(),entity.getExtendLeaveEndTime(),xh);
			}
			// flowId identifies the extension, so repeated callbacks for one process update the
			// first matching row instead of adding rows. The student's id is recorded as the
			// updating or creating user.
			List<ExtendLeave> list = leaveExtendService.list(Wrappers.<ExtendLeave>lambdaQuery().eq(ExtendLeave::getFlowId, flowId));
			if(list!=null && list.size()>0){
				entity.setId(list.get(0).getId());
				entity.setUpdateTime(DateUtil.now());
				entity.setUpdateUser(data.getId());
				return R.status(leaveExtendService.updateById(entity));
			}else{
				entity.setCreateUser(data.getId());
				entity.setCreateTime(DateUtil.now());
				// This runs only on the first callback for a flow, so delayed-course fields on the
				// original leave are written once and not overwritten by later callbacks.
				entity.setLeaveId(oneLeaveAndBackNew.getId());
				LeaveAndBack leaveAndBack = leaveAndBackService.getById(oneLeaveAndBackNew.getId());
				leaveAndBack.setCoursesQuantity(dwkcjc);
				leaveAndBack.setDelayedCourses(dwkc);
				leaveAndBackService.updateById(leaveAndBack);
				return R.status(leaveExtendService.save(entity));
			}
		}catch (Exception e){
			log.info(e.getMessage());
			throw new ServiceException("系统异常");
		}
	}

	@ApiLog("查看自己请销假记录列表")
	@GetMapping ("/myList")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "查看自己请销假记录列表-分页", notes = "传入dto")
	public R<IPage<LeaveExtendVO>> page(LeaveExtendDTO dto,Query query) {
		// A request is refused when no user id can be resolved or the id is -1.
		Long userId = AuthUtil.getUserId();
		if(userId==null || userId == -1){
			return R.fail("未获取到当前用户id");
		}
		// Any studentId sent in the request is replaced by the current user's id.
		dto.setStudentId(userId);
		IPage<LeaveExtendVO> pages = leaveExtendService.selectLeaveAndBackPage(Condition.getPage(query),dto);
		return R.data(pages);
	}

	@ApiLog("查看自己是否存在审核中的续假记录")
	@GetMapping ("/getExtendListByApprovalStatus")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "查看自己请销假记录列表-分页", notes = "传入dto")
	public R<List<LeaveExtendVO>> getExtendListByApprovalStatus(LeaveExtendDTO dto) {
		// Uses the same user-id check as the paged list above.
		Long userId = AuthUtil.getUserId();
		if(userId==null || userId == -1){
			return R.fail("未获取到当前用户id");
		}
		dto.setStudentId(userId);
		List<LeaveExtendVO> extendLeaveList = leaveExtendService.getExtendListByApprovalStatus(dto);
		return R.data(extendLeaveList);
	}

}
