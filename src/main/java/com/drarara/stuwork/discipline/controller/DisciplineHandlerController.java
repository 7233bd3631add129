/*
 * Exposes POST endpoints under /job/handler that, going by their API labels, serve scheduled
 * discipline jobs: two send expiry reminders and one marks expired discipline records as
 * terminated. Each endpoint reads system parameters from SysCache, queries
 * disciplineService.selectList with a DisciplineVO filter, and joins student or staff numbers into
 * comma-separated strings for MessageReceptionVO objects sent through sendMessageClient. The
 * relieve-mode parameter ("01", "02" or "03") picks the path. In mode "03" the choice is made per
 * punishment name from the "punishment_name" business dictionary, where a remark of "02" selects
 * automatic relief. The injected collaborators are the only fields, so nothing else carries over
 * between calls.
 */
package com.drarara.stuwork.discipline.controller;

import cn.hutool.core.util.StrUtil;

import com.alibaba.nacos.common.utils.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.config.CfgProperty;
import com.drarara.stuwork.discipline.entity.Discipline;
import com.drarara.stuwork.discipline.service.IDisciplineService;
import com.drarara.stuwork.discipline.vo.DisciplineVO;
import com.drarara.thirdpart.feign.ISendMessageClient;
import com.drarara.thirdpart.vo.MessageReceptionVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.DictBiz;
import org.springblade.system.feign.IDictBizClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * The Lombok all-args constructor is the only constructor, so Spring fills the four collaborator
 * fields through it.
 */
@RestController
@AllArgsConstructor
@RequestMapping("/job/handler")
@Api(value = "违纪到期定时任务", tags = "违纪到期定时任务")
public class DisciplineHandlerController {
	private ISendMessageClient sendMessageClient;
	private IDisciplineService disciplineService;
	private CfgProperty cfgProperty;
	private IDictBizClient dictBizClient;

