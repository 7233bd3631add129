/*
 * Records an audit entry after a method annotated with UpdateRecordLog returns normally; methods
 * that throw are not logged. The advice reads the logged-in account and finds the Teacher whose
 * teacher number equals it. It then saves a TutorUpdateLog that names that teacher and the
 * annotation's desc.
 */
package com.drarara.stuwork.team.log;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.service.ITeacherService;
import com.drarara.stuwork.team.entity.TutorUpdateLog;
import com.drarara.stuwork.team.service.ITutorUpdateLogService;

import java.io.Serializable;
import java.util.Date;

import jodd.util.StringUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.utils.AuthUtil;
import org.springframework.stereotype.Component;

@Component
@Aspect
public class LogAspect {

    private static Logger logger = LogManager.getLogger(LogAspect.class);

    private ITutorUpdateLogService tutorUpdateLogService;
    private ITeacherService teacherService;

    @Pointcut("@annotation(UpdateRecordLog)")
    public void updateRecordLog(){
    }

    /**
     * Binding log in the pointcut gives the advice the annotation instance of the intercepted
     * method. Any ServiceException thrown here reaches the caller after the target method has
     * already completed.
     */
    @AfterReturning(returning="result",pointcut="updateRecordLog()&&@annotation(log)")
    public void afterReturn(JoinPoint joinPoint, Object result, UpdateRecordLog log){
        String userName = AuthUtil.getUserName();
        String userAccount = AuthUtil.getUserAccount();
        Long userId = AuthUtil.getUserId();
        if(StringUtil.isBlank(userAccount)){
            throw  new ServiceException("未获取到登录用户信息");
        }
        // The lookup expects at most one teacher per teacher number. MyBatis-Plus getOne with a
        // wrapper throws when more than one row matches.
        Teacher teacher = teacherService.getOne(Wrappers.<Teacher>lambdaQuery()
                .eq(Teacher::getTeacherNo, userAccount));
        if(teacher == null || teacher.getId() == null){
            throw new ServiceException("未获取到登录用户的信息");
        }else {
            TutorUpdateLog tutorUpdateLog = new TutorUpdateLog();
            // With teacher name A, account T01 and desc 课程, the content is A(T01)修改了课程的内容. An
            // unset desc gives A(T01)修改了的内容.
            tutorUpdateLog.setContent(teacher.getTeacherName()+"("+userAccount+")修改了"+log.desc()+"的内容");
            tutorUpdateLog.setCreateTime(new Date());
            tutorUpdateLog.setCreateUser(userId);
            tutorUpdateLog.setTeacherId(teacher.getId());
            tutorUpdateLogService.save(tutorUpdateLog);
        }
    }

    public LogAspect(final ITutorUpdateLogService tutorUpdateLogService, final ITeacherService teacherService) {
        this.tutorUpdateLogService = tutorUpdateLogService;
        this.teacherService = teacherService;
    }
}
