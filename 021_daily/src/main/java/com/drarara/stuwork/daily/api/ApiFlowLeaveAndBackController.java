/*
 * Handles callbacks from an external "flow" workflow for student leave: it lists a student's leave
 * records, creates or updates a leave record from an application callback, records the approval of
 * a return from leave, and pushes pending leave messages to a WeChat official account. Students
 * are resolved by student number through the student client, and leave records are read and
 * written through the leave service. saveOrUpdate ties repeated callbacks for one application
 * together by the flow's processInstanceId. It updates the stored record when one exists and
 * inserts a new one otherwise. sendWeChatMessage works in batches and writes the message-centre
 * reception ids back onto the system messages it sent.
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
import com.drarara.stuwork.daily.service.ILeaveExtendService;
import com.drarara.stuwork.daily.vo.LeaveAndBackVO;
import com.drarara.thirdpart.entity.MessageReception;
import com.drarara.thirdpart.entity.MessageSystem;
import com.drarara.thirdpart.feign.ISendMessageClient;
import com.drarara.thirdpart.vo.MessageReceptionVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.ParamCache;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 请假登记表 控制器
 */
@AllArgsConstructor
@Slf4j
@RestController
@RequestMapping("/v1/event/stuwork/daily/flow/laveAndBack")
@Api(value = "flow流程接口-学生请假", tags = "flow流程接口-学生请假")
public class ApiFlowLeaveAndBackController {

	private ILeaveAndBackService leaveAndBackService;
	private IStudentClient studentClient;
	private ILeaveExtendService leaveExtendService;
	private ISendMessageClient sendMessageClient;


	/**
	 * 获取请假记录
	 */
	@ApiLog("获取学生请假记录")
	@GetMapping("/getStuLeaveList")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取学生请假记录", notes = "传入studentNo")
	public R getStuLeaveList(String studentNo) {
		// With a single argument, hasBlank rejects a null, empty or whitespace-only student
		// number.
		if (StrUtil.hasBlank(studentNo)) {
			return  R.fail("studentNo不能为空");
		}
		R<StudentDTO> r = studentClient.getStudentByNo(studentNo);
		// The student id is the only value the leave query uses, so a missing response, missing
		// data or missing id ends the call before any query runs.
		if (r == null || r.getData() == null || Func.isEmpty(r.getData().getId())) {
			return  R.fail("未获取到学生信息，请检查" + studentNo);
		}
		// Only records with approval status 1, 11 or 12 are returned, with the latest start time
		// first.
		List<LeaveAndBack> list = leaveAndBackService.list(Wrappers.<LeaveAndBack>lambdaQuery()
			.eq(LeaveAndBack::getStudentId,r.getData().getId())
			.in(LeaveAndBack::getApprovalStatus,1,11,12)
			.orderByDesc(LeaveAndBack::getStartTime));
		// The entities are changed in place: code fields are overwritten with their display
		// labels, so saving these objects back would store labels in the code columns.
		if (CollectionUtil.isNotEmpty(list)) {
			list.forEach(vo -> {
				if (StrUtil.isNotBlank(vo.getSchoolYear())){
					// The school-year map is read for tenant "000000" on each record; a code with
					// no entry in the map becomes null.
					Map<String, String> schoolYearMap = BaseCache.getSchoolYearMap("000000");
					vo.setSchoolYear(schoolYearMap.get(vo.getSchoolYear()));
				}
				if (StrUtil.isNotBlank(vo.getSchoolTerm())){
					// Term and the yes/no flag come from the system dictionary, while leave type
					// and leave days come from the business dictionary.
					vo.setSchoolTerm(DictCache.getValue("school_term",vo.getSchoolTerm()));
				}
				if (StrUtil.isNotBlank(vo.getLeaveType())){
					vo.setLeaveType(DictBizCache.getValue("student_leave_type",vo.getLeaveType()));
				}
				if (StrUtil.isNotBlank(vo.getLeaveDays())){
					vo.setLeaveDays(DictBizCache.getValue("leave_days",vo.getLeaveDays()));
				}
				if (StrUtil.isNotBlank(vo.getIsLeaveSchool())){
					vo.setIsLeaveSchool(DictCache.getValue("yes_no",vo.getIsLeaveSchool()));
				}
			});
		}
		return R.data(list);
	}


