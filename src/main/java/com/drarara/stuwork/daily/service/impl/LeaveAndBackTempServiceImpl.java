/*
 * Validates unsynced leave rows staged for one tenant and copies the valid ones into the
 * leave-and-back records. syncLeaveandbackTemp first fills the currentUser field through
 * setCurrentUser. It then checks each staged row's student number, leave type, times and clashes
 * with existing leave, collecting every problem into one message. Failed rows get the fail status
 * with the message as remark. Passed rows become new leave records and are marked synced once the
 * save succeeds. The whole run is one transaction.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.constant.SyncConstant;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.daily.entity.LeaveAndBack;
import com.drarara.stuwork.daily.entity.LeaveAndBackTemp;
import com.drarara.stuwork.daily.mapper.LeaveAndBackTempMapper;
import com.drarara.stuwork.daily.service.ILeaveAndBackService;
import com.drarara.stuwork.daily.service.ILeaveAndBackTempService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.user.entity.UserInfo;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 请假信息临时表 服务实现类
 */
@Service
public class LeaveAndBackTempServiceImpl extends BasicServiceImpl<LeaveAndBackTempMapper, LeaveAndBackTemp> implements ILeaveAndBackTempService {

	@Autowired
	private ILeaveAndBackService leaveAndBackService;
	@Autowired
	private IUserClient userClient;
	private BladeUser currentUser;
	@Autowired
	private IStudentClient studentClient;

	//请假通过的状态值
	private static List<String> APPROVAL_SUCCESS_LIST = Arrays.asList("1", "11", "12");

