/*
 * Runs a reminder job endpoint. It reads a day offset and a message text from system parameters
 * and computes midnight that many days from now. It then queries discipline records up to that
 * date with isFinish "1" and sends one message addressed to all matching student numbers.
 */
package com.drarara.stuwork.discipline.controller;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.config.CfgProperty;
import com.drarara.stuwork.discipline.service.IDisciplineService;
import com.drarara.stuwork.discipline.vo.DisciplineVO;
import com.drarara.thirdpart.feign.ISendMessageClient;
import com.drarara.thirdpart.vo.MessageReceptionVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;

import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.SysCache;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@AllArgsConstructor
@RequestMapping("/job/handler")
@PreAuth("permissionAll()")
@Api(value = "违纪到期定时任务", tags = "违纪到期定时任务")
public class DisciplineHandlerController {
    private ISendMessageClient sendMessageClient;
    private IDisciplineService disciplineService;
    private CfgProperty cfgProperty;

    @ApiLog("学生违纪到期推动违纪消息")
    @PostMapping("/disciplineMessageRemind")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "学生违纪到期推动违纪消息")
    public R disciplineMessageRemind() {
        // Both values come from the system parameter cache; Integer.parseInt throws if the day
        // parameter is missing or not numeric.
        String remindDay = SysCache.getParamByKey("DISCIPLINE_REMIND_DAY");
        String remindContent = SysCache.getParamByKey("DISCIPLINE_REMIND_CONTENT");
        Calendar now = Calendar.getInstance();
        Date date = new Date();
        now.setTime(date);
        //将此时间添加之后提醒天数的天数
        now.add(Calendar.DAY_OF_MONTH, Integer.parseInt(remindDay));
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        // The query object carries the cutoff as punishmentDayEnd and the flag isFinish "1".
        DisciplineVO vo = new DisciplineVO();
        vo.setPunishmentDayEnd(now.getTime());
        vo.setIsFinish("1");
        List<DisciplineVO> list = disciplineService.selectList(vo);
        // An empty result returns a failure and sends nothing.
        if (list == null || list.isEmpty()) {
            return R.fail("无消息可发送！");
        } else {
            // Joins student numbers with commas, e.g. S1 and S2 give "S1,S2"; a student with
            // several records appears once per record.
            StringBuffer stringBuffer = new StringBuffer();
            list.forEach(discipline -> {
                if (stringBuffer.length() == 0) {
                    stringBuffer.append(discipline.getStudentNo());
                } else {
                    stringBuffer.append(",").append(discipline.getStudentNo());
                }
            });
            // A single message goes to every recipient; the send type comes from configuration and
            // the tenant id is fixed.
            MessageReceptionVO messageReception=new MessageReceptionVO();
            messageReception.setClassify("MESSAGE_CLASSIFY_DISCIPLINE_REMIND");
            messageReception.setContent(remindContent);
            messageReception.setSendType(cfgProperty.getStuworkMsgSendType());
            messageReception.setName("违纪到期提醒");
            messageReception.setTitle("违纪到期提醒");
            messageReception.setPersonNo(stringBuffer.toString());
            messageReception.setTenantId("000000");
            // The message client's response is returned to the caller as is.
            return sendMessageClient.sendMessageOne(messageReception);
        }
    }

}