	/**
	 * 请假
	 */
	@ApiLog("学生请假")
	@PostMapping("/saveOrUpdate")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "学生请假", notes = "flow 学生请假回调接口")
	public R saveOrUpdate(@RequestBody String params, @RequestParam String approvalStatus) {
		// The start time feeds only the timing printouts made just before the update or insert.
		long startTimeLong = System.nanoTime();
		try{
			//解析传参
			JSONObject json = JSONObject.parseObject(params);
			//processInstanceId	flow流程id
			String flowId = json.getString("processInstanceId");
			//流程F_FID
			String ffid = json.getString("ffid");
			//流程F_ID
			String fid = json.getString("fid");
			//当前任务id
			String taskid = json.getString("taskId");

			//学号
			String xh = json.getString("xh");
			// The check fails if any of the three is blank. The outer catch then replaces this
			// message with the generic "系统异常".
			if (StrUtil.hasBlank(xh,flowId,approvalStatus)) {
				throw new ServiceException("xh,flowId,approvalStatus不能为空");
			}
			//请假类型
			String qjlx = json.getString("qjlx");
			//请假开始时间
			String qjkssj = json.getString("qjkssj");
			//请假结束时间
			String qjjssj = json.getString("qjjssj");
			//请假原因
			String qjyy = json.getString("qjyy");
			//请假去向
			String qjqx = json.getString("qjqx");
			//是否离校
			String sflx = json.getString("sflx");
			//紧急联系人
			String jjlxr = json.getString("jjlxr");
			//紧急联系人电话
			String jjlxrdh = json.getString("jjlxrdh");
			//单位课程节次
			String dwkcjc = json.getString("dwkcjc");
			//单位课程
			String dwkc = json.getString("dwkc");
			//附件
			JSONArray fj = json.getJSONArray("fj");
			//请假去向地址
			String leaveGoAddress = json.getString("leaveGoAddress");
			//交通工具
			String vehicle = json.getString("vehicle");
			//车牌号
			String vehicleNumber = json.getString("vehicleNumber");
			//是否陪同
			String isAccompany = json.getString("isAccompany");
			//陪同人姓名
			String accompanyName = json.getString("accompanyName");
			//陪同人联系方式
			String accompanyPhone = json.getString("accompanyPhone");
			//是否外出过夜
			String outOvernight = json.getString("sfwcgy");
			//请假天数
			String leaveDays = json.getString("leaveDays");
			//请假时长
			String qjsc = json.getString("qjsc");
            //与紧急联系人关系
            String yjjlxrgx = json.getString("yjjlxrgx");


			LeaveAndBack entity = new LeaveAndBack();
			//附件
			if (fj != null && fj.size() > 0) {
				// Each attachment contributes ",url" and the leading comma is cut off afterwards,
				// so the urls a and b are stored as "a,b"; an element without a url adds the text
				// "null".
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < fj.size(); i++) {
					JSONObject object = fj.getJSONObject(i);
					String url = object.getString("url");
					sb.append("," + url);
				}
				entity.setAttachmentUrl(sb.toString().substring(1));
			}

			//请假开始时间
			if (StrUtil.isNotBlank(qjkssj)) {
				// Start and end times must match the minute-precision pattern "yyyy-MM-dd HH:mm";
				// blank times leave the fields unset.
				entity.setStartTime(DateUtil.parse(qjkssj,"yyyy-MM-dd HH:mm"));
			}
			//请假结束时间
			if (StrUtil.isNotBlank(qjjssj)) {
				entity.setEndTime(DateUtil.parse(qjjssj,"yyyy-MM-dd HH:mm"));
			}
            //与紧急联系人关系
            if (StrUtil.isNotBlank(yjjlxrgx)) {
                entity.setEmergencyRelation(yjjlxrgx);
            }
			//是否离校  直接存的，没有转换
			entity.setIsLeaveSchool(sflx);
			//交通工具
			entity.setVehicle(vehicle);
			//车牌号
			entity.setVehicleNumber(vehicleNumber);
			//是否陪同
			entity.setIsAccompany(isAccompany);
			//陪同人姓名
			entity.setAccompanyName(accompanyName);
			//陪同人联系方式
			entity.setAccompanyPhone(accompanyPhone);
			//紧急联系人
			entity.setEmergencyContact(jjlxr);
			//紧急联系人电话
			entity.setEmergencyPhone(jjlxrdh);
			//单位课程节次
			entity.setCoursesQuantity(dwkcjc);
			//单位课程
			entity.setDelayedCourses(dwkc);
			//设置请假去向
			entity.setLeaveGo(qjqx);
			//设置请假去向地址
			entity.setLeaveGoAddress(this.getAreaVal(json,"leaveGoAddress"));
			//审批状态
			entity.setApprovalStatus(approvalStatus);
			//数据来源  01，flow
			entity.setDataSources("01");
			//流程id
			entity.setFlowId(flowId);
			//设置流程FFID
			entity.setFfid(ffid);
			//设置流程fid
			entity.setFid(fid);
			//设置当前任务id
			entity.setTaskId(taskid);
			//请假时长
			if(StrUtil.isBlank(qjsc)){
				// A duration sent by the flow is kept; only a blank one is computed from the
				// parsed start and end times.
				qjsc = leaveAndBackService.calculate(entity.getStartTime(),entity.getEndTime());
			}
			if(StrUtil.isNotBlank(qjsc)){
				entity.setLeaveTimes(qjsc);
			}
			//请假类型
			if (StrUtil.isNotBlank(qjlx)) {
				entity.setLeaveType(qjlx);
			}
			//请假原因
			if (StrUtil.isNotBlank(qjyy)) {
				entity.setLeaveReason(qjyy);
			}
			//请假天数
			leaveDays = leaveAndBackService.calculateDays(entity.getStartTime(),entity.getEndTime());
			if(StrUtil.isNotBlank(leaveDays)){
				entity.setLeaveDays(leaveDays);
			}

			if (StrUtil.isBlank(xh)) {
				throw new ServiceException("学号为空，请检查" + xh);
			}
			// The student record supplies the id, tenant, name, major and class that are used for
			// the entity and the notices.
			R<StudentDTO> studentByNo = studentClient.getStudentByNo(xh);
			if (studentByNo.getData() == null || StrUtil.isBlank(studentByNo.getData().getStudentNo())) {
				throw new ServiceException("未获取到学生信息，请检查" + xh);
			}
			if (StrUtil.isBlank(entity.getApprovalStatus())) {
				throw new ServiceException("审批状态不能为空");
			}
			if (StrUtil.isBlank(entity.getFlowId())) {
				throw new ServiceException("流程id不能为空");
			}
			StudentDTO data = studentByNo.getData();
			//设置学生id
			entity.setStudentId(data.getId());
			//是否外出过夜
			entity.setOutOvernight(outOvernight);
			//是否销假
			entity.setIsBack("0");
			entity.setTenantId(data.getTenantId());
			//是否删除 0 否
			entity.setIsDeleted(0);
			//根据流程id获取请假信息
			List<LeaveAndBack> list = leaveAndBackService.list(
				Wrappers.<LeaveAndBack>lambdaQuery().eq(LeaveAndBack::getFlowId, entity.getFlowId()));
			// Notices for an approved leave (status "1") are sent before the record is saved, so a
			// later save failure still leaves them sent.
			if ("1".equals(approvalStatus)) {
			    //请假通知
                leaveExtendService.leaveNotice(data.getId(),entity.getStartTime(),entity.getEndTime(),xh);
				//是否启用发送到领跑模式（0：不启用，1：启用）
				String paramValue = ParamCache.getValue("lps_send_msg_flag");
				// The extra SMS step runs only when system parameter lps_send_msg_flag equals "1".
				if(StrUtil.isNotEmpty(paramValue) && "1".equals(paramValue)){
					//领跑模式短信发送
					leaveExtendService.leaveNoticeForLps(entity.getStartTime(),entity.getEndTime(),xh,data.getStudentName(),data.getMajorName(),data.getClassName());
				}
			}
			// Update path: the entity takes the id of the stored record. School year, term and
			// creation fields are set only on the insert path below.
			if (list != null && list.size() > 0) {
			    //设置id做修改
                entity.setId(list.get(0).getId());
				entity.setUpdateTime(DateUtil.now());
				entity.setUpdateUser(data.getId());
				//如果为同意状态，设置请假通过时间
				if ("1".equals(approvalStatus)) {
					// The pass date is set only when an existing record is approved; a record
					// inserted by an approving callback gets none.
					entity.setLeavePassDate(DateUtil.now());
				}
                // The elapsed time is printed to standard output in nanoseconds and in whole
                // seconds, with truncation, so 1.9 s prints as 1.
                long endTimeLong = System.nanoTime();
                long duration = endTimeLong - startTimeLong;
                System.out.println("耗时11："+ duration);
                long seconds = TimeUnit.NANOSECONDS.toSeconds(duration);
                System.out.println("耗时11："+"/////////"+ seconds +"秒");
				boolean isSuccess = leaveAndBackService.updateById(entity);
                // The WeChat result notice is sent only after a successful update with any status
                // other than "2"; the insert path sends none.
                if(isSuccess && !"2".equals(approvalStatus)){
                    //发微信公众号(是否发送到微信公众号(1:是)，针对请假功能)
                    String isSendToGZH = ParamCache.getValue("IS_SENDTO_GZH_FOR_LEAVE");
                    // The notice is sent only when parameter IS_SENDTO_GZH_FOR_LEAVE is "1".
                    if("1".equals(isSendToGZH)){
                        JSONObject obj = new JSONObject();
                        // The stuNo key carries the student's name, not the student number.
                        obj.put("stuNo", data.getStudentName());
                        // The raw request strings are sent, not the parsed dates.
                        obj.put("startTime", qjkssj);
                        obj.put("endTime", qjjssj);
						if(StrUtil.isNotBlank(qjlx)){
							Map<String, String> qjlxMap = DictBizCache.getKeyValueMap("student_leave_type");
							if(CollectionUtil.isNotEmpty(qjlxMap)){
								// The leave type code is mapped to its dictionary label; a code
								// with no label puts a null value.
								obj.put("leaveTypeName", qjlxMap.get(qjlx));
							}
						}
                        //根据编程的传值，1：同意，2：拒绝
                        Map<String, String> approvalStatusMap = DictBizCache.getKeyValueMap("flow_approval_status");
						if(CollectionUtil.isNotEmpty(approvalStatusMap)){
							// The approval status label comes from the flow_approval_status
							// dictionary using the raw status code.
							obj.put("approvalStatus", approvalStatusMap.get(approvalStatus));
						}
                        String content = obj.toJSONString();
                        MessageReceptionVO messageReceptionVO = new MessageReceptionVO();
                        messageReceptionVO.setTitle("请假结果通知");
                        messageReceptionVO.setContent(content);
                        messageReceptionVO.setName("请假结果通知");
                        messageReceptionVO.setPersonNo(xh);
                        //业务标志（drarara-stuwork-daily）
                        messageReceptionVO.setClassify("drarara-stuwork-daily");
                        messageReceptionVO.setSendType("wxgzh");
                        // The send result is not checked; the response reflects only the database
                        // update.
                        sendMessageClient.sendMessageOne(messageReceptionVO);
                    }
                }
				return R.status(isSuccess);
			}
            //新增
			entity.setCreateUser(data.getId());
			entity.setCreateTime(DateUtil.now());
            // When no current term is cached, the new record has no school year or term.
            SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
            if (nowSchoolTerm != null) {
                entity.setSchoolYear(nowSchoolTerm.getSchoolYear());
                entity.setSchoolTerm(nowSchoolTerm.getSchoolTerm());
            }
            long endTimeLong = System.nanoTime();
            long duration = endTimeLong - startTimeLong;
            System.out.println("耗时12："+ duration);
            long seconds = TimeUnit.NANOSECONDS.toSeconds(duration);
            System.out.println("耗时12："+"/////////"+ seconds +"秒");
			return R.status(leaveAndBackService.save(entity));
		}catch (Exception e){
			log.info(e.getMessage());
			throw new ServiceException("系统异常");
		}
    }


	/**
	 * Records the outcome of a return-from-leave flow on the existing leave record named by
	 * leaveBackId, storing the flow ids in the back* fields.
	 */
	@ApiLog("学生销假--流程")
    @PostMapping("/updateById")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "学生销假", notes = "flow 学生销假回调接口")
    public R updateById(@RequestBody String params, @RequestParam String approvalStatus) {
       try{
		   //解析传参
		   JSONObject json = JSONObject.parseObject(params);
		   //processInstanceId	flow流程id
		   String flowId = json.getString("processInstanceId");
		   //流程F_FID
		   String ffid = json.getString("ffid");
		   //流程F_ID
		   String fid = json.getString("fid");
		   //当前任务id
		   String taskid = json.getString("taskId");

		   //请假销假id
		   String leaveBackId = json.getString("leaveBackId");
		   //学生说明
		   String xjsm = json.getString("xjsm");
		   //行程附件
		   JSONArray tripAttachmentUrl = json.getJSONArray("tripAttachmentUrl");

		   // leaveBackId is the primary key of the leave record, not a flow id.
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
		   // The status is stored exactly as given; only "1" marks the student as returned below.
		   leaveAndBack.setBackApprovalStatus(approvalStatus);
		   leaveAndBack.setUpdateTime(DateUtil.now());
		   // The updater is the authenticated user of this request, whereas saveOrUpdate records
		   // the student's id.
		   leaveAndBack.setUpdateUser(AuthUtil.getUserId());
		   if(StrUtil.isNotBlank(xjsm)){
			   leaveAndBack.setBackContent(xjsm);
		   }
		   //行程附件
		   if (tripAttachmentUrl != null && tripAttachmentUrl.size() > 0) {
			   StringBuilder sb = new StringBuilder();
			   for (int i = 0; i < tripAttachmentUrl.size(); i++) {
				   JSONObject object = tripAttachmentUrl.getJSONObject(i);
				   String url = object.getString("url");
				   sb.append("," + url);
			   }
			   // Trip attachments are joined into one comma-separated string, the same way as the
			   // leave attachments.
			   leaveAndBack.setTripAttachmentUrl(sb.toString().substring(1));
		   }
		   //如果程序值为1 那么是审批通过，销假生效
		   if(StrUtil.equals(approvalStatus,"1")){
			   // Only the approving value "1" sets the returned flag and the return time. Other
			   // values change the status and the flow ids but leave isBack untouched.
			   leaveAndBack.setIsBack("1");
			   leaveAndBack.setBackTime(DateUtil.now());
		   }
		   //设置流程id
		   leaveAndBack.setBackFlowId(flowId);
		   //设置流程FFID
		   leaveAndBack.setBackFfid(ffid);
		   //设置流程fid
		   leaveAndBack.setBackFid(fid);
		   //设置当前任务id
		   leaveAndBack.setTaskId(taskid);

		   return R.status(leaveAndBackService.updateById(leaveAndBack));
	   }catch (Exception e){
		   log.info(e.getMessage());
		   throw new ServiceException("系统异常");
	   }
    }


	/**
	 * Joins the selectValue array under the given field with commas, so ["a","b","c"] becomes
	 * "a,b,c". A missing object or array yields "", and a single element gets no comma.
	 */
	public String getAreaVal(JSONObject json, String field){
		JSONObject jsonObject = json.getJSONObject(field);
		StringBuilder selectValue = new StringBuilder();
		if(jsonObject != null){
			JSONArray jsonArray = jsonObject.getJSONArray("selectValue");
			if(jsonArray != null){
				for (int i = 1; i <= jsonArray.size(); i++) {
					String val = jsonArray.get(i - 1).toString();
					if(jsonArray.size() == 1 || i == jsonArray.size() ){
						selectValue.append(val);
					}else {
						selectValue.append(val).append(",");
					}
				}
			}
		}
		return selectValue.toString();
	}


	@ApiLog("/学生请销假-微信消息推送(轻量化版)")
	@PostMapping("/sendWeChatMessage")
	public R sendWeChatMessage() {
		// The response is success unless an exception interrupts the batching below; an empty
		// message list also counts as success.
		boolean isSuccess = true;
		//获取需要发送微信消息的学生列表
		List<MessageSystem> messageSystemList = leaveAndBackService.getSendWeChatMessageList();
		if(CollectionUtil.isNotEmpty(messageSystemList)){
			//获取请假信息
			List<LeaveAndBackVO> leaveAndBackVOList = leaveAndBackService.getLeaveAndBackListForNew();
			Map<String, LeaveAndBackVO> stuNoVOMap = new HashMap<>();
			if(CollectionUtil.isNotEmpty(leaveAndBackVOList)){
				// Records with a blank student number are dropped. When a number appears more than
				// once, the first record in the service's order is kept.
				stuNoVOMap = leaveAndBackVOList.stream().filter(obj -> StrUtil.isNotBlank(obj.getStudentNo())).collect(Collectors.toMap(LeaveAndBackVO::getStudentNo, obj -> obj, (v1, v2) -> v1));
			}
			try {
				// The non-greedy group captures the text inside the first pair of parentheses,
				// which the message content uses for the student number.
				Pattern pattern = Pattern.compile("\\((.*?)\\)");
				// Messages go out in blocks of 1000: for 2500 messages, i runs 0 to 2 and gives
				// [0,1000), [1000,2000) and [2000,2500). For exactly 2000 messages, the last block
				// is empty and is skipped because no messages are built from it.
				for (int i = 0; i <= messageSystemList.size()/1000; i++) {
					List<MessageSystem> tempList = new ArrayList<>();
					if(i == messageSystemList.size()/1000){
						tempList = messageSystemList.subList(i*1000, messageSystemList.size());
					}else {
						tempList = messageSystemList.subList(i*1000, (i+1)*1000);
					}
					List<MessageReceptionVO> messageList = new ArrayList<>();

					for (MessageSystem s : tempList){
						String content = s.getContent();
						Matcher matcher = pattern.matcher(content);
						// Messages without a parenthesised student number are skipped and are not
						// updated later.
						if (!matcher.find()) {
							continue;
						}
						//消息内容括号中为学号
						String studentNo = matcher.group(1);
						// Only students who have a leave record in the map get a message; the
						// others in the batch are skipped silently.
						if(CollectionUtil.isNotEmpty(stuNoVOMap) && StrUtil.isNotBlank(studentNo) && stuNoVOMap.containsKey(studentNo)){
							LeaveAndBackVO vo = stuNoVOMap.get(studentNo);
							JSONObject obj = new JSONObject();
							obj.put("stuNo", vo.getStudentName());
							obj.put("startTime", vo.getStartTimeStr());
							obj.put("endTime", vo.getEndTimeStr());
							obj.put("leaveTypeName", vo.getLeaveTypeName());
							obj.put("reason", vo.getLeaveReason());
							content = obj.toJSONString();

							MessageReceptionVO receptionVO = new MessageReceptionVO();
							receptionVO.setTitle("请假审批通知");
							receptionVO.setContent(content);
							receptionVO.setName(s.getTitle());
							receptionVO.setPersonNo(s.getPersonNo());
							receptionVO.setClassify("drarara-stuwork-daily");
							receptionVO.setSendType("wxgzh");
							// The system message id travels in the remark, so the reception record
							// can later be matched back to this message.
							if(Func.isNotEmpty(s.getId())){
								receptionVO.setRemark(s.getId().toString());
							}
							messageList.add(receptionVO);
						}
					}

					if(CollectionUtil.isNotEmpty(messageList)){
						R sendR = sendMessageClient.sendMessageList(messageList);
						if(sendR != null && sendR.isSuccess()){
							// Receptions are fetched only after a successful send. When several
							// share a remark, the first id is kept.
							List<MessageReception> receptionList = leaveAndBackService.getMessageReceptionList();
							if(CollectionUtil.isNotEmpty(receptionList)){
								log.info("receptionList = {}, remark = {}", receptionList.get(0).getId(), receptionList.get(0).getRemark());
								Map<String, Long> receptionMap = receptionList.stream().filter(obj -> StrUtil.isNotBlank(obj.getRemark()) && Func.isNotEmpty(obj.getId())).collect(Collectors.toMap(MessageReception::getRemark, BasicEntity::getId, (v1, v2) -> v1));
								log.info("receptionMap = {}", receptionMap);
								if(CollectionUtil.isNotEmpty(receptionMap)){
									// Each message in the batch whose id matches a remark gets the
									// matching reception id. The whole batch is then passed to the
									// update, including messages that were skipped.
									tempList.forEach(entity -> {
										if(Func.isNotEmpty(entity.getId()) && receptionMap.containsKey(entity.getId().toString())){
											entity.setReceptionId(receptionMap.get(entity.getId().toString()));
										}
									});
									leaveAndBackService.updateSystemMessage(tempList);
								}
							}
						}
					}
				}
			}catch (Exception e){
				// Any exception stops the remaining batches, while batches already sent stay sent;
				// the stack trace goes to standard error and the call reports failure.
				isSuccess = false;
				e.printStackTrace();
			}
		}
		return R.status(isSuccess);
	}

}