	/***
	 * 学生违纪到期推动违纪消息
	 */
	@ApiLog("学生违纪到期推动违纪消息")
	@PostMapping("/disciplineMessageRemindOld")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "学生违纪到期推动违纪消息")
	public R disciplineMessageRemindOld(){
		// 违纪到期前提醒时间（天）
		String remindDay = SysCache.getParamByKey("DISCIPLINE_REMIND_DAY");
		// 违纪提前提醒内容
		String remindContent = SysCache.getParamByKey("DISCIPLINE_REMIND_CONTENT");
		// 违纪自动解除类型：01-学生申请
		String relieveMode = SysCache.getParamByKey("DISCIPLINE_RELIEVE_MODE");
		// The fallback wording always says two days, whatever DISCIPLINE_REMIND_DAY holds; mode
		// "01" gets the apply-for-relief text, and every other mode gets the automatic-relief
		// text.
		if (StrUtil.isBlank(remindContent)) {
			if ("01".equals(relieveMode)) {
				remindContent = "您的违纪记录还有两天到期，请及时办理解除手续。";
			} else {
				remindContent = "您的违纪记录还有两天到期，到期后系统将自动解除。";
			}
		}
		// 到期日期（当前日期加提醒天数，零点）
		Calendar now = Calendar.getInstance();
		Date date = new Date();
		now.setTime(date);
		// Integer.parseInt throws NumberFormatException if the parameter is missing or not
		// numeric, so the job fails before any query. Example: a run at 15:30 on day D with "2"
		// yields day D+2 at 00:00:00.000.
		now.add(Calendar.DATE, Integer.parseInt(remindDay));
		now.set(Calendar.HOUR_OF_DAY, 0);
		now.set(Calendar.MINUTE, 0);
		now.set(Calendar.SECOND, 0);
		now.set(Calendar.MILLISECOND, 0);
		// 获取数据
		DisciplineVO vo = new DisciplineVO();
		vo.setPunishmentDayEnd(now.getTime());
		// The midnight date and isFinish "1" are the whole filter; how the service compares the
		// date against the record's end day is decided inside selectList.
		vo.setIsFinish("1");
		List<DisciplineVO> list = disciplineService.selectList(vo);
		// With no matching records nothing is sent, and the caller gets a failure result rather
		// than an empty success.
		if(list == null || list.isEmpty()){
			return R.fail("无消息可发送！");
		}
		MessageReceptionVO messageReception;
		// 导员信息
		List<MessageReceptionVO> tutorSendList = new ArrayList<>();
		// 抓加角色Nos
		String stuworkerRole = SysCache.getParamByKey("DISCIPLINE_STUWORKER_ROLE");
		// 抓加角色人员Nos
		List<String> stuworkerRoleNoList = new ArrayList<>();
		// Extra staff numbers are fetched only when a role parameter is configured; otherwise the
		// list stays empty and no staff are appended.
		if (StrUtil.isNotBlank(stuworkerRole)) {
			stuworkerRoleNoList = disciplineService.getApproveTeacherNo(stuworkerRole);
		}
		// A StringBuffer is used because the lambda below can only append to an effectively final
		// object. Example: ["S1","S2"] becomes "S1,S2".
		StringBuffer stuworkerNos = new StringBuffer();
		if (CollectionUtil.isNotEmpty(stuworkerRoleNoList)) {
			stuworkerRoleNoList.forEach(no -> {
				if (stuworkerNos.length() == 0) {
					stuworkerNos.append(no);
				} else {
					stuworkerNos.append(",").append(no);
				}
			});
		}
		StringBuffer stringBuffer = new StringBuffer();
		// In this variant every returned record's student number goes into the single student
		// message, whatever the relieve mode.
		for (DisciplineVO discipline : list) {
			if (stringBuffer.length() == 0) {
				stringBuffer.append(discipline.getStudentNo());
			}else{
				stringBuffer.append(",").append(discipline.getStudentNo());
			}
			/**
			 * 自动解除时给辅导员发送消息
			 */
			if ("02".equals(relieveMode)) {
				// The buffer is new for each record, so the tutor numbers always start it. The
				// role staff follow after a comma, e.g. tutors "T1" plus staff "S1,S2" gives
				// "T1,S1,S2".
				StringBuffer tutorStringBuffer = new StringBuffer();
				if (tutorStringBuffer.length() == 0) {
					tutorStringBuffer.append(discipline.getTutorNos());
				}else{
					tutorStringBuffer.append(",").append(discipline.getTutorNos());
				}
				// 追加角色人员
				if (stuworkerNos.length() > 0) {
					if (tutorStringBuffer.length() == 0) {
						tutorStringBuffer.append(stuworkerNos);
					} else {
						tutorStringBuffer.append(",").append(stuworkerNos);
					}
				}
				// Unlike the student text, the tutor text uses the configured day count and names
				// the student.
				if (tutorStringBuffer.length() > 0) {
					String content =  "学生" + discipline.getStudentName() + "(" + discipline.getStudentNo() +
						")的违纪处分还有" + remindDay + "天到期, 到期后系统将自动解除, 请关注。";
					MessageReceptionVO teaMessage = new MessageReceptionVO();
					teaMessage.setClassify("MESSAGE_CLASSIFY_DISCIPLINE_REMIND");
					teaMessage.setContent(content);
					teaMessage.setSendType(cfgProperty.getStuworkMsgSendType());
					teaMessage.setName("违纪到期提醒");
					teaMessage.setTitle("违纪到期提醒");
					teaMessage.setPersonNo(tutorStringBuffer.toString());
					teaMessage.setTenantId("000000");
					tutorSendList.add(teaMessage);
				}
			}
		}
		// All students share one message whose personNo holds the comma-joined numbers.
		messageReception = new MessageReceptionVO();
		// 消息分类
		messageReception.setClassify("MESSAGE_CLASSIFY_DISCIPLINE_REMIND");
		messageReception.setContent(remindContent);
		messageReception.setSendType(cfgProperty.getStuworkMsgSendType());
		// 消息名称
		messageReception.setName("违纪到期提醒");
		// 消息标题
		messageReception.setTitle("违纪到期提醒");
		messageReception.setPersonNo(stringBuffer.toString());
		messageReception.setTenantId("000000");
		// 消息推送
		R sendR = sendMessageClient.sendMessageOne(messageReception);
		// 消息推送给辅导员
		if (CollectionUtil.isNotEmpty(tutorSendList)) {
			// Tutor messages are sent after the student message; only the student send result is
			// returned to the caller.
			sendMessageClient.sendMessageList(tutorSendList);
		}
		return sendR;
	}

	/***
	 * 学生违纪到期前消息提醒
	 */
	@ApiLog("学生违纪到期推动违纪消息")
	@PostMapping("/disciplineMessageRemind")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "学生违纪到期推动违纪消息")
	public R disciplineMessageRemind() {
		// 违纪到期前提醒时间（天）
		String remindDay = SysCache.getParamByKey("DISCIPLINE_REMIND_DAY");
		// 违纪提前提醒内容
		String remindContent = SysCache.getParamByKey("DISCIPLINE_REMIND_CONTENT");
		// The raw parameter is kept apart from the resolved text so the manual-relief message
		// below can still tell whether the parameter was blank.
		String remindContentStr = remindContent;
		// 违纪自动解除类型：01-学生申请
		String relieveMode = SysCache.getParamByKey("DISCIPLINE_RELIEVE_MODE");
		// 不区分处理类型时标识类型变量
		boolean relieveModeCustomAuto = false;
		if (StrUtil.isBlank(remindContent)) {
			if ("01".equals(relieveMode)) {
				remindContentStr = "您的违纪记录还有两天到期，请及时办理解除手续。";
			} else {
				remindContentStr = "您的违纪记录还有两天到期，到期后系统将自动解除。";
			}
		}
		// 到期日期（当前日期加提醒天数，零点）
		Calendar now = Calendar.getInstance();
		Date date = new Date();
		now.setTime(date);
		now.add(Calendar.DATE, Integer.parseInt(remindDay));
		now.set(Calendar.HOUR_OF_DAY, 0);
		now.set(Calendar.MINUTE, 0);
		now.set(Calendar.SECOND, 0);
		now.set(Calendar.MILLISECOND, 0);
		// 获取数据
		DisciplineVO vo = new DisciplineVO();
		vo.setPunishmentDayEnd(now.getTime());
		vo.setIsFinish("1");
		List<DisciplineVO> list = disciplineService.selectList(vo);
		if (list == null || list.isEmpty()) {
			return R.fail("无消息可发送！");
		}
		MessageReceptionVO messageReception;
		// 导员信息
		List<MessageReceptionVO> tutorSendList = new ArrayList<>();
		// 抓加角色Nos
		String stuworkerRole = SysCache.getParamByKey("DISCIPLINE_STUWORKER_ROLE");
		// 抓加角色人员Nos
		List<String> stuworkerRoleNoList = new ArrayList<>();
		if (StrUtil.isNotBlank(stuworkerRole)) {
			stuworkerRoleNoList = disciplineService.getApproveTeacherNo(stuworkerRole);
		}
		StringBuffer stuworkerNos = new StringBuffer();
		if (CollectionUtil.isNotEmpty(stuworkerRoleNoList)) {
			stuworkerRoleNoList.forEach(no -> {
				if (stuworkerNos.length() == 0) {
					stuworkerNos.append(no);
				} else {
					stuworkerNos.append(",").append(no);
				}
			});
		}
		StringBuffer stringBuffer = new StringBuffer();
		// 学生Nos(申请处理的)
		StringBuffer stringBufferApply = new StringBuffer();
		for (DisciplineVO discipline : list) {
			// 按每条处分重新判断是否自动解除
			relieveModeCustomAuto = false;
			// In modes "01" and "02", every record goes into the main student list; mode "03"
			// decides per record below.
			if ("01".equals(relieveMode)
					|| "02".equals(relieveMode)) {
				if (stringBuffer.length() == 0) {
					stringBuffer.append(discipline.getStudentNo());
				} else {
					stringBuffer.append(",").append(discipline.getStudentNo());
				}
			}
			if ("03".equals(relieveMode)) {
				String punishmentName = discipline.getPunishmentName();
				// The dictionary is fetched again for each record in mode "03", and a failed fetch
				// throws ServiceException, which aborts the run before any message is sent.
				R<List<DictBiz>> result = dictBizClient.getList("punishment_name");
				if (!result.isSuccess()) {
					throw new ServiceException("获取字典失败");
				}
				List<DictBiz> punishmentList = result.getData();
				List<DictBiz> relieveModeCustomList = punishmentList.stream()
					.filter(item -> punishmentName.equals(item.getDictKey()))
					.collect(Collectors.toList());
				if (CollectionUtils.isNotEmpty(relieveModeCustomList) && relieveModeCustomList.size() > 0) {
					// Only the first dictionary entry whose key equals the punishment name counts.
					// If no entry matches, the student is put in neither list and gets no
					// reminder.
					String relieveModeCustom = relieveModeCustomList.get(0).getRemark();
					if ("02".equals(relieveModeCustom)) {
						relieveModeCustomAuto = true;
						if (stringBuffer.length() == 0) {
							stringBuffer.append(discipline.getStudentNo());
						} else {
							stringBuffer.append(",").append(discipline.getStudentNo());
						}
					} else {
						if (stringBufferApply.length() == 0) {
							stringBufferApply.append(discipline.getStudentNo());
						} else {
							stringBufferApply.append(",").append(discipline.getStudentNo());
						}
					}
				}
			}
			/**
			 * 自动解除时给辅导员发送消息
			 */
			if ("02".equals(relieveMode) || relieveModeCustomAuto) {
				// Tutor and staff messages are built for mode "02" and for mode "03" records whose
				// dictionary remark is "02"; records with any other remark produce no tutor
				// message.
				StringBuffer tutorStringBuffer = new StringBuffer();
				if (tutorStringBuffer.length() == 0) {
					tutorStringBuffer.append(discipline.getTutorNos());
				}else{
					tutorStringBuffer.append(",").append(discipline.getTutorNos());
				}
				// 追加角色人员
				if (stuworkerNos.length() > 0) {
					if (tutorStringBuffer.length() == 0) {
						tutorStringBuffer.append(stuworkerNos);
					} else {
						tutorStringBuffer.append(",").append(stuworkerNos);
					}
				}
				if (tutorStringBuffer.length() > 0) {
					String content =  "学生" + discipline.getStudentName() + "(" + discipline.getStudentNo() +
						")的违纪处分还有" + remindDay + "天到期, 到期后系统将自动解除, 请关注。";
					MessageReceptionVO teaMessage = new MessageReceptionVO();
					teaMessage.setClassify("MESSAGE_CLASSIFY_DISCIPLINE_REMIND");
					teaMessage.setContent(content);
					teaMessage.setSendType(cfgProperty.getStuworkMsgSendType());
					teaMessage.setName("违纪到期提醒");
					teaMessage.setTitle("违纪到期提醒");
					teaMessage.setPersonNo(tutorStringBuffer.toString());
					teaMessage.setTenantId("000000");
					tutorSendList.add(teaMessage);
				}
			}
		}
		messageReception = new MessageReceptionVO();
		// 消息分类
		messageReception.setClassify("MESSAGE_CLASSIFY_DISCIPLINE_REMIND");
		// In mode "03" with a blank parameter this is the automatic-relief wording, because
		// relieveMode is not "01".
		messageReception.setContent(remindContentStr);
		messageReception.setSendType(cfgProperty.getStuworkMsgSendType());
		// 消息名称
		messageReception.setName("违纪到期提醒");
		// 消息标题
		messageReception.setTitle("违纪到期提醒");
		messageReception.setPersonNo(stringBuffer.toString());
		messageReception.setTenantId("000000");
		// 消息推送 自动解除（脚本处理 或满足设置处分解除条件）
		R sendR = sendMessageClient.sendMessageOne(messageReception);
		// 消息推送 手动处理
		if (stringBufferApply != null && stringBufferApply.length() > 0) {
			// The manual-relief message uses the apply-for-relief fallback regardless of
			// relieveMode, since its recipients are those whose punishment must be applied for.
			String remindContentStr01 = remindContent;
			if (StrUtil.isBlank(remindContent)) {
				remindContentStr01 = "您的违纪记录还有两天到期，请及时办理解除手续。";
			}
			MessageReceptionVO messageReception1 = new MessageReceptionVO();
			// 消息分类
			messageReception1.setClassify("MESSAGE_CLASSIFY_DISCIPLINE_REMIND");
			messageReception1.setContent(remindContentStr01);
			messageReception1.setSendType(cfgProperty.getStuworkMsgSendType());
			// 消息名称
			messageReception1.setName("违纪到期提醒");
			// 消息标题
			messageReception1.setTitle("违纪到期提醒");
			messageReception1.setPersonNo(stringBufferApply.toString());
			messageReception1.setTenantId("000000");
			// 消息推送
			sendMessageClient.sendMessageOne(messageReception1);
		}
		// 消息推送给辅导员
		if (CollectionUtil.isNotEmpty(tutorSendList)) {
			sendMessageClient.sendMessageList(tutorSendList);
		}
		// The returned result reflects only the main student send; the manual and tutor sends are
		// not checked.
		return sendR;
	}

	/***
	 * 学生违纪到期自动解除
	 */
	@ApiLog("学生违纪到期自动解除")
	@PostMapping("/disciplineRelieveAuto")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "学生违纪到期自动解除")
	public R disciplineRelieveAuto() {
		// 违纪自动解除类型：01-学生申请
		String relieveMode = SysCache.getParamByKey("DISCIPLINE_RELIEVE_MODE");
		// 校验开关
		List<String> relieveModeList = Arrays.asList("03", "02");
		// Only modes "02" and "03" relieve automatically; mode "01" or a missing parameter ends
		// here with a failure.
		if (!relieveModeList.contains(relieveMode)){
			return R.fail("非自动解除处分方式!");
		}
		DisciplineVO vo = new DisciplineVO();
		// The current time is the cut-off, so records whose end has passed are selected, together
		// with isFinish "1" and isTerminate "1".
		vo.setPunishmentDayEnd(DateUtil.now());
		vo.setIsFinish("1");
		// 违纪终止
		vo.setIsTerminate("1");
		// 获取已到期的处分
		List<DisciplineVO> list = disciplineService.selectList(vo);
		if (CollectionUtil.isNotEmpty(list)) {
			// 排除处分名称为05的处分
			List<Long> idList = list.stream().filter(item -> !"05".equals(item.getPunishmentName()))
				.map(BasicEntity::getId).collect(Collectors.toList());
			// 根据字典配置获取需自动解除的处分类型
			if ("03".equals(relieveMode)) {
				// In mode "03" the id list is rebuilt to keep only names whose dictionary remark
				// is "02". Example: entries A (remark "02") and B (remark "01"), with records
				// named A, B and "05", leave only A's id.
				R<List<DictBiz>> result = dictBizClient.getList("punishment_name");
				if (!result.isSuccess()) {
					throw new ServiceException("获取字典失败");
				}
				List<DictBiz> punishmentList = result.getData();
				// 获取到自动解除的处分名称集合
				List<String> autoRelivePunishmentName = punishmentList.stream()
					.filter(item -> "02".equals(item.getRemark()))
					.map(DictBiz::getDictKey)
					.collect(Collectors.toList());
				// 筛选自动解除的处分
				idList = list.stream().filter(item -> !"05".equals(item.getPunishmentName()))
					.filter(item -> autoRelivePunishmentName.contains(item.getPunishmentName()))
					.map(BasicEntity::getId).collect(Collectors.toList());
			}
			// A single update sets isTerminate to "2" and refreshes updateTime for all selected
			// ids; R.status turns the boolean into success or failure.
			if (CollectionUtils.isNotEmpty(idList)) {
				// 进行解除
				boolean isSuccess = disciplineService.update(Wrappers.<Discipline>lambdaUpdate()
					.in(Discipline::getId, idList)
					.set(Discipline::getIsTerminate, "2")
					.set(Discipline::getUpdateTime, DateUtil.now()));
				return R.status(isSuccess);
			}
			// This is reached when records exist but all were filtered out, such as only "05"
			// names or no automatically relieved dictionary names.
			return R.fail("无待解除处分!");
		}
		return R.fail("无待解除处分!");
	}
}