	@Override
	@Transactional
	public R syncLeaveandbackTemp(String tenantId) {
		// Must run first, because every update and insert below reads currentUser for its user id.
		// A failed lookup throws before any row is touched.
		this.setCurrentUser(tenantId);
		//获取请假类型字典数据
		Map<String, String> leaveTypeMap = DictBizCache.getValueKeyMap("student_leave_type");
		//只获取未同步的数据
		List<LeaveAndBackTemp> tempList = this.list(
			Wrappers.<LeaveAndBackTemp>lambdaQuery()
				.eq(LeaveAndBackTemp::getTenantId, tenantId)
				.eq(LeaveAndBackTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC)
		);
		if(tempList!=null&&tempList.size()>0){
			tempList.forEach(temp->{
				boolean result = true;//数据验证结果:true是成功
				Long studentId = null;//学生id，用于验证和后续存入新表使用
				// Checks do not stop at the first error, so a row with a blank student number and
				// a missing end time gets both messages in its remark.
				String errorMsg = "";//错误原因描述

				/**
				 * 校验 学号 是否存在
				 */
				if(StrUtil.isBlank(temp.getStudentNo())){
					errorMsg+="[学号]不能为空；";
					result=false;
				}else{
					R<StudentDTO> r = studentClient.getStudentByNo(temp.getStudentNo());
					if(r==null || !r.isSuccess() || r.getData()==null){
						errorMsg+="[学号]学号信息不匹配；";
						result = false;
					}else{
						if(r.getData().getId() != null){
							// The student id is kept only when the lookup succeeds. The later
							// checks for open and overlapping leave run only when it is set.
							studentId = r.getData().getId();
						}else{
							errorMsg+="[学号]学生信息获取错误；";
							result = false;
						}
					}
				}

				//请假类型
				if(StrUtil.isBlank(temp.getTypeName())){
					errorMsg+="请假类型不能为空；";
					result = false;
				}
				// The type name must be a key of the map loaded for student_leave_type. The same
				// name is later converted to the dictionary key stored on the record.
				if(StrUtil.isNotBlank(temp.getTypeName())&&!leaveTypeMap.containsKey(temp.getTypeName())){
					errorMsg+="请假类型不正确；";
					result = false;
				}
				//开始时间和结束时间不能为空，开始时间不能晚于结束时间，不能重复请假
				if(temp.getStartTime() == null){
					errorMsg+="请假开始时间为空；";
					result = false;
				}
				if(temp.getEndTime() == null){
					errorMsg+="请假结束时间为空；";
					result = false;
				}
				if(temp.getStartTime()!= null && temp.getEndTime()!= null){
					int compareTo = temp.getStartTime().compareTo(temp.getEndTime());
					// Equal start and end times pass; only a start later than the end is rejected.
					if(compareTo>0){
						errorMsg+="请假开始时间不能晚于请假结束时间；";
						result = false;
					}
				}
				//判断是否已经有请假记录没销假
				if(studentId != null){
					//先判断是否有没有销假的数据，有的话直接提示
					LeaveAndBack oneLeaveAndBack = leaveAndBackService.getOneLeaveAndBack(studentId);
					if(oneLeaveAndBack != null){
						errorMsg+="该学生有请假记录，请务必先销假，否则无法正常请假；";
						result = false;
					}

					if(temp.getStartTime()!= null && temp.getEndTime()!= null){
						//判断是否重复请假
						//已批准的和待批准的且未销假的，在这个时间内，不能重复请假
						List<String> list = new ArrayList<>(APPROVAL_SUCCESS_LIST);
						// Adds "2" to the granted statuses so that rows in that status also block
						// a new leave.
						list.add("2");
						// Matches an unreturned leave that strictly contains the new start time.
						// An existing leave from the 1st to the 5th blocks a new start on the 3rd,
						// but not one on the 1st or the 5th.
						LambdaQueryWrapper<LeaveAndBack> gt = Wrappers.<LeaveAndBack>lambdaQuery()
							.eq(LeaveAndBack::getStudentId, studentId)
							.in(LeaveAndBack::getApprovalStatus, list)
							.eq(LeaveAndBack::getIsBack, "0")
							.lt(LeaveAndBack::getStartTime, temp.getStartTime())
							.gt(LeaveAndBack::getEndTime, temp.getStartTime());
						List<LeaveAndBack> list2 = leaveAndBackService.list(gt);
						if(list2!=null&&!list2.isEmpty()){
							errorMsg+="该学生在该时间段内已经请过假；";
							result = false;
						}

					}
				}

				/**
				 * 更新临时表表的信息
				 */
				if(!result){
					temp.setSyncStatus(SyncConstant.SYNC_STATUS_FAIL);
					temp.setRemark(errorMsg);
					temp.setUpdateUser(currentUser.getUserId());
					temp.setUpdateTime(new Date());
					this.updateById(temp);
				}else{
					/**
					 * 同步的数据写入 学生请假销假表
					 */
					LeaveAndBack leaveAndBack = new LeaveAndBack();
					leaveAndBack.setStudentId(studentId);//学生id
					leaveAndBack.setLeaveType(DictBizCache.getKey("student_leave_type",temp.getTypeName()));
					leaveAndBack.setStartTime(temp.getStartTime());
					leaveAndBack.setEndTime(temp.getEndTime());
					String calculate = leaveAndBackService.calculate(temp.getStartTime(), temp.getEndTime());//获取两个日期的请假天数
					// School year and term come from the cached current term, not from the staged
					// dates, and stay unset if no current term is cached.
					SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();//获取当前学期
					if(nowSchoolTerm!=null){
						leaveAndBack.setSchoolYear(nowSchoolTerm.getSchoolYear());//学年
						leaveAndBack.setSchoolTerm(nowSchoolTerm.getSchoolTerm());//学期
					}
					leaveAndBack.setLeaveDays(calculate);
					leaveAndBack.setBackTime(temp.getEndTime());//默认返校时间为 请假结束时间
					leaveAndBack.setCreateUser(currentUser.getUserId());
					leaveAndBack.setCreateTime(new Date());
					leaveAndBack.setIsBack("0");//未销假
					leaveAndBack.setDataSources("07");
					leaveAndBack.setApprovalStatus("12");
					boolean save = leaveAndBackService.save(leaveAndBack);
					/**
					 * 设置同步表的同步状态和错误信息
					 */
					if(save){
						temp.setSyncStatus(SyncConstant.SYNC_STATUS_ALREADY);
						temp.setRemark("");
						temp.setUpdateUser(currentUser.getUserId());
						temp.setUpdateTime(new Date());
						this.updateById(temp);
					}
				}
			});
		}
		return R.status(true);
	}

	private void setCurrentUser(String tenantId) {
		// The fixed tenant and account are used only to obtain a user id and dept id; the tenant
		// stored on currentUser is the tenantId argument.
		R<UserInfo> r = userClient.userInfo("000000","admin");
		if(r.isSuccess()&&r.getData()!=null){
			UserInfo userInfo = r.getData();
			BladeUser currentUser = new BladeUser();
			currentUser.setTenantId(tenantId);
			currentUser.setUserId(userInfo.getUser().getId());
			currentUser.setDeptId(userInfo.getUser().getDeptId());
			this.currentUser = currentUser;
		}else{
			throw new ServiceException("未获取到用户信息");
		}
	}
}
